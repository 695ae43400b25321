/*
 * Runs a folder's video list on four videos of different size, age, duration and type, and checks
 * its sorts, search, selection, row menu, rename and delete flows. Deletes go through the test
 * media store: the app's request is recorded, approveDelete removes the files, and the test
 * delivers the activity result by hand with the request code of that flow. The static helpers find
 * rows by their shown names after forcing a layout, and played reads the path that a started
 * player intent points at.
 */
package com.sg.norvivel;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.common.module.storage.AppPref;
import com.sg.norvivel.activities.MainActivity;
import com.sg.norvivel.activities.PlayerActivity;
import com.sg.norvivel.activities.VideoListActivity;
import com.sg.norvivel.datalayers.storage.PlayedVideoListData;
import com.sg.norvivel.datalayers.storage.PlayerDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ui.AppUtils;
import app.ui.DateTimeUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A folder's video list; its static helpers serve the other list tests too. */
@RunWith(RobolectricTestRunner.class)
public class VideoListTest {
    /**
     * One hour in milliseconds, used for file ages.
     */
    static final long HOUR = 3600_000L;
    private Application app;
    private VideoListActivity activity;
    private RecyclerView rv;
    private File a, b, c, d;

    /** Main, consent already given, the backend answering with its default data. */
    static MainActivity main(Application app) {
        AppPref.getInstance(app).setValue("ADS_CONSENT_SET_KEY", true);
        TestSupport.backend(TestSupport.DEFAULT_DATA);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static Fragment page(MainActivity main, int page) {
        return ((FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.vpMain)).getAdapter()).getItem(page);
    }

    static RecyclerView list(MainActivity main, int page) {
        // Page 0 is read from rvFolders; every other page is read from rvVideo.
        return page(main, page).getView().findViewById(page == 0 ? R.id.rvFolders : R.id.rvVideo);
    }

    /** ButterKnife's listeners take one click per looper turn. */
    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void search(Activity activity, String text) {
        // Tapping the search icon opens the bar; the text is then set directly, and the tests read
        // the list right after without waiting.
        tap(activity, R.id.ivSearch);
        ((EditText) activity.findViewById(R.id.edtSearch)).setText(text);
    }

    /** A video of the given size and age, with its duration as the media player reports it. */
    static File video(Application app, String path, int size, long age, int duration) {
        File file = TestSupport.media(path, size);
        // The age is counted back from now and set through the file's modified time.
        file.setLastModified(System.currentTimeMillis() - age);
        // Robolectric's media player reports this duration for the file's uri as the app builds
        // it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, AppUtils.getFileUri(app, file)), new ShadowMediaPlayer.MediaInfo(duration, 0));
        return file;
    }

    /** The names the list shows, top to bottom. */
    static List<String> names(RecyclerView rv) {
        // A fixed 480 by 4000 layout makes the RecyclerView bind its rows; only laid-out children
        // are read, in screen order.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) names.add(text(rv.getChildAt(i), R.id.tvFileName));
        return names;
    }

    static View row(RecyclerView rv, String name) {
        // Uses the shown position of the name, so a filtered or regrouped list still finds the
        // right view.
        return rv.getChildAt(names(rv).indexOf(name));
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Opens the row's menu and clicks one of its items. */
    static void menu(RecyclerView rv, String name, int item) {
        row(rv, name).findViewById(R.id.ivPopup).performClick();
        click(item);
    }

    static void click(int id) {
        // Acts on whichever dialog opened last, such as a row menu or a confirm dialog.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /** The video the last started player opens. */
    static String played(Activity activity) {
        // Takes started intents in order, dropping those that are not for the player, and returns
        // on the first player intent. The result is the entry of its "paths" list at its
        // "position".
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(PlayerActivity.class.getName())) {
                return i.getStringArrayListExtra("paths").get(i.getIntExtra("position", -1));
            }
        }
        return null;
    }

