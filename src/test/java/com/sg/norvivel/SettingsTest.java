/*
 * Opens Settings from Main's drawer and checks that its rows act like the drawer's items: the
 * update check shows a dialog, share starts a chooser around a send intent, and licenses opens the
 * license screen. It then shows which preference values make the consent and in-app rows visible,
 * building a new screen after each change.
 */
package com.sg.norvivel;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.common.module.storage.AppPref;
import com.google.android.material.navigation.NavigationView;
import com.sg.norvivel.activities.LicenseDetailActivity;
import com.sg.norvivel.activities.MainActivity;
import com.sg.norvivel.activities.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static String rows(SettingActivity settings) {
        // Encodes the visible rows as one string: "consent inApp" when both show and an empty
        // string when neither does.
        return (settings.findViewById(R.id.llConsent).getVisibility() == View.VISIBLE ? "consent " : "")
                + (settings.findViewById(R.id.llInApp).getVisibility() == View.VISIBLE ? "inApp" : "");
    }

    /** ButterKnife ignores clicks until the main looper has run after the last one. */
    private static void click(SettingActivity settings, int id) {
        settings.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static SettingActivity settings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void rowsDoWhatTheDrawerDoes() {
        Application app = TestSupport.freshApp(true);
        AppPref pref = AppPref.getInstance(app);
        // These three flags together make both rows visible, as the first check of rows expects.
        pref.setValue("ADS_CONSENT_SET_KEY", true);
        pref.setValue("IS_FROM_PLAY_STORE", true);
        pref.setValue("EEA_USER", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.navView)).getMenu().performIdentifierAction(R.id.navSettings, 0);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), opened.getComponent().getClassName());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, opened).setup().get();
        assertEquals("consent inApp", rows(settings));

        // The update row is checked through the dialog's update-now button.
        click(settings, R.id.llCheckUpdate);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tvUpdateNow));
        click(settings, R.id.llShareApp);
        // The started intent is a chooser, and the send intent sits in its EXTRA_INTENT extra.
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        click(settings, R.id.llLicenses);
        assertEquals(LicenseDetailActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Each case below changes one flag from the visible setup and builds a new screen. No EEA
        // user hides only consent, not being from the store hides both rows, and removed ads hides
        // both rows.
        pref.setValue("EEA_USER", false);
        assertEquals("inApp", rows(settings()));
        pref.setValue("EEA_USER", true);
        pref.setValue("IS_FROM_PLAY_STORE", false);
        assertEquals("", rows(settings()));
        pref.setValue("IS_FROM_PLAY_STORE", true);
        pref.setValue("REMOVE_ADS_KEY", true);
        assertEquals("", rows(settings()));
    }
}
