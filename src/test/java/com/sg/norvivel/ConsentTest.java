/*
 * Robolectric tests for the consent flow, run under a German default locale against a backend that
 * TestSupport starts with default data. They check the first-run dialog, and the preferences and
 * backend record its answer produces. They also check the splash's fallback when the backend is
 * down, and the drawer items that reopen consent or open the privacy policy.
 */
package com.sg.norvivel;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.common.module.activity.PrivacyPolicyActivity;
import com.common.module.storage.AppPref;
import com.google.android.material.navigation.NavigationView;
import com.sg.norvivel.activities.MainActivity;
import com.sg.norvivel.activities.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Locale;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** First-run consent, as an EEA user. The non-EEA first start (stored at once, no dialog) is LaunchTest's. */
@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
    /**
     * Captured when JUnit creates the test instance, before setUp changes it, so tearDown can
     * restore the JVM-wide default and other tests keep their locale.
     */
    private final Locale locale = Locale.getDefault();
    private Application app;
    private AppPref pref;

    @Before
    public void setUp() {
        app = TestSupport.freshApp(true);
        pref = AppPref.getInstance(app);
        // The German default locale is what shows up as the DE country in the recorded choice.
        Locale.setDefault(Locale.GERMANY);
        TestSupport.backend(TestSupport.DEFAULT_DATA);
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    private SplashActivity splash() {
        return Robolectric.buildActivity(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
    }

    private static Menu drawer(MainActivity main) {
        return ((NavigationView) main.findViewById(R.id.navView)).getMenu();
    }

    @Test
    public void eeaFirstStartAsksAndRecordsNonPersonalised() {
        // Length before the test, so the substring later holds only what this run recorded; e.g.
        // with 120 characters before, everything from index 120 on is new.
        int recorded = TestSupport.recordedChoices().length();
        splash();
        assertTrue(TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The first-run dialog can't be dismissed without a choice, and the app must not move past
        // the splash until one is made.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
        assertNull(shadowOf(app).peekNextStartedActivity());

        // The negative button is the non-personalised choice, as the three preferences and the
        // recorded choice below confirm.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(pref.getValue("ADS_CONSENT_SET_KEY", false));
        assertTrue(pref.getValue("SHOW_NON_PERSONALIZE_ADS_KEY", false));
        assertTrue(pref.getValue("EEA_USER", false));
        // Both the recorded choice and the start of the next screen are awaited, since each
        // follows the click asynchronously.
        assertTrue(TestSupport.idleUntil(() -> TestSupport.recordedChoices().length() > recorded
                && shadowOf(app).peekNextStartedActivity() != null));
        String choice = TestSupport.recordedChoices().substring(recorded);
        // Passing choice as the message prints the recorded text if either field is missing.
        assertTrue(choice, choice.contains("\"choice\":\"non_personalized\"") && choice.contains("\"country\":\"DE\""));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** Also the splash's 15 s wait: a store install, online, ads kept, so an ad might still load. */
    @Test
    public void backendDownSplashMovesOnStoringNothing() throws InterruptedException {
        // With the backend stopped no consent data arrives, so the dialog never shows and only the
        // timeout moves the splash on.
        TestSupport.stopBackend();
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        TextView version = splash().findViewById(R.id.tvAppVersion);
        // A filled version label shows the splash is up before the clock is sampled.
        assertTrue(TestSupport.idleUntil(() -> version.length() > 0));
        long start = SystemClock.uptimeMillis();
        // Steps of 100 ms, at most 200 of them (up to 20 s), stopping once an activity is started.
        // A start 15.0 s after sampling is seen by 15.1 s at the latest, and both round to 15.
        for (int i = 0; i < 200 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(15, Math.round((SystemClock.uptimeMillis() - start) / 1000.0));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Moving on by timeout must leave the consent key unset and show no dialog.
        assertFalse(pref.getValue("ADS_CONSENT_SET_KEY", false));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void drawerConsentItemAsksAgainOnlyForEea() {
        pref.setValue("ADS_CONSENT_SET_KEY", true);
        // Without EEA_USER the re-consent item is hidden even with consent stored.
        assertFalse(drawer(Robolectric.buildActivity(MainActivity.class).setup().get()).findItem(R.id.navUserConsent).isVisible());

        pref.setValue("EEA_USER", true);
        // A new MainActivity is built after setting EEA_USER instead of reusing the first one's
        // menu.
        Menu menu = drawer(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertTrue(menu.findItem(R.id.navUserConsent).isVisible());
        menu.performIdentifierAction(R.id.navUserConsent, 0);
        assertTrue(TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Unlike the first-run dialog, the reopened one can be dismissed.
        assertTrue(shadowOf(dialog).isCancelable());
    }

    @Test
    public void drawerPrivacyPolicyOpensBackendUrl() {
        pref.setValue("ADS_CONSENT_SET_KEY", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        drawer(main).performIdentifierAction(R.id.navPrivacyPolicy, 0);
        // The policy URL comes from the backend, so the start is awaited rather than checked at
        // once.
        assertTrue(TestSupport.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), intent.getComponent().getClassName());
        String url = "http://localhost:8765/privacy-policy";
        assertEquals(url, intent.getStringExtra("url"));
        WebView page = Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get().findViewById(R.id.wvPrivacyPolicy);
        // The policy screen must load exactly the URL it was given in its url extra.
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
    }
}