    /** Types a name into the rename dialog and presses OK. */
    static Dialog rename(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtFileName)).setText(name);
        dialog.findViewById(R.id.tvOK).performClick();
        return dialog;
    }

    /** The rename dialog refuses an empty name, then renames to "clip", keeping the extension. */
    static File renameToClip(File file) {
        // A name of a single space counts as empty, and the error text is checked on the field.
        Dialog dialog = rename(" ");
        assertTrue(dialog.isShowing());
        assertEquals("please enter name", ((EditText) dialog.findViewById(R.id.edtFileName)).getError().toString());
        rename("clip");
        File renamed = new File(file.getParent(), "clip" + file.getName().substring(file.getName().lastIndexOf('.')));
        assertTrue(renamed.exists() && !file.exists());
        return renamed;
    }

    /** The share chooser's intent after clicking share. */
    static Intent shared(Activity activity) {
        tap(activity, R.id.ivShare);
        // The share chooser carries the send intent in its EXTRA_INTENT extra.
        return shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Before
    public void setUp() {
        app = TestSupport.freshApp(true);
        // Sizes, ages and durations differ so that each sort has one order. By size: b 100, d 200,
        // c 300, a 400. By age: b 1 h, a 2 h, d 3 h, c 4 h. By duration: c 1 s, a 2 s, d 3 s, b 4
        // s.
        a = video(app, "My.Videos/a.mp4", 400, 2 * HOUR, 2000);
        b = video(app, "My.Videos/b.mkv", 100, HOUR, 4000);
        c = video(app, "My.Videos/c.mp4", 300, 4 * HOUR, 1000);
        d = video(app, "My.Videos/d.mkv", 200, 3 * HOUR, 3000);
        // A text file in the same folder must not show, so the list waits for exactly four rows.
        TestSupport.media("My.Videos/notes.txt", 10);
        Intent intent = new Intent(app, VideoListActivity.class).putExtra("folPath", a.getParent()).putExtra("folderName", "My.Videos");
        activity = Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
        rv = activity.findViewById(R.id.rvVideo);
        assertTrue(TestSupport.idleUntil(() -> names(rv).size() == 4));
    }

    private void sort(int choice, String... expected) {
        tap(activity, R.id.ivMenu);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
        // Waits for the new order before asserting, so a failure shows the list as it stands.
        TestSupport.idleUntil(() -> names(rv).equals(Arrays.asList(expected)));
        assertEquals(Arrays.asList(expected), names(rv));
    }

    @Test
    public void sortsEachWay() {
        // Play records of 40, 20 and 10 for b, d and a; c has none.
        for (Object[] p : new Object[][]{{b, 40L}, {d, 20L}, {a, 10L}}) {
            PlayedVideoListData played = new PlayedVideoListData();
            played.setPath(((File) p[0]).getPath());
            played.setTimeDuration((Long) p[1]);
            PlayerDatabase.getInstance(app).daoAccess().insertDataToPlayedVideoList(played);
        }
        // Only b gets a location.
        ShadowMediaMetadataRetriever.addMetadata(b.getPath(), MediaMetadataRetriever.METADATA_KEY_LOCATION, "+10.5+20.5/");
        sort(0, "a.mp4", "b.mkv", "c.mp4", "d.mkv");
        // The expected orders follow the data. Choice 5 puts the mp4 files before the mkv files,
        // and choice 2 puts b, which has a location, first. Choice 1 follows play records from
        // most to none, choice 3 sorts by size from smallest, choice 6 by duration from shortest,
        // and choice 4 by age from newest.
        sort(5, "a.mp4", "c.mp4", "b.mkv", "d.mkv");
        sort(2, "b.mkv", "a.mp4", "c.mp4", "d.mkv");
        sort(1, "b.mkv", "d.mkv", "a.mp4", "c.mp4");
        sort(3, "b.mkv", "d.mkv", "c.mp4", "a.mp4");
        sort(6, "c.mp4", "a.mp4", "d.mkv", "b.mkv");
        sort(4, "b.mkv", "a.mp4", "d.mkv", "c.mp4");
        row(rv, "d.mkv").performClick();
        assertEquals(d.getPath(), played(activity));
    }

    @Test
    public void searchFiltersByName() {
        // Upper-case "C." matches only c.mp4.
        search(activity, "C.");
        assertEquals(Arrays.asList("c.mp4"), names(rv));
        row(rv, "c.mp4").performClick();
        assertEquals(c.getPath(), played(activity));
        tap(activity, R.id.ivCross);
        assertEquals(4, names(rv).size());
    }

    @Test
    public void selectShareAndDeleteSelected() {
        // A long click starts selection with a, and a plain click then adds c.
        row(rv, "a.mp4").performLongClick();
        row(rv, "c.mp4").performClick();
        TextView count = activity.findViewById(R.id.tvCount);
        assertEquals("2/4 selected", count.getText().toString());
        Intent share = shared(activity);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals(2, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        tap(activity, R.id.ivDelete);
        click(R.id.tvOK);
        TestMediaProvider.approveDelete();
        // The multi-row delete's result comes back under code 1991, delivered by hand once the
        // files are gone.
        shadowOf(activity).callOnActivityResult(1991, Activity.RESULT_OK, null);
        assertFalse(a.exists() || c.exists());
        assertEquals(2, names(rv).size());
        row(rv, "b.mkv").performLongClick();
        // The earlier selection is gone after the delete, so b alone counts as one of two.
        assertEquals("1/2 selected", count.getText().toString());
    }

    @Test
    public void rowMenuAddsToPlaylistAndDeletes() {
        menu(rv, "b.mkv", R.id.llAddtoPlayList);
        assertNotNull(PlayerDatabase.getInstance(app).daoAccess().getPlayListDataByPath(b.getPath()));

        // The first shown row is used as it stands, whatever the default order puts there.
        String first = names(rv).get(0);
        menu(rv, first, R.id.llDelete);
        click(R.id.tvOK);
        TestMediaProvider.approveDelete();
        // The single-row delete's result comes back under code 1292.
        shadowOf(activity).callOnActivityResult(1292, Activity.RESULT_OK, null);
        assertFalse(new File(a.getParent(), first).exists() || names(rv).contains(first));
        // Clicking the last of the three remaining rows checks that each row still maps to its own
        // file.
        String last = names(rv).get(2);
        row(rv, last).performClick();
        assertEquals(new File(a.getParent(), last).getPath(), played(activity));
    }

    @Test
    public void rowMenuRenamesWhileSearching() {
        sort(0, "a.mp4", "b.mkv", "c.mp4", "d.mkv");
        search(activity, "c");
        menu(rv, "c.mp4", R.id.llRename);
        // Code 1224 answers the rename's request; the name dialog is then the latest dialog.
        shadowOf(activity).callOnActivityResult(1224, Activity.RESULT_OK, null);
        File renamed = renameToClip(c);
        tap(activity, R.id.ivCross);
        // Clearing the search shows the renamed file in c's place.
        assertEquals(Arrays.asList("a.mp4", "b.mkv", "clip.mp4", "d.mkv"), names(rv));
        row(rv, "clip.mp4").performClick();
        assertEquals(renamed.getPath(), played(activity));
    }

    @Test
    public void rowMenuActsOnTheGroupedRow() {
        // With a location only on d, the location sort moves d to the top and keeps the others in
        // name order.
        ShadowMediaMetadataRetriever.addMetadata(d.getPath(), MediaMetadataRetriever.METADATA_KEY_LOCATION, "-33.8688+151.2093/");
        sort(0, "a.mp4", "b.mkv", "c.mp4", "d.mkv");
        sort(2, "d.mkv", "a.mp4", "b.mkv", "c.mp4");
        menu(rv, "c.mp4", R.id.llRename);
        shadowOf(activity).callOnActivityResult(1224, Activity.RESULT_OK, null);
        File renamed = renameToClip(c);
        menu(rv, "b.mkv", R.id.llDelete);
        click(R.id.tvOK);
        TestMediaProvider.approveDelete();
        shadowOf(activity).callOnActivityResult(1292, Activity.RESULT_OK, null);
        assertFalse(b.exists());
        // Both the renamed row and the removed row are right while that sort is kept.
        assertEquals(Arrays.asList("d.mkv", "a.mp4", "clip.mp4"), names(rv));
        search(activity, "a");
        // A search followed by a clear rebuilds the list, and clip.mp4 must still open the renamed
        // file.
        tap(activity, R.id.ivCross);
        row(rv, "clip.mp4").performClick();
        assertEquals(renamed.getPath(), played(activity));
    }

    @Test
    public void selectionInAGroupedListDeletesTheShownRows() {
        sort(0, "a.mp4", "b.mkv", "c.mp4", "d.mkv");
        sort(5, "a.mp4", "c.mp4", "b.mkv", "d.mkv");
        row(rv, "c.mp4").performLongClick();
        row(rv, "d.mkv").performClick();
        tap(activity, R.id.ivDelete);
        click(R.id.tvOK);
        TestMediaProvider.approveDelete();
        shadowOf(activity).callOnActivityResult(1991, Activity.RESULT_OK, null);
        // Only the two selected rows, c and d, are removed from the grouped list.
        assertTrue(a.exists() && b.exists() && !c.exists() && !d.exists());
        assertEquals(Arrays.asList("a.mp4", "b.mkv"), names(rv));
        // The player deleting a video tells this list by broadcast.
        app.sendBroadcast(new Intent("com.sg.norvivel.DELETE").putExtra("path", a.getPath()).putExtra("className", PlayerActivity.class.getName()));
        // Idling runs the broadcast receiver, after which a is gone from the list too.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("b.mkv"), names(rv));
    }

    @Test
    public void rowAndPropertiesShowTheFileDate() {
        String date = DateTimeUtils.formatDate(a.lastModified());
        // The row and the properties dialog both show the date formatted from the file's modified
        // time.
        assertEquals(date, text(row(rv, "a.mp4"), R.id.tvModifiedDate));
        menu(rv, "a.mp4", R.id.llProperty);
        assertEquals(date, text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tvDate));
    }
}
