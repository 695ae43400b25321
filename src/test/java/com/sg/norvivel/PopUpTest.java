/*
 * Robolectric tests for the floating pop-up player. setUp gets to it as a user would: it opens a
 * in PlayerActivity, chooses the pop-up item with overlay permission granted, then starts
 * PopUpPlayerService with the intent that action produced. The newest view in the shadow window
 * manager is taken as the pop-up window, and its starting size is recorded so drags and resizes
 * can be measured against it. Touches go straight to the views' touch listeners, and the position
 * is read from the player manager's shared controller, as in PlayerTest.
 */
package com.sg.norvivel;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.sg.norvivel.activities.FullscreenActivity;
import com.sg.norvivel.activities.MainActivity;
import com.sg.norvivel.services.PopUpPlayerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import tcking.github.com.giraffeplayer2.PlayerManager;
import tcking.github.com.giraffeplayer2.VideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PopUpTest {
    private Application app;
    private File a;
    private ServiceController<PopUpPlayerService> service;
    /**
     * The position PlayerActivity handed to the service; at least 2000 ms, since open idles that
     * long first.
     */
    private int seekto;
    private View window;
    private WindowManager.LayoutParams params;
    /**
     * Copied as ints in setUp, so later resizes of the window don't move this baseline.
     */
    private int width, height;

    @Before
    public void setUp() {
        app = TestSupport.freshApp(true);
        a = PlayerTest.video("Movies/a.mp4");
        ShadowSettings.setCanDrawOverlays(true);
        // Only a is in the list, so the pop-up gets a's path.
        PlayerTest.menu(PlayerTest.open(0, a).get(), R.id.popUpPlayer);
        Intent intent = shadowOf(app).getNextStartedService();
        seekto = intent.getIntExtra("seekto", 0);
        // create() then startCommand with startId 1 makes the service add its window, as a real
        // start would.
        service = Robolectric.buildService(PopUpPlayerService.class, intent).create().startCommand(0, 1);
        // Windows are listed in the order they were added, so the last one is the pop-up just
        // opened.
        window = windows().get(windows().size() - 1);
        params = (WindowManager.LayoutParams) window.getLayoutParams();
        width = params.width;
        height = params.height;
        // One second of playback lets the player prepare and move past seekto before the tests
        // check it.
        PlayerTest.idle(1000);
    }

    private List<View> windows() {
        // Shadow.extract gives the Robolectric shadow of the window manager, which records every
        // view added as a window.
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews();
    }

    private VideoView videoView() {
        return window.findViewById(R.id.video_view);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The listener is called directly, with no dispatch or hit testing, and with 0 meta state.
        shadowOf(view).getOnTouchListener().onTouch(view, MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private int progress() {
        return PlayerManager.getInstance().getDefaultMediaController().getProgress();
    }

    @Test
    public void opensWindowSizedFromWidthAndPlaysFromSeekto() {
        float density = app.getResources().getDisplayMetrics().density;
        // 210 dp converted to pixels and truncated; at density 1.0 the width is 210.
        assertEquals((int) (210 * density), width);
        // Height is the width over 16:9, truncated: 210 / 1.7777777778 = 118.125 gives 118.
        assertEquals((int) (width / 1.7777777778f), height);
        assertTrue(height > 0);
        // The window is centred vertically; the delta of 1 allows for integer rounding.
        assertEquals(app.getResources().getDisplayMetrics().heightPixels / 2 - height / 2, params.y, 1);
        assertTrue(videoView().getPlayer().isPlaying());
        // Playback starts from the handed-over position, not from 0.
        assertTrue(seekto >= 2000 && progress() >= seekto);
    }

    @Test
    public void tapPausesAndSecondTapResumes() {
        touch(videoView(), MotionEvent.ACTION_DOWN, 10, 10);
        touch(videoView(), MotionEvent.ACTION_UP, 10, 10);
        // A quick down and up counts as a tap and pauses.
        assertFalse(videoView().getPlayer().isPlaying());
        touch(videoView(), MotionEvent.ACTION_DOWN, 10, 10);
        touch(videoView(), MotionEvent.ACTION_UP, 10, 10);
        PlayerTest.idle(100);
        // The second tap resumes; 100 ms lets the restart take effect.
        assertTrue(videoView().getPlayer().isPlaying());
    }

    @Test
    public void dragMovesTheWindow() throws InterruptedException {
        int x = params.x, y = params.y;
        touch(videoView(), MotionEvent.ACTION_DOWN, 10, 10);
        touch(videoView(), MotionEvent.ACTION_MOVE, 60, 80);
        // A press of 200 ms or more is no tap; the code reads the wall clock.
        Thread.sleep(250);
        touch(videoView(), MotionEvent.ACTION_UP, 60, 80);
        WindowManager.LayoutParams moved = (WindowManager.LayoutParams) window.getLayoutParams();
        // The finger moved from (10, 10) to (60, 80), so the window moves by the same (50, 70).
        assertEquals(x + 50, moved.x);
        assertEquals(y + 70, moved.y);
        // A press held this long is a drag, not a tap, so playback keeps going.
        assertTrue(videoView().getPlayer().isPlaying());
    }

    @Test
    public void cornerResizesButNotBelowTheFirstSize() {
        View corner = window.findViewById(R.id.corner);
        touch(corner, MotionEvent.ACTION_DOWN, 0, 0);
        touch(corner, MotionEvent.ACTION_MOVE, 100, 60);
        // The corner's drag of (100, 60) is added to the window's size.
        assertEquals(width + 100, window.getLayoutParams().width);
        assertEquals(height + 60, window.getLayoutParams().height);
        // A new down resets the reference point, so the next move counts from (0, 0) again.
        touch(corner, MotionEvent.ACTION_DOWN, 0, 0);
        touch(corner, MotionEvent.ACTION_MOVE, -300, -300);
        // From the enlarged size a drag of (-300, -300) would go below the first size, so the size
        // is held at the size the window opened with.
        assertEquals(width, window.getLayoutParams().width);
        assertEquals(height, window.getLayoutParams().height);
    }

    @Test
    public void closeStopsAndRemovesTheWindow() {
        window.findViewById(R.id.closeIV).performClick();
        // Close removes the window from the window manager, stops playback and has the service
        // stop itself.
        assertFalse(windows().contains(window));
        assertFalse(videoView().getPlayer().isPlaying());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void secondStartReplacesTheWindow() {
        // A second start with startId 2 opens a new window in place of the old one.
        service.startCommand(0, 2);
        View second = windows().get(windows().size() - 1);
        assertFalse(windows().contains(window));
        // The old window's player is stopped, so two videos don't play at once.
        assertFalse(videoView().getPlayer().isPlaying());
        PlayerTest.idle(1000);
        assertTrue(((VideoView) second.findViewById(R.id.video_view)).getPlayer().isPlaying());
    }

    @Test
    public void fullscreenShowsInfoPlaysSeeksAndPicksSubtitles() {
        window.findViewById(R.id.icExtend).performClick();
        // The intent the extend button started is used to build the activity, so fullscreen gets
        // exactly what the pop-up handed over.
        FullscreenActivity fullscreen = Robolectric.buildActivity(FullscreenActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        PlayerTest.idle(1000);
        PlayerTest.menu(fullscreen, R.id.info);
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("a.mp4", ((TextView) info.findViewById(R.id.tvFile)).getText().toString());
        // The info dialog shows the file name and its full path in separate fields.
        assertEquals(a.getPath(), ((TextView) info.findViewById(R.id.tvLocation)).getText().toString());
        info.findViewById(R.id.tvOK).performClick();
        // The shared pause, play and seek checks run against the fullscreen activity's controls.
        PlayerTest.pausePlayAndSeek(fullscreen);
        PlayerTest.menu(fullscreen, R.id.subtilte);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        PlayerTest.pickerOffersSrtAndSkipsAPickWithNoRow(fullscreen);
        // A pick with no media-store row must leave playback running.
        assertTrue(((VideoView) fullscreen.findViewById(R.id.video_view)).getPlayer().isPlaying());
    }

    @Test
    public void extendOpensFullscreenWhichPlaysAndBacksToMainUnlessLocked() {
        window.findViewById(R.id.icExtend).performClick();
        Intent extend = shadowOf(app).getNextStartedActivity();
        assertEquals(FullscreenActivity.class.getName(), extend.getComponent().getClassName());
        assertEquals(a.getPath(), extend.getStringExtra("path"));
        int position = extend.getIntExtra("seekto", 0);
        // The handed-over position is later than the pop-up's start, since it played for 1 s in
        // setUp.
        assertTrue(position > seekto);
        assertFalse(windows().contains(window));
        // Extending closes the pop-up: its window is removed and the service stops itself.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());

        FullscreenActivity fullscreen = Robolectric.buildActivity(FullscreenActivity.class, extend).setup().get();
        PlayerTest.idle(1000);
        VideoView videoView = fullscreen.findViewById(R.id.video_view);
        assertTrue(videoView.getPlayer().isPlaying());
        // Fullscreen plays on from the handed-over position.
        assertTrue(progress() >= position);

        ArrayList<View> lock = new ArrayList<>();
        // The Lock control is found by content description within the video view.
        videoView.findViewsWithText(lock, "Lock", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        lock.get(0).performClick();
        fullscreen.onBackPressed();
        assertFalse(fullscreen.isFinishing());
        // getNextStartedActivity takes intents off the queue, and the extend intent was already
        // taken, so null means Back started nothing while locked.
        assertNull(shadowOf(app).getNextStartedActivity());
        lock.get(0).performClick();
        fullscreen.onBackPressed();
        // Unlocked, Back finishes fullscreen and opens MainActivity.
        assertTrue(fullscreen.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
