/*
 * Tests how Main acts on the storage permission. With it granted, Main builds its three pages at
 * once; without it, Main requests it under code 1210. After a denial, the dialog's Allow asks
 * again when a rationale may be shown, and otherwise opens the app's settings page. The tests
 * deliver the system's answers by calling onRequestPermissionsResult and onActivityResult
 * directly, and read the outcome from whether the pager has its adapter and pages.
 */
package com.sg.norvivel;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.provider.Settings;

import androidx.viewpager.widget.ViewPager;

import com.sg.norvivel.activities.MainActivity;
import com.sg.norvivel.fragments.FolderViseFragment;
import com.sg.norvivel.fragments.PlayListFragment;
import com.sg.norvivel.fragments.RecentVideoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static com.sg.norvivel.VideoListTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The storage permission gate on Main. */
@RunWith(RobolectricTestRunner.class)
public class PermissionGateTest {
    /**
     * Both permissions are requested together, so every answer below carries two results.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private Application app;
    private MainActivity main;

    private void start(boolean granted) {
        app = TestSupport.freshApp(granted);
        main = VideoListTest.main(app);
    }

    private boolean pages() {
        // The adapter is checked first, so with none set the page lookups are never made.
        return ((ViewPager) main.findViewById(R.id.vpMain)).getAdapter() != null && page(main, 0) instanceof FolderViseFragment
                && page(main, 1) instanceof RecentVideoFragment && page(main, 2) instanceof PlayListFragment;
    }

    /** The system's answer to Main's last storage request. */
    private void answer(int result) {
        assertEquals(1210, shadowOf(main).getLastRequestedPermission().requestCode);
        main.onRequestPermissionsResult(1210, STORAGE, new int[]{result, result});
    }

    private void allow() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog must be showing with its storage message before Allow is tapped.
        assertEquals("Storage permission needed", VideoListTest.text(dialog.getWindow().getDecorView(), R.id.tvPermissionMsg));
        dialog.findViewById(R.id.tvAllow).performClick();
    }

    @Test
    public void grantedShowsThePages() {
        start(true);
        assertTrue(pages());
        assertNull(shadowOf(main).getLastRequestedPermission());
    }

    @Test
    public void deniedShowsTheDialogWhoseAllowAsksAgain() {
        start(false);
        assertFalse(pages());
        answer(PackageManager.PERMISSION_DENIED);
        ShadowActivity.PermissionsRequest first = shadowOf(main).getLastRequestedPermission();
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        allow();
        // With a rationale allowed, Allow sends a new request rather than opening settings.
        assertNotSame(first, shadowOf(main).getLastRequestedPermission());
        shadowOf(app).grantPermissions(STORAGE);
        answer(PackageManager.PERMISSION_GRANTED);
        assertTrue(pages());
    }

    @Test
    public void withoutRationaleAllowOpensSettingsUntilGranted() {
        start(false);
        answer(PackageManager.PERMISSION_DENIED);
        allow();
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals(1210, settings.requestCode);
        // Coming back from settings still denied shows the dialog again, which allow() checks.
        shadowOf(main).callOnActivityResult(1210, Activity.RESULT_CANCELED, null);
        allow();
        assertFalse(pages());
        shadowOf(app).grantPermissions(STORAGE);
        // The result code stays RESULT_CANCELED; the pages appear because the permission is now
        // granted.
        shadowOf(main).callOnActivityResult(1210, Activity.RESULT_CANCELED, null);
        assertTrue(pages());
    }

    /** An interrupted request (empty result) builds no pages; search then filters nothing. */
    @Test
    public void searchWithoutPagesAfterAnInterruptedRequest() {
        start(false);
        main.onRequestPermissionsResult(1210, new String[0], new int[0]);
        VideoListTest.search(main, "a");
        VideoListTest.tap(main, R.id.ivCross);
        assertFalse(pages());
    }
}
