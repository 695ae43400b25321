/*
 * Robolectric tests for the recent page of MainActivity. setUp makes four videos whose fourth
 * argument runs from one hour to seven days and an hour; it expects only the three under seven
 * days, opens the page and waits for exactly three rows. Rows, menus, search, sharing and playback
 * checks come from VideoListTest helpers. Deletions keep one order: confirm, approve in
 * TestMediaProvider, then give the result to the fragment itself, which handles it.
 */
package com.sg.norvivel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sg.norvivel.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.sg.norvivel.VideoListTest.HOUR;
import static com.sg.norvivel.VideoListTest.click;
import static com.sg.norvivel.VideoListTest.menu;
import static com.sg.norvivel.VideoListTest.names;
import static com.sg.norvivel.VideoListTest.played;
import static com.sg.norvivel.VideoListTest.row;
import static com.sg.norvivel.VideoListTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The recent page. */
@RunWith(RobolectricTestRunner.class)
public class RecentTest {
    private MainActivity main;
    /**
     * Activity results are given to this fragment directly, since the page handles them itself.
     */
    private Fragment recent;
    private RecyclerView rv;
    /**
     * The folder of the videos, used to build expected paths from row names.
     */
    private File dir;

    @Before
    public void setUp() {
        Application app = TestSupport.freshApp(true);
        dir = VideoListTest.video(app, "Movies/a.mp4", 10, HOUR, 1000).getParentFile();
        VideoListTest.video(app, "Movies/b.mp4", 10, 2 * HOUR, 1000);
        // Six days: still within the page's range.
        VideoListTest.video(app, "Movies/c.mkv", 10, 6 * 24 * HOUR, 1000);
        // Seven days and an hour: just outside the range, so it must not be listed.
        VideoListTest.video(app, "Movies/old.mp4", 10, 7 * 24 * HOUR + HOUR, 1000);
        main = VideoListTest.main(app);
        tap(main, R.id.llRecentAdded);
        recent = VideoListTest.page(main, 1);
        rv = VideoListTest.list(main, 1);
        // The list loads asynchronously, so the test waits until exactly three rows show.
        assertTrue(TestSupport.idleUntil(() -> names(rv).size() == 3));
    }

    private List<String> sorted() {
        List<String> names = names(rv);
        // The page's order is not asserted, so the names are sorted before comparing.
        Collections.sort(names);
        return names;
    }

    private String path(String name) {
        return new File(dir, name).getPath();
    }

    /** Presses the row by touch for the long-press time, then lifts. */
    static void longPress(View row) {
        long down = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Idling past the long-press timeout runs the view's pending long-click before the finger
        // lifts.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        // The up event keeps the down time of the same gesture so the view treats both as one
        // press.
        row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsLastSevenDaysAndPlays() {
        assertEquals(Arrays.asList("a.mp4", "b.mp4", "c.mkv"), sorted());
        row(rv, "c.mkv").performClick();
        // Tapping a row plays that row's file.
        assertEquals(path("c.mkv"), played(main));
    }

    @Test
    public void selectShareAndDeleteSelected() {
        // The long press starts selection with a; a tap then adds b.
        longPress(row(rv, "a.mp4"));
        row(rv, "b.mp4").performClick();
        // The count shows selected over total rows: 2 of 3.
        assertEquals("2/3 selected", ((TextView) main.findViewById(R.id.tvCount)).getText().toString());
        Intent share = VideoListTest.shared(main);
        assertEquals(2, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        tap(main, R.id.ivDelete);
        click(R.id.tvOK);
        TestMediaProvider.approveDelete();
        // 1991 is the request code this multi-delete result is delivered with.
        recent.onActivityResult(1991, Activity.RESULT_OK, null);
        // Only c.mkv remains, and both files are gone from disk.
        assertEquals(Arrays.asList("c.mkv"), names(rv));
        assertFalse(new File(path("a.mp4")).exists() || new File(path("b.mp4")).exists());
    }

    @Test
    public void rowMenuDeleteThenTapOpensTheRightVideo() {
        String first = names(rv).get(0);
        menu(rv, first, R.id.llDelete);
        click(R.id.tvOK);
        // Masking to the low 16 bits leaves the request code the page asked with, 1292.
        assertEquals(1292, shadowOf(main).getLastIntentSenderRequest().requestCode & 0xffff);
        TestMediaProvider.approveDelete();
        recent.onActivityResult(1292, Activity.RESULT_OK, null);
        assertFalse(names(rv).contains(first) || new File(path(first)).exists());
        // After the deletion two rows remain, so index 1 is the last one; tapping it must open
        // that row's file, not one left by the old positions.
        String last = names(rv).get(1);
        row(rv, last).performClick();
        assertEquals(path(last), played(main));
    }

    @Test
    public void renameWhileSearchingRenamesTheRightRow() {
        String target = names(rv).get(2);
        // Searching by the target's first letter filters the list before the rename, so the row
        // menu works on a filtered list.
        VideoListTest.search(main, target.substring(0, 1));
        menu(rv, target, R.id.llRename);
        recent.onActivityResult(1224, Activity.RESULT_OK, null);
        File renamed = VideoListTest.renameToClip(new File(path(target)));
        tap(main, R.id.ivCross);
        // After clearing the search all three rows are back, with the new name in place of the
        // old.
        assertTrue(names(rv).contains(renamed.getName()) && !names(rv).contains(target) && names(rv).size() == 3);
        row(rv, renamed.getName()).performClick();
        assertEquals(renamed.getPath(), played(main));
    }

    @Test
    public void tapWhileSearchingAnnouncesTheTappedVideosFolder() {
        // A new file in another folder, three days old, so it belongs on the page once it reloads.
        File clip = VideoListTest.video(main.getApplication(), "Clips/z.mp4", 10, 3 * 24 * HOUR, 1000);
        // The MODIFY broadcast, with a className other than the page's, makes the page reload; the
        // wait below then sees four rows.
        main.sendBroadcast(new Intent("com.sg.norvivel.MODIFY").putExtra("className", "other"));
        assertTrue(TestSupport.idleUntil(() -> names(rv).size() == 4));
        VideoListTest.search(main, "z.");
        row(rv, "z.mp4").performClick();
        assertEquals(clip.getPath(), played(main));
        List<Intent> sent = shadowOf(main.getApplication()).getBroadcastIntents();
        // The last broadcast is the one the tap sent.
        Intent opened = sent.get(sent.size() - 1);
        assertEquals("com.sg.norvivel.NEW_OPEN", opened.getAction());
        // The NEW_OPEN broadcast carries the tapped video's folder, not the folder of the other
        // rows.
        assertEquals(clip.getParent(), opened.getStringExtra("path"));
    }
}
