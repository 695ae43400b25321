/*
 * Drives the duplicate finder end to end on Robolectric. Each test writes media files through
 * TestSupport, starts DuplicateFindActivity for one media type and waits for the scan to finish.
 * It then inspects the nested lists: each outer row is a group of identical files, and each group
 * holds an inner list of its files. The helpers reach into that nesting by adapter position, so
 * they only work once the lists are laid out, which is why every action is followed by idling the
 * main looper.
 */
package com.sg.norvivel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.module.storage.AppPref;
import com.sg.norvivel.activities.DuplicateFindActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

import app.ui.AppConstants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DuplicateTest {
    /**
     * Identical 3000-byte contents make two files duplicates of each other; OTHER has the same
     * length but different bytes, so a file built from it must not join a SAME group.
     */
    private static final byte[] SAME = new byte[3000];
    private static final byte[] OTHER = new byte[3000];
    private Application app;
    private Activity activity;

    static {
        Arrays.fill(SAME, (byte) 1);
        Arrays.fill(OTHER, (byte) 2);
    }

    @Before
    public void setUp() {
        app = TestSupport.freshApp(true);
        // Marks consent as already settled before any screen starts.
        AppPref.getInstance(app).setValue("ADS_CONSENT_SET_KEY", true);
    }

    private void scan(int type) {
        Intent intent = new Intent(app, DuplicateFindActivity.class).putExtra(AppConstants.activityKey, type);
        activity = Robolectric.buildActivity(DuplicateFindActivity.class, intent).setup().get();
        // The scan is done when the scanning layout is hidden; assertTrue fails the test if
        // idleUntil gives up before that.
        assertTrue(TestSupport.idleUntil(() -> activity.findViewById(R.id.llScaning).getVisibility() == View.GONE));
        // One more idle lets the result list lay out its rows, so the view holders read below
        // exist.
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView groups() {
        return activity.findViewById(R.id.rvAllVideoAudio);
    }

    private View group() {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so this
        // throws rather than returning a missing group.
        return groups().findViewHolderForAdapterPosition(0).itemView;
    }

    private View file(int i) {
        RecyclerView files = group().findViewById(R.id.rvDocumentsPics);
        return files.findViewHolderForAdapterPosition(i).itemView;
    }

    private CheckBox tick(int i) {
        return file(i).findViewById(R.id.cbItem);
    }

    private String name(int i) {
        return ((TextView) file(i).findViewById(R.id.tvFileName)).getText().toString();
    }

    private void click(View view) {
        // The idle runs whatever the click posted, such as a dialog or a list refresh, before the
        // next assertion.
        view.performClick();
        idle();
    }

    @Test
    public void findsVideoCopyAndDeletesIt() {
        File first = TestSupport.media("Movies/a.mp4", SAME);
        File copy = TestSupport.media("Movies/b.mp4", SAME);
        TestSupport.media("Movies/c.mp4", OTHER);
        scan(AppConstants.typeCodeVideo);
        assertEquals(1, groups().getAdapter().getItemCount());
        assertEquals(Arrays.asList("a.mp4", "b.mp4"), Arrays.asList(name(0), name(1)));
        // The first file of a group is left unticked to be kept, and the copy is ticked for
        // deletion.
        assertFalse(tick(0).isChecked());
        assertTrue(tick(1).isChecked());

        click(activity.findViewById(R.id.llDelete));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvResume));
        // The delete goes through the test media provider's confirmation; approving it and then
        // delivering RESULT_OK to the activity lets the activity finish the deletion.
        TestMediaProvider.approveDelete();
        shadowOf(activity).callOnActivityResult(1991, Activity.RESULT_OK, null);
        idle();
        assertTrue(first.exists());
        assertFalse(copy.exists());
        assertEquals(0, groups().getAdapter().getItemCount());
        // The empty state is the second child of the list's parent and is shown once the last
        // group is gone.
        View empty = ((ViewGroup) groups().getParent()).getChildAt(1);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No duplicate videos found", ((TextView) empty.findViewById(R.id.tvEmptyTitle)).getText().toString());
    }

    @Test
    public void audioFinderGroupsAudioFiles() {
        TestSupport.media("Music/x.mp3", SAME);
        TestSupport.media("Music/y.mp3", SAME);
        TestSupport.media("Music/z.mp3", OTHER);
        // A video with OTHER content sits beside the music to show the audio scan ignores it;
        // z.mp3 differs in content, so it stays out of the group.
        TestSupport.media("Movies/a.mp4", OTHER);
        scan(AppConstants.typeCodeAudio);
        assertEquals(1, groups().getAdapter().getItemCount());
        assertEquals(Arrays.asList("x.mp3", "y.mp3"), Arrays.asList(name(0), name(1)));
        assertTrue(tick(1).isChecked());
    }

    @Test
    public void fileTicksStayAndBoxesFollow() {
        TestSupport.media("Movies/a.mp4", SAME);
        TestSupport.media("Movies/b.mp4", SAME);
        scan(AppConstants.typeCodeVideo);
        CheckBox selectAll = activity.findViewById(R.id.cbSelectAll);

        // Ticks follow each click rather than the default picks: a becomes ticked and b unticked.
        click(tick(0));
        click(tick(1));
        assertTrue(tick(0).isChecked());
        assertFalse(tick(1).isChecked());
        // With one of the two files ticked, the group box and the screen-wide select-all are still
        // checked; they clear only once no file is ticked, as the last three assertions show.
        assertTrue(((CheckBox) group().findViewById(R.id.cbAllItem)).isChecked());
        assertTrue(selectAll.isChecked());

        click(tick(0));
        assertFalse(tick(0).isChecked());
        assertFalse(((CheckBox) group().findViewById(R.id.cbAllItem)).isChecked());
        assertFalse(selectAll.isChecked());
    }
}
