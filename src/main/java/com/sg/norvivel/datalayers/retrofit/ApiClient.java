/*
 * Lazily builds one shared ApiInterface with Retrofit and Gson and caches it in a static field, so
 * every call after the first returns the same object. Response callbacks are posted to the main
 * looper.
 */
package com.sg.norvivel.datalayers.retrofit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sg.norvivel.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the backend client once, from the base_url setting. Callbacks run on the main thread.
 */
public class ApiClient {
    private static ApiInterface apiInterface;

    public static ApiInterface getApi(Context context) {
        // base_url is read only on this first call, and later contexts are ignored. Retrofit
        // rejects a base URL whose path does not end in a slash.
        if (apiInterface == null) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            apiInterface = new Retrofit.Builder()
                    .baseUrl(context.getString(R.string.base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(mainHandler::post)
                    .build()
                    .create(ApiInterface.class);
        }
        return apiInterface;
    }
}
