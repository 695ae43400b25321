/*
 * Runs as a background job that posts a fixed notification with the app name as title and the
 * notification_description text as body, opening the splash intent built by AppUtils. It uses its
 * own channel id, the package name plus "ANDROID", skips posting while "REMOVE_ADS_KEY" is true,
 * and reports success in every case.
 */
package com.sg.norvivel.notification.workmanager;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.ui.AppUtils;

import com.common.module.storage.AppPref;
import com.sg.norvivel.R;
import com.sg.norvivel.application.BaseApplication;

public class NotificationWorkManager extends Worker {

    String channelId = null;

    Context context;

    public NotificationWorkManager(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {

        context = getApplicationContext();

        channelId = context.getPackageName().concat("ANDROID");

        Intent splashIntent = AppUtils.createSplashIntent(context);

        String title = context.getResources().getString(R.string.app_name);
        String message = context.getResources().getString(R.string.notification_description);

        boolean hasRemoveAds = AppPref.getInstance(context).getValue("REMOVE_ADS_KEY", false);
        if (!hasRemoveAds) {
            // The cast requires the application object to be a BaseApplication, whose generateId
            // supplies the notification id.
            AppUtils.showNotification(context, channelId, ((BaseApplication) getApplicationContext()).generateId(), title, message, splashIntent);
        }

        return Result.success();
    }
}
