/*
 * Checks how the app schedules and posts notifications. Main enqueues a delayed start job, and
 * running that job enqueues a unique 12-hour periodic worker. The worker posts one reminder unless
 * ads are removed, and FCMIntentService shows push messages that carry a notification part.
 * Scheduled work is read back as WorkSpec rows from WorkManager's database to see delays and
 * intervals, and posted notifications come from the shadow NotificationManager.
 */
package com.sg.norvivel;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;

import com.common.module.storage.AppPref;
import com.google.firebase.messaging.RemoteMessage;
import com.sg.norvivel.activities.MainActivity;
import com.sg.norvivel.activities.SplashActivity;
import com.sg.norvivel.notification.push.service.FCMIntentService;
import com.sg.norvivel.notification.workmanager.NotificationWorkManager;
import com.sg.norvivel.notification.workmanager.NotificationWorkStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    /**
     * The default zone is saved because a test may change it and TimeZone.setDefault is
     * process-wide.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private Application app;

    @Before
    public void setUp() {
        app = TestSupport.freshApp(true);
        AppPref.getInstance(app).setValue("ADS_CONSENT_SET_KEY", true);
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private List<Notification> posted() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private void run(Class<? extends ListenableWorker> worker) {
        // Enqueues one run of the worker and idles the main looper so its effect, such as a posted
        // notification, is visible to the next assertion.
        WorkManager.getInstance(app).enqueue(OneTimeWorkRequest.from(worker));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private WorkSpec spec(WorkInfo info) {
        // The spec row is looked up by the work's id to read its initial delay, interval and
        // worker class.
        return WorkManagerImpl.getInstance(app).getWorkDatabase().workSpecDao().getWorkSpec(info.getId().toString());
    }

    /** The only notification posted, with its title and text; it must open the splash. */
    private void assertPosted(String title, String text) {
        assertEquals(1, posted().size());
        Notification n = posted().get(0);
        assertEquals(title, n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(text, n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Tapping the notification must go through the splash, whatever posted it.
        assertEquals(SplashActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void mainSchedulesStartForNextSlot() throws Exception {
        // With this clock, Main must enqueue exactly one start job, tagged with the start worker's
        // class name and delayed exactly 59 minutes (3,540,000 ms).
        UtilsTest.clockAt(7, 0, 30);
        Robolectric.buildActivity(MainActivity.class).setup();
        List<WorkInfo> infos = WorkManager.getInstance(app).getWorkInfosByTag(NotificationWorkStart.class.getName()).get();
        assertEquals(1, infos.size());
        assertEquals(WorkInfo.State.ENQUEUED, infos.get(0).getState());
        assertEquals(TimeUnit.MINUTES.toMillis(59), spec(infos.get(0)).initialDelay);
    }

    @Test
    public void startWorkSchedulesTwelveHourWork() throws Exception {
        run(NotificationWorkStart.class);
        // The periodic work is unique and named after the worker class, so a lookup by that name
        // finds its single entry.
        List<WorkInfo> infos = WorkManager.getInstance(app).getWorkInfosForUniqueWork(NotificationWorkManager.class.getName()).get();
        assertEquals(1, infos.size());
        assertEquals(NotificationWorkManager.class.getName(), spec(infos.get(0)).workerClassName);
        assertEquals(TimeUnit.HOURS.toMillis(12), spec(infos.get(0)).intervalDuration);
    }

    @Test
    public void workerPostsNotificationOpeningSplash() {
        run(NotificationWorkManager.class);
        assertPosted("Video Player", "Your videos are waiting. Tap to watch them.");
    }

    @Test
    public void workerPostsNothingOnceAdsRemoved() {
        // With ads removed, the worker posts nothing.
        AppPref.getInstance(app).setValue("REMOVE_ADS_KEY", true);
        run(NotificationWorkManager.class);
        assertTrue(posted().isEmpty());
    }

    private void push(boolean withNotification) {
        Bundle bundle = new Bundle();
        // The RemoteMessage is built straight from a bundle; the gcm.notification keys give it a
        // notification part with a title and a body, while the other branch gives a data-only
        // message.
        bundle.putString("from", "sender");
        if (withNotification) {
            bundle.putString("gcm.notification.e", "1");
            bundle.putString("gcm.notification.title", "New videos");
            bundle.putString("gcm.notification.body", "Come and see");
        } else {
            bundle.putString("key", "value");
        }
        // The service is only created, not started, and the message is handed to onMessageReceived
        // directly.
        Robolectric.buildService(FCMIntentService.class).create().get().onMessageReceived(new RemoteMessage(bundle));
    }

    @Test
    public void pushMessageShownAsNotification() {
        push(true);
        assertPosted("New videos", "Come and see");
    }

    @Test
    public void dataOnlyPushPostsNothing() {
        push(false);
        // A message carrying data only posts nothing.
        assertTrue(posted().isEmpty());
    }
}
