package com.common.module.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Boolean flags kept in one preferences file of the application.
 */
public class AppPref {
    private static final String PREF_NAME = "app_pref";

    private static AppPref instance;

    private final Context context;
    private final SharedPreferences preferences;

    private AppPref(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    // A new application (a new process, or a new test) gets a new instance.
    public static synchronized AppPref getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new AppPref(appContext);
        }
        return instance;
    }

    public boolean getValue(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void setValue(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
