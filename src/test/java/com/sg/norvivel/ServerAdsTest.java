/*
 * Drives the hand-off when the backend marks this app as moved: Main saves the status flag and
 * finishes into the demo screen, the demo's skip returns to Main with a marker extra, and that
 * second Main stays open and shows the same description in its ad slot. The second test checks the
 * reverse: default data clears the flag and deletes the stored ad file. Both tests share one
 * backend process, so tearDown puts back the default data.
 */
package com.sg.norvivel;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.module.storage.AppPref;
import com.sg.norvivel.activities.DemoActivity;
import com.sg.norvivel.activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Server ads: the app's key gets the moved app's data (a changeStatus). */
@RunWith(RobolectricTestRunner.class)
public class ServerAdsTest {
    /**
     * Order matters: the app's own key is first renamed to "other", and then the moved-demo entry
     * takes the app's key. Swapping the two replaces would rename that entry straight on to
     * "other" as well.
     */
    private static final String MOVED = TestSupport.DEFAULT_DATA.replace("norvivel-video-player", "other").replace("norvivel-moved-demo", "norvivel-video-player");
    private static final String DESCRIPTION = "This app has moved. Install the new version to keep watching your videos.";
    private Application app;
    private AppPref pref;
    private File adData;

    @Before
    public void setUp() {
        app = TestSupport.freshApp(true);
        pref = AppPref.getInstance(app);
        pref.setValue("ADS_CONSENT_SET_KEY", true);
        // The ad data is a file in the app's data folder, checked below by its timestamp and by
        // whether it exists.
        adData = new File(app.getApplicationInfo().dataDir, "adDataFile");
    }

    @After
    public void tearDown() {
        TestSupport.backend(TestSupport.DEFAULT_DATA);
    }

    private static String text(android.view.View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void movedAppHandsOverToDemoOnce() {
        TestSupport.backend(MOVED);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(TestSupport.idleUntil(main::isFinishing));
        assertTrue(pref.getValue("isStatusChanged", false));
        Intent toDemo = shadowOf(app).getNextStartedActivity();
        assertEquals(DemoActivity.class.getName(), toDemo.getComponent().getClassName());

        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class, toDemo).setup().get();
        assertEquals(DESCRIPTION, text(demo.getWindow().getDecorView(), R.id.tvDescription));
        assertEquals("Video Player Pro", text(demo.getWindow().getDecorView(), R.id.tvName));
        assertEquals("Install", text(demo.getWindow().getDecorView(), R.id.tvNavigate));
        demo.findViewById(R.id.tvSkip).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(demo.isFinishing());
        Intent toMain = shadowOf(app).getNextStartedActivity();
        assertTrue(toMain.getBooleanExtra("comeFromDemo", false));

        // Setting the time to zero lets the wait below tell when Main writes the file again.
        assertTrue(adData.setLastModified(0));
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class, toMain).setup();
        assertTrue(TestSupport.idleUntil(() -> adData.lastModified() > 0));
        assertFalse(again.get().isFinishing());
        // No further activity is queued, so coming back from the demo does not lead into it a
        // second time.
        assertNull(shadowOf(app).peekNextStartedActivity());
        // The test reads the ad slot only after a pause and resume of this Main.
        again.pause().resume();
        ViewGroup ads = again.get().findViewById(R.id.rlAds);
        assertEquals(1, ads.getChildCount());
        assertEquals(DESCRIPTION, text(ads, R.id.tvDescription));
    }

    @Test
    public void unmovedAppRemovesAdData() throws IOException {
        TestSupport.backend(TestSupport.DEFAULT_DATA);
        pref.setValue("isStatusChanged", true);
        try (FileWriter out = new FileWriter(adData)) {
            // A stale changeStatus file and a set flag, which the default data must both clear.
            out.write("{\"changeStatus\":{\"description\":\"old\",\"buttonText\":\"Open\"}}");
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(TestSupport.idleUntil(() -> !adData.exists()));
        assertFalse(pref.getValue("isStatusChanged", true));
        assertFalse(main.isFinishing());
    }
}
