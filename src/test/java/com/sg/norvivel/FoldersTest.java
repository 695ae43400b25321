/*
 * Tests the folders page on Main's first tab. setUp writes videos into two folders, plus a text
 * file and a dot-prefixed folder, then opens Main and waits for three rows. The tests check the
 * counts and sizes shown, which folder a row opens, and how reloads triggered by broadcasts
 * replace the list. Row lookups and text reads come from VideoListTest helpers.
 */
package com.sg.norvivel;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sg.norvivel.activities.MainActivity;
import com.sg.norvivel.activities.VideoListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.Arrays;

import static com.sg.norvivel.VideoListTest.names;
import static com.sg.norvivel.VideoListTest.row;
import static com.sg.norvivel.VideoListTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The folders page. */
@RunWith(RobolectricTestRunner.class)
public class FoldersTest {
    private MainActivity main;
    private RecyclerView rv;
    private File movies;

    @Before
    public void setUp() {
        android.app.Application app = TestSupport.freshApp(true);
        // Movies holds two 1024-byte videos, so its total is shown as 2 KB; camera holds one video
        // and one text file.
        movies = TestSupport.media("Movies/x.mp4", 1024).getParentFile();
        TestSupport.media("Movies/y.mkv", 1024);
        TestSupport.media("camera/z.mp4", 10);
        TestSupport.media("camera/readme.txt", 10);
        // A video in a dot-prefixed folder is kept out of both the folder list and the All count.
        TestSupport.media(".folder/h.mp4", 10);
        main = VideoListTest.main(app);
        rv = VideoListTest.list(main, 0);
        // Three rows means the All row plus the two visible folders.
        assertTrue(TestSupport.idleUntil(() -> names(rv).size() == 3));
    }

    @Test
    public void listsAllFirstThenFoldersAndOpensOne() {
        assertEquals(Arrays.asList("All", "camera", "Movies"), names(rv));
        // All counts x, y and z: three videos, with the text file and the hidden video left out.
        assertEquals("3 Videos", text(row(rv, "All"), R.id.tvFileCount));
        assertEquals("1 Videos", text(row(rv, "camera"), R.id.tvFileCount));
        assertEquals("2 Videos", text(row(rv, "Movies"), R.id.tvFileCount));
        row(rv, "Movies").performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), open.getComponent().getClassName());
        // The folder reaches VideoListActivity as its path in the folPath extra.
        assertEquals(movies.getPath(), open.getStringExtra("folPath"));
    }

    @Test
    public void folderMenuShowsDetails() {
        row(rv, "Movies").findViewById(R.id.ivPopup).performClick();
        View details = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Movies", text(details, R.id.tvFileName));
        assertEquals("2 Videos", text(details, R.id.tvContains));
        assertEquals("2 KB", text(details, R.id.tvTotalSize));
        assertEquals(movies.getPath(), text(details, R.id.tvLocation));
    }

    @Test
    public void reloadDuringSearchShowsAndOpensTheFullList() {
        // The search ignores case: MOV keeps only Movies.
        VideoListTest.search(main, "MOV");
        assertEquals(Arrays.asList("Movies"), names(rv));
        main.sendBroadcast(new Intent("com.sg.norvivel.NEW_OPEN"));
        // A reload while a search is active shows the full list again, and a tap then opens the
        // row shown rather than a row of the filtered list.
        assertTrue(TestSupport.idleUntil(() -> names(rv).size() == 3));
        row(rv, "camera").performClick();
        assertEquals(new File(movies.getParentFile(), "camera").getPath(), shadowOf(main).getNextStartedActivity().getStringExtra("folPath"));
    }

    @Test
    public void folderLoadHandsItsListOverOnlyToAShownPage() {
        PausedExecutorService executor = new PausedExecutorService();
        // Background loads now wait in this executor until runAll, so the test decides when the
        // reload's work and its delivery to the main thread happen.
        ShadowPausedAsyncTask.overrideExecutor(executor);
        File z = new File(movies.getParentFile(), "camera/z.mp4");
        z.delete();
        main.sendBroadcast(new Intent("com.sg.norvivel.DELETE").putExtra("path", z.getPath()).putExtra("className", VideoListActivity.class.getName()));
        shadowOf(Looper.getMainLooper()).idle();
        // The reload has run in the background, but its result is still queued on the main looper.
        executor.runAll();
        // Tapped while the reload's result is on its way: the row shown opens.
        row(rv, "Movies").performClick();
        assertEquals(movies.getPath(), shadowOf(main).getNextStartedActivity().getStringExtra("folPath"));
        shadowOf(Looper.getMainLooper()).idle();
        // Once delivered, camera has no videos left, so only All and Movies remain.
        assertEquals(Arrays.asList("All", "Movies"), names(rv));

        // Leaving Main while its pages load.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
