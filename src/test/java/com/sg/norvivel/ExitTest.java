/*
 * Checks the path from Main's back button to the exit screen. A first back only closes the open
 * search view and starts nothing. A second back starts ExitActivity while Main stays alive, and
 * both exit buttons finish that screen.
 */
package com.sg.norvivel;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.common.module.storage.AppPref;
import com.sg.norvivel.activities.ExitActivity;
import com.sg.norvivel.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The exit screen. Robolectric marks finish and finishAffinity alike, so Yes and No look the same here. */
@RunWith(RobolectricTestRunner.class)
public class ExitTest {
    private Application app;

    @Before
    public void setUp() {
        app = TestSupport.freshApp(true);
        AppPref.getInstance(app).setValue("ADS_CONSENT_SET_KEY", true);
    }

    /** ButterKnife ignores clicks until the main looper has run after the last one. */
    private static void click(View view) {
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Builds a fresh exit screen from the given intent, so each button is tested on its own
     * instance.
     */
    private ExitActivity exit(Intent intent, int button) {
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, intent).setup().get();
        click(exit.findViewById(button));
        return exit;
    }

    @Test
    public void backFromMainAsksToExit() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.ivSearch));
        // With the search view open, back closes it instead of leaving Main.
        main.onBackPressed();
        assertEquals(View.GONE, main.findViewById(R.id.rlSearchView).getVisibility());
        // Nothing may have been started yet; peek reads the queue without removing anything from
        // it.
        assertNull(shadowOf(app).peekNextStartedActivity());

        main.onBackPressed();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), intent.getComponent().getClassName());
        assertFalse(main.isFinishing());
        assertTrue(exit(intent, R.id.btnNo).isFinishing());
        assertTrue(exit(intent, R.id.btnYes).isFinishing());
    }
}
