/*
 * Robolectric tests for ad placement. Each test starts from TestSupport.freshApp, sets the store
 * and consent preferences, launches an activity and idles the main looper before asserting. The
 * banner checks read MainActivity's rlAds container. The interstitial check uses a shadow of
 * InterstitialAd.show that records the activity it ran on and whether a next screen had already
 * been started.
 */
package com.sg.norvivel;

import android.app.Activity;
import android.app.Application;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.common.module.storage.AppPref;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.sg.norvivel.activities.MainActivity;
import com.sg.norvivel.activities.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Banner and interstitial ads, through the AdMob stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AdsTest.ShadowInterstitialAd.class, instrumentedPackages = "com.google.android.gms.ads.interstitial")
public class AdsTest {
    private Application app;
    private AppPref pref;

    /** Records where the ad was shown and whether the next screen had been started by then. */
    @Implements(InterstitialAd.class)
    public static class ShadowInterstitialAd {
        /**
         * Static so the test can read what the shadow saw. The instrumentedPackages entry in the
         * class config is what lets Robolectric apply this shadow to a class outside the Android
         * framework.
         */
        static Activity shownOn;
        static boolean afterNavigating;

        @Implementation
        protected void show(Activity activity) {
            shownOn = activity;
            // peekNextStartedActivity leaves the queue intact, so the test's later
            // getNextStartedActivity still sees the same intent.
            afterNavigating = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        }
    }

    @Before
    public void setUp() {
        app = TestSupport.freshApp(true);
        pref = AppPref.getInstance(app);
        // Reset because the field is static and outlives each test; afterNavigating is read only
        // after shownOn proves show ran.
        ShadowInterstitialAd.shownOn = null;
    }

    private ViewGroup mainAds() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs the work posted during activity setup before the container is inspected.
        shadowOf(getMainLooper()).idle();
        return main.findViewById(R.id.rlAds);
    }

    @Test
    public void storeInstallWithConsentShowsBanner() {
        pref.setValue("IS_FROM_PLAY_STORE", true);
        pref.setValue("ADS_CONSENT_SET_KEY", true);
        ViewGroup ads = mainAds();
        assertEquals(1, ads.getChildCount());
        assertTrue(ads.getChildAt(0) instanceof AdView);
        assertEquals(View.VISIBLE, ads.getVisibility());
    }

    @Test
    public void noBannerWithoutConsent() {
        // With no active network and no consent key, the container must be both empty and hidden.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        pref.setValue("IS_FROM_PLAY_STORE", true);
        ViewGroup ads = mainAds();
        assertEquals(0, ads.getChildCount());
        assertEquals(View.GONE, ads.getVisibility());
    }

    @Test
    public void splashShowsLoadedInterstitialAfterNavigating() {
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        pref.setValue("ADS_CONSENT_SET_KEY", true);
        long start = SystemClock.uptimeMillis();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        // Less than one second of Robolectric's clock may pass, so the splash must not sit out a
        // timeout here.
        assertTrue(SystemClock.uptimeMillis() - start < 1000);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertSame(splash, ShadowInterstitialAd.shownOn);
        // True means MainActivity was already queued when show ran, so the ad appears on the
        // splash after navigation has begun.
        assertTrue(ShadowInterstitialAd.afterNavigating);
    }
}
