/*
 * Tests the playlist page, Main's third tab. setUp writes three videos, stores each as a playlist
 * row through the DAO, opens the tab and checks the rows. The tests search, tap, remove, delete,
 * rename and multi-select rows, and check that the files on disk, the playlist rows in the
 * database and the names in the list agree. They also check which file a tap plays after the list
 * has been filtered or shortened. Deletes and renames finish only when the test delivers the
 * matching activity result to the fragment.
 */
package com.sg.norvivel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.sg.norvivel.activities.MainActivity;
import com.sg.norvivel.activities.VideoListActivity;
import com.sg.norvivel.datalayers.storage.DaoAccess;
import com.sg.norvivel.datalayers.storage.PlayListData;
import com.sg.norvivel.datalayers.storage.PlayerDatabase;
import com.sg.norvivel.fragments.PlayListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import app.ui.DateTimeUtils;

import static com.sg.norvivel.VideoListTest.HOUR;
import static com.sg.norvivel.VideoListTest.click;
import static com.sg.norvivel.VideoListTest.menu;
import static com.sg.norvivel.VideoListTest.names;
import static com.sg.norvivel.VideoListTest.played;
import static com.sg.norvivel.VideoListTest.row;
import static com.sg.norvivel.VideoListTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The playlist page. */
@RunWith(RobolectricTestRunner.class)
public class PlayListTest {
    private MainActivity main;
    private Fragment playList;
    private RecyclerView rv;
    private DaoAccess dao;
    /**
     * Holds p0, p1 and p2 in insertion order, the order in which the list shows them.
     */
    private final File[] files = new File[3];

    @Before
    public void setUp() {
        Application app = TestSupport.freshApp(true);
        dao = PlayerDatabase.getInstance(app).daoAccess();
        for (int i = 0; i < 3; i++) {
            files[i] = VideoListTest.video(app, "Movies/p" + i + ".mp4", 10, 30 * 24 * HOUR, 1000);
            PlayListData data = new PlayListData();
            data.setPath(files[i].getPath());
            data.setName(files[i].getName());
            // The created date is stored in seconds, taken from the file's modification time in
            // milliseconds.
            data.setCreatedDate(files[i].lastModified() / 1000);
            dao.insertToPlayList(data);
        }
        main = VideoListTest.main(app);
        tap(main, R.id.llPlayList);
        playList = VideoListTest.page(main, 2);
        rv = VideoListTest.list(main, 2);
        assertEquals(Arrays.asList("p0.mp4", "p1.mp4", "p2.mp4"), names(rv));
    }

    @Test
    public void tapWhileSearchingPlaysTheRightVideo() {
        VideoListTest.search(main, "P2");
        // Search ignores case: P2 finds p2.mp4.
        assertEquals(Arrays.asList("p2.mp4"), names(rv));
        row(rv, "p2.mp4").performClick();
        // A tap in the filtered list must play the file of the row tapped, not the file at the
        // same position in the full list.
        assertEquals(files[2].getPath(), played(main));
    }

