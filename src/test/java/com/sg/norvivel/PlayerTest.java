/*
 * Robolectric tests drive PlayerActivity the way the video lists open it: an intent with a list of
 * paths and a start index, then two seconds of main-looper time so playback is already under way.
 * Each test works on two one-minute videos made in setUp, reaching controls through content
 * descriptions, view ids, the latest dialog or the latest popup menu. The playing position comes
 * from the player manager's shared media controller, and saved positions come from the database's
 * played-video rows, so resume, next, previous and delete checks compare the two. Its static
 * helpers are reused by the pop-up tests.
 */
package com.sg.norvivel;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;


import com.sg.norvivel.activities.PlayerActivity;
import com.sg.norvivel.datalayers.storage.DaoAccess;
import com.sg.norvivel.datalayers.storage.PlayListData;
import com.sg.norvivel.datalayers.storage.PlayerDatabase;
import com.sg.norvivel.services.PopUpPlayerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import tcking.github.com.giraffeplayer2.PlayerManager;
import tcking.github.com.giraffeplayer2.VideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private Application app;
    /**
     * a is always index 0 and b index 1 of the list that open(int) passes.
     */
    private File a, b;
    /**
     * Read-only use: the tests look up saved positions and playlist rows through it, never write.
     */
    private DaoAccess dao;
    /**
     * Reassigned by every open(int), so after a reopen the assertions look at the newest activity,
     * not the one that was stopped.
     */
    private ActivityController<PlayerActivity> controller;
    private PlayerActivity activity;

    @Before
    public void setUp() {
        app = TestSupport.freshApp(true);
        a = video("Movies/a.mp4");
        b = video("Movies/b.mp4");
        dao = PlayerDatabase.getInstance(app).daoAccess();
    }

    /** A video file the device can decode: one minute long. */
    static File video(String path) {
        File file = TestSupport.media(path, 1000);
        // MediaInfo(60000, 0) gives the path a 60000 ms duration and no preparation delay;
        // ShadowMediaPlayer only plays data sources registered this way.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        return file;
    }

    /** Opens the player as the lists do and lets it play for 2 s. */
    static ActivityController<PlayerActivity> open(int position, File... files) {
        ArrayList<String> paths = new ArrayList<>();
        // Paths keep the argument order, so the "position" extra indexes into the files as given.
        for (File file : files) paths.add(file.getPath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
                .putStringArrayListExtra("paths", paths).putExtra("position", position);
        // setup() runs create, start and resume, so the player has started by the time it returns.
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        // After these 2000 ms the position is above 0; the stop tests rely on at least 1000 ms
        // being saved.
        idle(2000);
        return controller;
    }

    private void open(int position) {
        controller = open(position, a, b);
        activity = controller.get();
    }

    static void idle(long ms) {
        // The shadow player's progress follows this looper clock, so idling is how the tests let
        // playback time pass.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    static List<View> find(Activity activity, String text, int flags) {
        ArrayList<View> found = new ArrayList<>();
        // Matching is case-insensitive and by containment, so "a.mp4" also matches any longer text
        // that includes it.
        activity.getWindow().getDecorView().findViewsWithText(found, text, flags);
        return found;
    }

    /** Taps the controller's "more" view, then the item. */
    static void menu(Activity activity, int itemId) {
        // get(0) throws when nothing has the "More" description, so a missing control fails the
        // test at once.
        find(activity, "More", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION).get(0).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calling the registered item listener with the found item does what a tap on that item
        // would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        // 100 ms lets work the item posted to the main looper run before the caller asserts.
        idle(100);
    }

    /** Taps the controller's view with this description. */
    static void tap(Activity activity, String description) {
        find(activity, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION).get(0).performClick();
    }

    /** Pause holds the position, play goes on from there, and letting go of the bar at its middle plays from there. */
    static void pausePlayAndSeek(Activity activity) {
        tap(activity, "Pause");
        int paused = progress();
        idle(1000);
        // A paused player must not move while the clock runs on for 1000 ms.
        assertEquals(paused, progress());
        tap(activity, "Play");
        idle(1000);
        // One second of play should add about 1000 ms; the 500 to 1500 ms window allows for looper
        // timing.
        assertTrue(progress() > paused + 500 && progress() < paused + 1500);
        SeekBar bar = (SeekBar) find(activity, "Position", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION).get(0);
        // Starting a touch before setProgress mirrors a drag, so the jump is made when tracking
        // stops rather than on each change.
        shadowOf(bar).getOnSeekBarChangeListener().onStartTrackingTouch(bar);
        bar.setProgress(bar.getMax() / 2);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        idle(100);
        // The middle of the bar maps to half of the 60000 ms duration, so 30000 ms, plus at most
        // 100 ms of playback during the idle.
        assertTrue(progress() >= 30000 && progress() <= 30100);
    }

    private boolean shows(String text) {
        return !find(activity, text, View.FIND_VIEWS_WITH_TEXT).isEmpty();
    }

    private VideoView videoView() {
        return activity.findViewById(R.id.video_view);
    }

    private static int progress() {
        // Static and taken from the PlayerManager singleton, so it reports whichever video view
        // the manager drives, in any activity.
        return PlayerManager.getInstance().getDefaultMediaController().getProgress();
    }

    private void click(int id) {
        videoView().findViewById(id).performClick();
    }

    private int icon(int id) {
        // getCreatedFromResId gives the drawable resource the image was inflated from, so icons
        // can be compared with R.drawable ids.
        return shadowOf(((ImageView) videoView().findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private long saved(File file) {
        // The stored duration is compared against progress(), so both are in milliseconds.
        return dao.getPlayedVideoListDataByPath(file.getPath()).getTimeDuration();
    }

    @Test
    public void playsTheVideoAtThePosition() {
        open(1);
        // Position 1 in the list a, b picks b.
        assertTrue(shows("b.mp4"));
        assertTrue(videoView().getPlayer().isPlaying());
        int first = progress();
        idle(1000);
        // first is already above 0 because open idled 2000 ms before returning.
        assertTrue(first > 0 && progress() > first);
    }

    @Test
    public void stopSavesThePositionAndTheResumeDialogOffersIt() {
        open(0);
        // Pausing then stopping, as leaving the screen would, is what must save the position;
        // after 2 s of play it is at least 1000 ms.
        controller.pause().stop();
        long saved = saved(a);
        assertTrue(saved >= 1000);

        open(0);
        // Reopening a video with a saved position shows the resume dialog instead of playing at
        // once.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("a.mp4", ((TextView) dialog.findViewById(R.id.tvFileName)).getText().toString());
        dialog.findViewById(R.id.tvResume).performClick();
        idle(500);
        // Resume must start at or past the saved position.
        assertTrue(progress() >= saved);

        open(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvStartOver).performClick();
        idle(500);
        // Start over plays from earlier than the saved position.
        assertTrue(videoView().getPlayer().isPlaying() && progress() < saved);

        open(0);
        // Backing out of the resume dialog closes the player rather than playing.
        ShadowDialog.getLatestDialog().onBackPressed();
        idle(100);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nextSavesThePositionAndPreviousGoesBack() {
        open(0);
        click(R.id.ivNext);
        idle(500);
        assertTrue(shows("b.mp4") && !shows("a.mp4"));
        // The video view's URI is checked as well as the title, so the label and the source must
        // both have moved to b.
        assertEquals(Uri.fromFile(b), videoView().getVideoInfo().getUri());
        assertTrue(videoView().getPlayer().isPlaying());
        // Leaving a by Next must have stored a's position, as a stop would.
        assertTrue(saved(a) >= 1000);
        // ivPreview is the previous button; from b it goes back to a.
        click(R.id.ivPreview);
        idle(500);
        assertTrue(shows("a.mp4") && videoView().getPlayer().isPlaying());
    }

    @Test
    public void controllerPausesPlaysSeeksAndRestartsAfterInfo() {
        open(0);
        pausePlayAndSeek(activity);
        menu(activity, R.id.info);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOK).performClick();
        idle(500);
        // Closing the info dialog leaves the player paused, so Play is needed to go on.
        assertFalse(videoView().getPlayer().isPlaying());
        tap(activity, "Play");
        idle(500);
        assertTrue(videoView().getPlayer().isPlaying());
    }

    /** Opens b, which was left at 2 s or more, and chooses Resume. */
    private long resumeB() {
        open(1);
        // Stopping after 2 s of play stores b's position, which the next open offers to resume.
        controller.pause().stop();
        open(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvResume).performClick();
        idle(500);
        // The returned value is b's saved position, which later checks use as a level a fresh
        // start stays under.
        return saved(b);
    }

    @Test
    public void previousAndDeleteAfterAResumeStartFromTheBeginning() {
        long saved = resumeB();
        click(R.id.ivPreview);
        idle(500);
        assertEquals(Uri.fromFile(a), videoView().getVideoInfo().getUri());
        // a was never saved, so being below b's saved position shows the resume offset did not
        // carry over to a.
        assertTrue(progress() < saved);

        resumeB();
        menu(activity, R.id.delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOK).performClick();
        // The provider approves the deletion first, then the result the confirmation would return
        // is delivered.
        TestMediaProvider.approveDelete();
        shadowOf(activity).callOnActivityResult(1292, Activity.RESULT_OK, null);
        idle(500);
        // Deleting b at index 1 leaves only a, which the player switches to and plays from the
        // start.
        assertEquals(Uri.fromFile(a), videoView().getVideoInfo().getUri());
        assertTrue(progress() < saved);
    }

    @Test
    public void muteTogglesMusicVolumeAndResizeCyclesTheAspect() {
        AudioManager audio = app.getSystemService(AudioManager.class);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        open(0);
        click(R.id.ivMute);
        // Mute sets the music stream to 0.
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.ic_volume_off_white_36dp, icon(R.id.ivMute));
        click(R.id.ivMute);
        // Unmute restores the volume that was set before muting (5), not a fixed level.
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.ic_volume_up_white_36dp, icon(R.id.ivMute));

        // Seven taps through six aspect icons: the seventh tap brings back the icon of the first,
        // so the modes cycle.
        for (int resource : new int[]{R.drawable.ic_fullscreen, R.drawable.ic_crop, R.drawable.ic_16_9_icon02,
                R.drawable.ic_3_4_43size, R.drawable.ic_100screen, R.drawable.ic_stretch, R.drawable.ic_fullscreen}) {
            click(R.id.ivResize);
            assertEquals(resource, icon(R.id.ivResize));
        }
    }

    @Test
    public void deleteRemovesTheVideoAndPlaysTheNext() {
        open(0);
        menu(activity, R.id.delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOK).performClick();
        TestMediaProvider.approveDelete();
        shadowOf(activity).callOnActivityResult(1292, Activity.RESULT_OK, null);
        idle(500);
        assertFalse(a.exists());
        // Deleting a at index 0 moves the player to b, which was next in the list.
        assertEquals(Uri.fromFile(b), videoView().getVideoInfo().getUri());
        assertTrue(videoView().getPlayer().isPlaying());
        assertTrue(shows("b.mp4") && !shows("a.mp4"));
        click(R.id.ivPreview);
        // With a gone, b is the only entry, so Previous has nothing to go back to and stays on b.
        assertEquals(Uri.fromFile(b), videoView().getVideoInfo().getUri());
    }

    @Test
    public void addToPlaylistStoresTheVideoOnce() {
        a.setLastModified(1600000000000L);
        open(0);
        menu(activity, R.id.addToPlayList);
        assertEquals(app.getString(R.string.video_added_in_play_lisy), ShadowToast.getTextOfLatestToast());
        menu(activity, R.id.addToPlayList);
        // The second add is refused with a toast and adds no row.
        assertEquals(app.getString(R.string.already_added_in_playlist), ShadowToast.getTextOfLatestToast());
        List<PlayListData> rows = dao.getAllPlayListData();
        assertEquals(1, rows.size());
        assertEquals(a.getPath(), rows.get(0).getPath());
        // The row stores the file's modified time in seconds: 1600000000000 ms divided by 1000.
        assertEquals(1600000000L, rows.get(0).getCreatedDate());
    }

    @Test
    public void pickedSubtitleShowsEachCueAtItsTime() throws IOException {
        // Two cues: "First line" from 0 to 1 s, "Second line" from 2 to 4 s.
        File srt = TestSupport.media("Movies/a.srt", ("1\n00:00:00,000 --> 00:00:01,000\nFirst line\n\n"
                + "2\n00:00:02,000 --> 00:00:04,000\nSecond line\n").getBytes(StandardCharsets.UTF_8));
        open(0);
        menu(activity, R.id.subtilte);
        // The first item of the subtitle dialog opens the file picker that the helper checks.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        pickerOffersSrtAndSkipsAPickWithNoRow(activity);
        // The picked URI's id is the srt's index in the test provider's file list plus one, so
        // index 0 gives id 1.
        Uri picked = MediaStore.Files.getContentUri("external", TestMediaProvider.files(MediaStore.Files.getContentUri("external")).indexOf(srt) + 1);
        shadowOf(activity).callOnActivityResult(1000, Activity.RESULT_OK, new Intent().setData(picked));
        idle(600);
        // Seeing the first cue shows the position is back within the first second.
        assertTrue(shows("First line"));
        // The subtitle choice stops the video.
        tap(activity, "Play");
        // 3000 ms of play carries the position from the first cue's window into the second's, so
        // only the second line shows.
        idle(3000);
        assertTrue(shows("Second line") && !shows("First line"));
    }

    /** The srt picker asks for the type Android gives .srt files; a pick the media store has no row for loads nothing. */
    static void pickerOffersSrtAndSkipsAPickWithNoRow(Activity activity) {
        // getNextStartedActivityForResult takes the picker intent off the queue, so each call sees
        // a new one.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // The expected type comes from MimeTypeMap's mapping for "srt", not from a hard-coded
        // string.
        assertEquals(MimeTypeMap.getSingleton().getMimeTypeFromExtension("srt"), picker.getType());
        // Id 99 has no row in the test provider, so this pick must load nothing; callers then
        // check playback or deliver a real pick.
        shadowOf(activity).callOnActivityResult(1000, Activity.RESULT_OK, new Intent().setData(MediaStore.Files.getContentUri("external", 99)));
    }

    @Test
    public void shareSendsTheVideo() {
        open(0);
        menu(activity, R.id.send);
        // The chooser is started through the application, so it is read from the app's shadow, not
        // the activity's.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/mp4", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The video goes out as a content URI from the app's own provider authority, ending in the
        // file's path.
        assertEquals("com.sg.norvivel.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/Movies/a.mp4"));
    }

    @Test
    public void audioTrackWithoutTracksSaysSo() {
        open(0);
        menu(activity, R.id.audioTrack);
        assertEquals("No audio tracks", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void infoShowsTheFileDate() {
        long modified = 1600000000000L;
        a.setLastModified(modified);
        open(0);
        menu(activity, R.id.info);
        TextView date = ShadowDialog.getLatestDialog().findViewById(R.id.tvDate);
        // The expected text uses the JVM's default locale, as the screen does, so month names
        // match in any locale.
        assertEquals(new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault()).format(modified), date.getText().toString());
    }

    @Test
    public void popUpStartsTheServiceAtThePosition() {
        ShadowSettings.setCanDrawOverlays(true);
        open(0);
        // Taken before the menu tap, so the handed-over seekto can only be equal or later.
        int position = progress();
        menu(activity, R.id.popUpPlayer);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(PopUpPlayerService.class.getName(), service.getComponent().getClassName());
        assertEquals(a.getPath(), service.getStringExtra("path"));
        assertTrue(position > 0 && service.getIntExtra("seekto", 0) >= position);
        // Handing the video to the pop-up pauses the activity's own player.
        assertFalse(videoView().getPlayer().isPlaying());
    }

    @Test
    public void popUpWithoutOverlayPermissionAsksForIt() {
        ShadowSettings.setCanDrawOverlays(false);
        open(0);
        menu(activity, R.id.popUpPlayer);
        // Without overlay permission no service is started; a dialog asks first.
        assertNull(shadowOf(app).getNextStartedService());
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOk).performClick();
        // OK in that dialog opens the system overlay-permission screen for a result.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        ShadowSettings.setCanDrawOverlays(true);
        // Once permission is granted, the result with request code 700 starts the pop-up service
        // with the same path.
        shadowOf(activity).callOnActivityResult(700, Activity.RESULT_OK, null);
        assertEquals(a.getPath(), shadowOf(app).getNextStartedService().getStringExtra("path"));
    }
}
