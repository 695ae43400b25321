/*
 * Robolectric tests for MainActivity's navigation drawer on a store install with consent stored.
 * select builds the activity once per test and fires a menu item after checking it is visible.
 * click presses a view in the latest dialog, and next pops the oldest started intent and checks
 * its target class. getNextStartedActivity removes what it returns, so each item that starts an
 * activity must be read once, in order, or later checks see the wrong intent.
 */
package com.sg.norvivel;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.Menu;
import android.webkit.WebView;

import com.common.module.storage.AppPref;
import com.google.android.material.navigation.NavigationView;
import com.sg.norvivel.activities.AudioActivity;
import com.sg.norvivel.activities.DuplicateFindActivity;
import com.sg.norvivel.activities.LicenseDetailActivity;
import com.sg.norvivel.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer: a store install with consent given. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    private Application app;
    private AppPref pref;

    @Before
    public void setUp() {
        app = TestSupport.freshApp(true);
        pref = AppPref.getInstance(app);
        pref.setValue("IS_FROM_PLAY_STORE", true);
        pref.setValue("ADS_CONSENT_SET_KEY", true);
    }

    /**
     * Built lazily by select and reused for the rest of the test, so every item in a test acts on
     * one activity.
     */
    private MainActivity main;

    private void select(int itemId) {
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
        }
        Menu menu = ((NavigationView) main.findViewById(R.id.navView)).getMenu();
        // Checking visibility first makes a hidden item fail here instead of being triggered
        // through the menu anyway.
        assertTrue(menu.findItem(itemId).isVisible());
        menu.performIdentifierAction(itemId, 0);
    }

    private static void click(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    private Intent next(Class<?> activity) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void itemsDoTheirJobs() throws IOException {
        select(R.id.navCheckUpdate);
        // Check for updates opens a dialog, not an activity, so no intent is popped here.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tvUpdateNow));

        select(R.id.navRateApp);
        click(R.id.btnDialogPositive);
        // The positive button in the rate dialog opens this package's store listing as an
        // ACTION_VIEW.
        Intent rate = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.sg.norvivel", rate.getDataString());

        select(R.id.navShareApp);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Sharing goes through a chooser, so the ACTION_SEND intent sits in its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(main.getString(R.string.share_app_message)));

        select(R.id.navLicenceAndCredits);
        LicenseDetailActivity licences = Robolectric.buildActivity(LicenseDetailActivity.class, next(LicenseDetailActivity.class)).setup().get();
        WebView page = licences.findViewById(R.id.wvAll);
        assertEquals("file:///android_asset/license/license.html", shadowOf(page).getLastLoadedUrl());
        // Opening the asset throws IOException if the page the screen loads is not packaged.
        app.getAssets().open("license/license.html").close();

        select(R.id.navDuplicate);
        // The tvVideo choice in the duplicate dialog maps to activityKey 2 in the extras.
        click(R.id.tvVideo);
        assertEquals(2, next(DuplicateFindActivity.class).getIntExtra("activityKey", 0));

        select(R.id.navMp3Cutter);
        next(AudioActivity.class);
    }

    @Test
    public void removeAdsEndsUnpaid() {
        select(R.id.addFreeVersion);
        click(R.id.btnDialogPositive);
        String unavailable = main.getString(R.string.purchase_unavailable);
        // The toast follows the confirmation asynchronously, so it is awaited before the flag is
        // checked.
        assertTrue(TestSupport.idleUntil(() -> unavailable.equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(pref.getValue("REMOVE_ADS_KEY", false));
    }

    @Test
    public void offlinePrivacyPolicyShowsNoInternet() {
        // With no active network, the privacy item must show a dialog with a close icon instead of
        // starting an activity.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        select(R.id.navPrivacyPolicy);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.ivClose));
        assertNull(shadowOf(app).peekNextStartedActivity());
    }
}
