/*
 * Fetches this app's ad data by its app key asynchronously and reports through OnAdLoaded, with
 * true only when a body arrived. A non-null change status decides whether the response is kept as
 * JSON in the data file or the file is removed, and the isStatusChanged preference mirrors that
 * choice. On failure neither is touched, so earlier values stay.
 */
package com.sg.norvivel.datalayers.serverad;

import android.content.Context;

import com.common.module.model.AdDataResponse;
import com.common.module.storage.AppPref;
import com.google.gson.Gson;
import com.sg.norvivel.R;
import com.sg.norvivel.datalayers.retrofit.ApiClient;

import app.ui.FileUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads this app's ad data from the backend. When the app has moved (a changeStatus), the data is
 * kept in the ad data file for DemoActivity and the demo banner.
 */
public class ServerAds {
    public static void load(Context context, OnAdLoaded onAdLoaded) {
        ApiClient.getApi(context).getServerAdsUsingAppKey(context.getString(R.string.app_key)).enqueue(new Callback<AdDataResponse>() {
            @Override
            public void onResponse(Call<AdDataResponse> call, Response<AdDataResponse> response) {
                AdDataResponse adData = response.body();
                // Retrofit gives a null body for unsuccessful HTTP codes, so an error response
                // counts as not loaded.
                if (adData == null) {
                    onAdLoaded.adLoad(false);
                    return;
                }
                boolean moved = adData.getChangeStatus() != null;
                if (moved) {
                    FileUtils.writeDataFile(context, new Gson().toJson(adData));
                } else {
                    FileUtils.deleteDataFile(context);
                }
                AppPref.getInstance(context).setValue("isStatusChanged", moved);
                onAdLoaded.adLoad(true);
            }

            @Override
            public void onFailure(Call<AdDataResponse> call, Throwable t) {
                onAdLoaded.adLoad(false);
            }
        });
    }
}