    @Test
    public void removeDeleteAndProperties() {
        menu(rv, "p0.mp4", R.id.llRemoveFromPlaylist);
        // Removing from the playlist drops only the database row; the file stays on disk.
        assertNull(dao.getPlayListDataByPath(files[0].getPath()));
        assertTrue(files[0].exists());
        row(rv, "p2.mp4").performClick();
        // After the removal p2 has moved up a position, and a tap still plays it.
        assertEquals(files[2].getPath(), played(main));

        menu(rv, "p1.mp4", R.id.llDelete);
        click(R.id.tvOK);
        TestMediaProvider.approveDelete();
        // The delete completes only once the fragment gets RESULT_OK for its request, after the
        // media provider's approval.
        playList.onActivityResult(1292, Activity.RESULT_OK, null);
        assertFalse(files[1].exists());
        assertNull(dao.getPlayListDataByPath(files[1].getPath()));
        assertEquals(Arrays.asList("p2.mp4"), names(rv));
        row(rv, "p2.mp4").performClick();
        assertEquals(files[2].getPath(), played(main));

        menu(rv, "p2.mp4", R.id.llProperty);
        // The properties dialog shows the file's modification date as formatted by DateTimeUtils.
        assertEquals(DateTimeUtils.formatDate(files[2].lastModified()),
                VideoListTest.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tvDate));
    }

    @Test
    public void renameWhileSearchingUpdatesTheRow() {
        VideoListTest.search(main, "p1");
        menu(rv, "p1.mp4", R.id.llRename);
        // The rename dialog opens once the fragment gets RESULT_OK under this code.
        playList.onActivityResult(1224, Activity.RESULT_OK, null);
        File renamed = VideoListTest.renameToClip(files[1]);
        // The database row moves to the new path and takes the new name.
        assertEquals("clip.mp4", dao.getPlayListDataByPath(renamed.getPath()).getName());
        assertNull(dao.getPlayListDataByPath(files[1].getPath()));
        tap(main, R.id.ivCross);
        // Clearing the search shows the renamed row where p1 was, keeping the order.
        assertEquals(Arrays.asList("p0.mp4", "clip.mp4", "p2.mp4"), names(rv));
        row(rv, "clip.mp4").performClick();
        assertEquals(renamed.getPath(), played(main));
    }

    @Test
    public void selectShareAndDeleteSelected() {
        // A long press starts selection with p0, and a tap then adds p2 instead of playing it.
        RecentTest.longPress(row(rv, "p0.mp4"));
        row(rv, "p2.mp4").performClick();
        assertEquals("2/3 selected", ((TextView) main.findViewById(R.id.tvCount)).getText().toString());
        Intent share = VideoListTest.shared(main);
        assertEquals(2, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        tap(main, R.id.ivDelete);
        click(R.id.tvOK);
        TestMediaProvider.approveDelete();
        playList.onActivityResult(1991, Activity.RESULT_OK, null);
        assertFalse(files[0].exists() || files[2].exists());
        // Of the three playlist rows, only p1's is left.
        assertEquals(1, dao.getAllPlayListData().size());
        assertEquals(Arrays.asList("p1.mp4"), names(rv));
    }

    /** Broadcasts as another screen does. */
    private void send(Intent intent) {
        main.sendBroadcast(intent.putExtra("className", VideoListActivity.class.getName()));
        // Idling delivers the broadcast before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deleteBroadcastsBeforeTheViewExists() {
        PlayListFragment early = new PlayListFragment();
        // The fragment is capped at CREATED, so it is created but never gets a view.
        main.getSupportFragmentManager().beginTransaction().add(early, "early").setMaxLifecycle(early, Lifecycle.State.CREATED).commitNow();
        send(new Intent("com.sg.norvivel.DELETE").putExtra("path", files[0].getPath()));
        send(new Intent("com.sg.norvivel.DELETE").putStringArrayListExtra("remove_list", new ArrayList<>(Collections.singletonList(files[1].getPath()))));
        // A broadcast with an unrelated action must be ignored.
        send(new Intent("hello"));
        assertNull(early.getView());
        // The two deletes, one by a single path and one by a path list, leave one of the three
        // rows, and no view was created to show them.
        assertEquals(1, dao.getAllPlayListData().size());
    }

    @Test
    public void renamedElsewhereThenHereKeepsTheExtension() {
        File moved = new File(files[1].getParent(), "my.clip.mp4");
        assertTrue(files[1].renameTo(moved));
        send(new Intent("com.sg.norvivel.MODIFY").putExtra("oldPath", files[1].getPath()).putExtra("newPath", moved.getPath()));
        // The MODIFY broadcast replaces the row in place and keeps its full name with both dots.
        assertEquals(Arrays.asList("p0.mp4", "my.clip.mp4", "p2.mp4"), names(rv));
        row(rv, "my.clip.mp4").performClick();
        assertEquals(moved.getPath(), played(main));

        menu(rv, "my.clip.mp4", R.id.llRename);
        playList.onActivityResult(1224, Activity.RESULT_OK, null);
        // Only the last extension is cut off for editing, so the dialog shows my.clip.
        assertEquals("my.clip", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edtFileName)).getText().toString());
        VideoListTest.rename("new");
        // Renaming to new puts the .mp4 extension back.
        assertEquals("new.mp4", dao.getPlayListDataByPath(new File(moved.getParent(), "new.mp4").getPath()).getName());
    }
}
