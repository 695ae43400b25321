/*
 * Turns each incoming Firebase Cloud Messaging message that carries a notification payload into a
 * local notification shown through AppUtils.showNotification. onMessageReceived first stores the
 * channel id (package name plus "PUSH") and a new notification id in instance fields, and
 * sendOtherNotification reads those fields, so that order must hold. Tapping opens SplashActivity
 * when BaseApplication.enabled is true and an empty intent otherwise, and nothing is shown while
 * the stored "REMOVE_ADS_KEY" flag is true.
 */
package com.sg.norvivel.notification.push.service;

import android.content.Intent;

import androidx.annotation.NonNull;

import app.ui.AppUtils;

import com.common.module.storage.AppPref;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.sg.norvivel.activities.SplashActivity;
import com.sg.norvivel.application.BaseApplication;

import java.util.Date;
import java.util.Random;

public class FCMIntentService extends FirebaseMessagingService {

    public int notificationId = 0;
    public long id;
    String action = "";
    String channelId = null;

    private void sendOtherNotification(RemoteMessage remoteMessage) {
        RemoteMessage.Notification notificationData = remoteMessage.getNotification();
        // Data-only messages have no notification payload and end here without showing anything.
        if (notificationData == null) {
            return;
        }
        String title = remoteMessage.getNotification().getTitle();
        String body = remoteMessage.getNotification().getBody();

        boolean enabled = true;
        try {
            // Reading the static flag can fail while BaseApplication is initializing; the error is
            // only logged and the default of true keeps SplashActivity as the tap target.
            enabled = BaseApplication.enabled;
        } catch (ExceptionInInitializerError | Exception | NoClassDefFoundError e) {
            e.printStackTrace();
        }

        Intent intent = null;
        if (enabled) {
            intent = new Intent(getApplicationContext(), SplashActivity.class);
        }
        if (intent == null) {
            intent = new Intent();
        }
        boolean hasRemoveAds = AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false);
        if (!hasRemoveAds) {
            AppUtils.showNotification(this, channelId, notificationId, title, body, intent);
        }

    }

    @Override
    public void onMessageReceived(final RemoteMessage remoteMessage) {
        if (remoteMessage == null) {
            return;
        }

        this.channelId = getPackageName().concat("PUSH");

        try {
            Date now = new Date();
            // The id is whole seconds since the epoch, wrapped into int range, so two messages
            // within the same second get the same id.
            notificationId = (int) ((now.getTime() / 1000L) % Integer.MAX_VALUE);
        } catch (Exception e) {
            e.printStackTrace();
            // Fallback ids fall between 10 and 9008 inclusive.
            notificationId = (new Random()).nextInt(8999) + 10;
        }

        sendOtherNotification(remoteMessage);
    }


    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
    }

}
