/*
 * On process start, stores itself for static access through getInstance and sets up multidex, the
 * Mobile Ads SDK and screen-size helpers; it also issues time-based ids.
 */
package com.sg.norvivel.application;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import app.ui.AppUtils;

import com.common.module.utils.CommonUtils;
import com.google.android.gms.ads.MobileAds;

import java.util.Date;
import java.util.Random;

public class BaseApplication extends MultiDexApplication {

    public static BaseApplication instance;
    public static boolean enabled = true;

    public static BaseApplication getInstance() {
        return instance;
    }

    public int generateId() {
        int id = 0;
        try {
            // Epoch seconds taken modulo Integer.MAX_VALUE fit a non-negative int, so the cast
            // keeps the value; two calls within the same second return the same id.
            id = (int) ((new Date()).getTime() / 1000 % Integer.MAX_VALUE);
        } catch (Exception e) {
            e.printStackTrace();
            // nextInt(8999) gives 0 to 8998, so this fallback yields 10 to 9008.
            id = new Random().nextInt(8999) + 10;
        }
        return id;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        MultiDex.install(this);
        MobileAds.initialize(this);
        AppUtils.loadScreenSize(this);
        CommonUtils.setWindowDimensions(this);
    }
}
