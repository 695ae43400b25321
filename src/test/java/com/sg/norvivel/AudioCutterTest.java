/*
 * Robolectric tests for the audio list and the cutter. Files are written through
 * TestSupport.media; AudioActivity is expected to list only the .mp3 ones and to play or open
 * them. Mp3EditActivity is driven through its two seek bars and its save button. ShadowMediaPlayer
 * gets media info only for the file meant to play, and AsyncTask work can be held in a paused
 * executor. The helpers idle the main looper after clicks so posted UI updates are visible to the
 * assertions.
 */
package com.sg.norvivel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.module.storage.AppPref;
import com.sg.norvivel.activities.AudioActivity;
import com.sg.norvivel.activities.Mp3EditActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import app.ui.AppUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AudioCutterTest {
    private Application app;
    private Activity activity;

    @Before
    public void setUp() {
        app = TestSupport.freshApp(true);
        AppPref.getInstance(app).setValue("ADS_CONSENT_SET_KEY", true);
    }

    /**
     * Idling after performClick runs whatever the click posted to the main looper before the
     * caller asserts.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void listsAudioPreviewsAndOpensCutter() {
        File big = TestSupport.media("Music/a.mp3", 300);
        TestSupport.media("Music/b.mp3", 100);
        TestSupport.media("Movies/v.mp4", 500);
        // Only a.mp3 gets media info, a 10000 ms duration, making it the file the play button is
        // expected to start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(big.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(10000, 0));
        activity = Robolectric.buildActivity(AudioActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rvAudio);
        // The list fills asynchronously, so idleUntil must see two rows with a.mp3 first; v.mp4 is
        // expected to be left out.
        assertTrue(TestSupport.idleUntil(() -> rv.getAdapter().getItemCount() == 2 && rv.getChildCount() == 2
                && text(rv.getChildAt(0), R.id.tvAudioName).equals("a.mp3")));
        assertEquals("b.mp3", text(rv.findViewHolderForAdapterPosition(1).itemView, R.id.tvAudioName));

        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.icPlayMusic).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The holder is fetched again after idling, so the assertions read the row as it is bound
        // now.
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, row.findViewById(R.id.ltAnimation).getVisibility());
        assertEquals(R.drawable.ic_pause_button, icon(row));
        row.findViewById(R.id.icPlayMusic).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.INVISIBLE, row.findViewById(R.id.ltAnimation).getVisibility());
        assertEquals(R.drawable.ic_play_button, icon(row));

        // Tapping the row itself, not the play icon, opens the cutter with the file's absolute
        // path in the path extra.
        row.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Mp3EditActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(big.getAbsolutePath(), next.getStringExtra("path"));
    }

    /** The scan fills the list the adapter shows only when it hands over its result on the UI thread. */
    @Test
    public void listChangesOnlyWhenTheScanResultArrives() {
        TestSupport.media("Music/a.mp3", 300);
        PausedExecutorService scan = new PausedExecutorService();
        // Routing AsyncTask through a paused executor lets the test run the background scan and
        // the UI hand-off as separate steps.
        ShadowPausedAsyncTask.overrideExecutor(scan);
        activity = Robolectric.buildActivity(AudioActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rvAudio);
        // runAll finishes the background part. The adapter must still be empty because the result
        // is delivered on the main looper, and only the idle below drains it.
        scan.runAll();
        assertEquals(0, rv.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rv.getAdapter().getItemCount());
    }

    /** A file the player can't open is not shown as playing. */
    @Test
    public void fileThatFailsToPlayIsNotShownPlaying() {
        // Unlike a.mp3 in the first test, bad.mp3 has no media info registered with
        // ShadowMediaPlayer.
        TestSupport.media("Music/bad.mp3", 300);
        activity = Robolectric.buildActivity(AudioActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rvAudio);
        assertTrue(TestSupport.idleUntil(() -> rv.getChildCount() == 1));
        rv.getChildAt(0).findViewById(R.id.icPlayMusic).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.ic_play_button, icon(rv.getChildAt(0)));
    }

    private static int icon(View row) {
        // Compares by the resource id the drawable was created from, which the shadow keeps,
        // rather than by drawable identity.
        return shadowOf(((android.widget.ImageView) row.findViewById(R.id.icPlayMusic)).getDrawable()).getCreatedFromResId();
    }

    /** A 10 s MPEG-1 Layer III stream, 128 kbps at 44.1 kHz: 383 frames of 417 bytes, silent. */
    private File mp3() {
        // 383 frames of 417 bytes is 159711 bytes. Only the three header bytes at the start of
        // each frame are set, and the rest stay zero.
        byte[] data = new byte[383 * 417];
        for (int i = 0; i < data.length; i += 417) {
            data[i] = (byte) 0xFF;
            data[i + 1] = (byte) 0xFB;
            data[i + 2] = (byte) 0x90;
        }
        File file = TestSupport.media("Music/song.mp3", data);
        Intent intent = new Intent(app, Mp3EditActivity.class).putExtra("path", file.getAbsolutePath());
        // The intent carries the file's path in the path extra, the same key AudioActivity puts on
        // the intent when it opens the cutter.
        activity = Robolectric.buildActivity(Mp3EditActivity.class, intent).setup().get();
        return file;
    }

    /**
     * The expectations below read progress values as seconds, e.g. choose(2, 5) on the 10 s file.
     */
    private void choose(int start, int end) {
        ((SeekBar) activity.findViewById(R.id.sbStart)).setProgress(start);
        ((SeekBar) activity.findViewById(R.id.sbEnd)).setProgress(end);
        click(R.id.btnSave);
    }

    private File[] saved() {
        File[] files = new File(AppUtils.getAudioStorageDirectory(activity)).listFiles();
        // listFiles returns null when the directory does not exist, and that case reads as no
        // saved files.
        return files == null ? new File[0] : files;
    }

    @Test
    public void cutsTwoToFiveSeconds() {
        File song = mp3();
        View screen = activity.getWindow().getDecorView();
        assertEquals("song.mp3", text(screen, R.id.tvFileName));
        assertEquals("Length: 00:10", text(screen, R.id.tvDuration));
        choose(2, 5);
        assertEquals(1, saved().length);
        File cut = saved()[0];
        // Cutting from 2 s to 5 s keeps 3 of 10 seconds, so the cut should be about 0.3 of the
        // source size, within 0.01; with equal-size frames, bytes scale with time.
        assertEquals(0.3, cut.length() / (double) song.length(), 0.01);
        assertTrue(text(screen, R.id.tvSavedPath).contains(cut.getAbsolutePath()));
    }

    @Test
    public void refusesStartNotBeforeEnd() {
        mp3();
        choose(5, 5);
        assertEquals("The start must be before the end", ShadowToast.getTextOfLatestToast());
        // The reversed pair, start 6 after end 3, must give a second toast, and neither attempt
        // may write a file.
        choose(6, 3);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(0, saved().length);
    }
}
