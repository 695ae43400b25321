package com.sg.norvivel;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sg.norvivel.activities.MainActivity;
import com.sg.norvivel.activities.VideoListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

import static com.sg.norvivel.VideoListTest.names;
import static com.sg.norvivel.VideoListTest.row;
import static com.sg.norvivel.VideoListTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 4, the folders page. */
@RunWith(RobolectricTestRunner.class)
public class FoldersTest {
    private MainActivity main;
    private RecyclerView rv;
    private File movies;

    @Before
    public void setUp() {
        android.app.Application app = TestSupport.freshApp(true);
        movies = TestSupport.media("Movies/x.mp4", 1024).getParentFile();
        TestSupport.media("Movies/y.mkv", 1024);
        TestSupport.media("camera/z.mp4", 10);
        TestSupport.media("camera/readme.txt", 10);
        TestSupport.media(".folder/h.mp4", 10);
        main = VideoListTest.main(app);
        rv = VideoListTest.list(main, 0);
        assertTrue(TestSupport.idleUntil(() -> names(rv).size() == 3));
    }

    @Test
    public void listsAllFirstThenFoldersAndOpensOne() {
        assertEquals(Arrays.asList("All", "camera", "Movies"), names(rv));
        assertEquals("3 Videos", text(row(rv, "All"), R.id.tvFileCount));
        assertEquals("1 Videos", text(row(rv, "camera"), R.id.tvFileCount));
        assertEquals("2 Videos", text(row(rv, "Movies"), R.id.tvFileCount));
        row(rv, "Movies").performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), open.getComponent().getClassName());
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
}
