/*
 * Covers SplashActivity's choice of next screen and how long it waits before opening it. Each test
 * starts the splash, steps the main looper's clock and reads which activity it started.
 * Preferences, network state and the installer package are set beforehand to steer the choice, and
 * TestSupport.backend feeds the online first start. Locale.US is pinned for each test and the JVM
 * default restored afterwards, because Locale.setDefault is process-wide.
 */
package com.sg.norvivel;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.widget.TextView;

import com.common.module.storage.AppPref;
import com.sg.norvivel.activities.DemoActivity;
import com.sg.norvivel.activities.MainActivity;
import com.sg.norvivel.activities.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Locale;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Launch. Back on the splash before it navigates ends the process with System.exit, which would end
 * the test JVM, so it is not tested.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private final Locale locale = Locale.getDefault();
    private Application app;
    private AppPref pref;

    @Before
    public void setUp() {
        app = TestSupport.freshApp(true);
        pref = AppPref.getInstance(app);
        Locale.setDefault(Locale.US);
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    private SplashActivity splash() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Also checks that the splash is the app's launcher entry.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    }

    private String next() {
        // getNextStartedActivity removes the intent it returns, so each started screen is read
        // once.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    private long secondsToNextScreen() {
        splash();
        long start = SystemClock.uptimeMillis();
        // Steps the clock 100 ms at a time, at most 200 times; a splash that never navigates fails
        // after 20 simulated seconds when next() finds no intent.
        for (int i = 0; i < 200 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        next();
        // Rounds elapsed uptime to whole seconds: a screen started after 3,000 ms gives 3, and so
        // does anything from 2,500 to 3,499 ms.
        return Math.round((SystemClock.uptimeMillis() - start) / 1000.0);
    }

    private void offline() {
        // With no active network the app sees itself as offline.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    @Test
    public void firstStartOnlineSettlesConsentThenOpensMain() {
        TestSupport.backend(TestSupport.DEFAULT_DATA);
        SplashActivity splash = splash();
        assertTrue(TestSupport.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
        assertEquals("Version 1.0.4", ((TextView) splash.findViewById(R.id.tvAppVersion)).getText().toString());
        // The first online start settles consent and records the user as outside the EEA, without
        // showing a consent dialog.
        assertTrue(pref.getValue("ADS_CONSENT_SET_KEY", false));
        assertFalse(pref.getValue("EEA_USER", true));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), next());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void offlineMovedAppOpensDemo() {
        offline();
        // Offline with isStatusChanged set, the splash opens the demo screen instead of Main.
        pref.setValue("isStatusChanged", true);
        SplashActivity splash = splash();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(DemoActivity.class.getName(), next());
        assertTrue(splash.isFinishing());
    }

    /** The 15 s wait (store install, online, ads kept) is ConsentTest.backendDown. */
    @Test
    public void splashWaitsThreeSecondsOtherwise() {
        pref.setValue("ADS_CONSENT_SET_KEY", true);
        assertEquals(3, secondsToNextScreen());

        // With the Play Store as installer, IS_FROM_PLAY_STORE is recorded; with ads removed the
        // wait stays three seconds.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        pref.setValue("REMOVE_ADS_KEY", true);
        assertEquals(3, secondsToNextScreen());
        assertTrue(pref.getValue("IS_FROM_PLAY_STORE", false));

        pref.setValue("REMOVE_ADS_KEY", false);
        // Preferences persist across the three calls, since each builds a new splash on the same
        // app.
        offline();
        assertEquals(3, secondsToNextScreen());
    }

    /** A rotation, then the screen going off, while the splash waits: Main still opens, once. */
    @Test
    public void rotationAndScreenOffStillOpenMainOnce() {
        pref.setValue("ADS_CONSENT_SET_KEY", true);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.recreate();
        splash.pause().stop();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), next());
        // The queue is empty after Main, so neither the recreated splash nor the stopped one
        // started Main a second time.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(splash.get().isFinishing());
    }
}
