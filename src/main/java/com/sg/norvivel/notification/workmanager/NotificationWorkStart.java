/*
 * Runs once as a worker whose only job is to schedule NotificationWorkManager as periodic work
 * every 12 hours, limited to times when the device has a network connection, and then report
 * success.
 */
package com.sg.norvivel.notification.workmanager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.concurrent.TimeUnit;

public class NotificationWorkStart extends Worker {
    private PeriodicWorkRequest mPeriodicWorkRequest;
    public NotificationWorkStart(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {

        Constraints.Builder builder = new Constraints.Builder();
        // Each periodic run waits until a connected network is available.
        builder.setRequiredNetworkType(NetworkType.CONNECTED);
        Constraints constraints = builder.build();

        mPeriodicWorkRequest = new PeriodicWorkRequest.Builder(NotificationWorkManager.class, 12, TimeUnit.HOURS)
                .addTag(NotificationWorkManager.class.getName())
                .setConstraints(constraints)
                .build();

        // Unique work keyed by the worker's class name with KEEP means that running this again
        // leaves an already scheduled job and its timing in place instead of enqueuing a second
        // one.
        WorkManager.getInstance(getApplicationContext()).enqueueUniquePeriodicWork(
                NotificationWorkManager.class.getName()
                , ExistingPeriodicWorkPolicy.KEEP, mPeriodicWorkRequest);

        return ListenableWorker.Result.success();
    }
}
