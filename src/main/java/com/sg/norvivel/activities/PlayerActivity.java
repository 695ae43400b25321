/*
 * Plays a list of local video files passed in by intent, one at a time, and keeps how far each one
 * was watched in the played-video table. loadIntentData picks the first path. resumePlayback then
 * finds or creates that path's record and may ask whether to resume, and setupPlayer binds the
 * VideoView, its listener and the shared media controller. Controller buttons and the popup menu
 * lead to next, previous, mute, resize, delete, playlist, subtitle, share, info and pop-up player
 * actions, and the overlay, subtitle and delete flows come back through onActivityResult by
 * request code. videoPath, playlistPosition, videoPaths and playedVideo are shared by all these
 * paths, and playNext and onStop write the current progress back under videoPath.
 */
package com.sg.norvivel.activities;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.Configuration;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupMenu;

import app.listener.ReadyListener;
import app.ui.AdsManager;
import app.ui.AppDialogs;
import app.ui.AppUtils;
import app.ui.logging.AppLogger;

import butterknife.BindView;

import com.common.module.interfaces.OnViewClicked;
import com.sg.norvivel.R;
import com.sg.norvivel.datalayers.storage.DaoAccess;
import com.sg.norvivel.datalayers.storage.PlayListData;
import com.sg.norvivel.datalayers.storage.PlayedVideoListData;
import com.sg.norvivel.datalayers.storage.PlayerDatabase;
import com.sg.norvivel.services.PopUpPlayerService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import tcking.github.com.giraffeplayer2.DefaultMediaController;
import tcking.github.com.giraffeplayer2.GiraffePlayer;
import tcking.github.com.giraffeplayer2.PlayerListener;
import tcking.github.com.giraffeplayer2.PlayerManager;
import tcking.github.com.giraffeplayer2.VideoView;

import tv.danmaku.ijk.media.player.IjkTimedText;

/**
 * Registered as the audio focus listener when the player's onStart requests focus, and abandoned
 * as one in onStop.
 */
public class PlayerActivity extends BaseActivity implements AudioManager.OnAudioFocusChangeListener {
    @BindView(R.id.video_view)
    VideoView videoView;
    /**
     * Stream volume saved when muting and restored when unmuting; it starts at 0, so unmuting a
     * stream that was already silent before any mute leaves it at 0.
     */
    private int savedVolume;
    String videoPath;
    /**
     * Index of videoPath inside videoPaths; next and previous wrap it around at both ends.
     */
    int playlistPosition;
    AudioManager audioManager;
    private String[] subtitleFormats;
    DefaultMediaController mediaController;
    /**
     * Mode value passed to the player's aspectRatio, chosen from resizeIndex in cycleResizeMode.
     */
    private int resizeMode = 0;
    DaoAccess daoAccess;
    /**
     * History record for videoPath; its time duration is the saved position used for resume,
     * written back on next and on stop.
     */
    PlayedVideoListData playedVideo;
    /**
     * Paths supplied by the intent; replaced in loadIntentData and shortened when a video is
     * deleted.
     */
    ArrayList<String> videoPaths = new ArrayList<>();
    /**
     * Index picked in the subtitle format dialog; it sets the picker MIME type and is handed to
     * the controller along with the picked path.
     */
    private int subtitleType;
    /**
     * True only when the user chose to resume in the dialog; the delayed seek started in the
     * player's onStart checks it.
     */
    boolean resumeFromSaved = false;
    /**
     * Handler for the subtitle loop; set to null in onPause and made again in onResume.
     */
    private Handler progressHandler = new Handler();
    /**
     * Refreshes subtitles every 500 ms by posting itself again, and keeps running until onPause
     * removes its callbacks.
     */
    private Runnable subtitleUpdater = new Runnable() {
        @Override
        public void run() {
            if (mediaController != null) {
                mediaController.subtitleExecution();
            }
            //update again in 500 ms
            progressHandler.postDelayed(this, 500);
        }
    };
    /**
     * Set once the pop-up player has been started; after that, back no longer shows an
     * interstitial.
     */
    boolean popUpLaunched = false;
    /**
     * Size of videoPaths, set in loadIntentData and removeCurrentVideo and used as the wrap limit
     * for next and previous.
     */
    int videoCount = 0;
    /**
     * Next step of the resize cycle; starting at 1 means the first tap selects mode 1.
     */
    int resizeIndex = 1;

    /**
     * On Android 11 and later, asks the user through MediaStore to confirm the deletion, and the
     * answer arrives in onActivityResult with requestCode. Below that it does nothing, and if the
     * request cannot be sent no result arrives.
     */
    private void requestMediaDelete(List<Uri> uriList, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            PendingIntent deleteRequest = MediaStore.createDeleteRequest(getContentResolver(), uriList);
            IntentSender intentSender = deleteRequest.getIntentSender();
            try {
                startIntentSenderForResult(intentSender, requestCode, null, 0, 0, 0, null);
            } catch (IntentSender.SendIntentException ignored) {

            }
        }
    }

    private void openSubtitlePicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // subtitleType is the index chosen in showSubtitleFormatDialog. An index outside 0 to 3
        // leaves no type on the intent. The result returns with request code 1000. Android has no
        // type for scc files and gives ass files audio/aac, so those two offer every file.
        switch (subtitleType) {
            case 0:
                intent.setType("application/x-subrip");
                break;
            case 1:
                intent.setType("*/*");
                break;
            case 2:
                intent.setType("*/*");
                break;
            case 3:
                intent.setType("text/xml");
                break;
        }

        startActivityForResult(intent, 1000);
    }

    /**
     * Custom deletion broadcast that carries the deleted path and this class's name as extras.
     */
    private void sendDeleteBroadcast(String path) {
        Intent intent = new Intent("com.sg.norvivel.DELETE");
        intent.putExtra("path", path);
        intent.putExtra("className", PlayerActivity.class.getName());
        sendBroadcast(intent);
    }

    /**
     * Bare hello action with no extras.
     */
    private void sendHelloBroadcast() {
        Intent intent = new Intent("hello");
        sendBroadcast(intent);
    }

    private void stopPopUpService() {
        Intent serviceIntent = new Intent(this, PopUpPlayerService.class);
        stopService(serviceIntent);
    }

    /**
     * Loads videoPath into the view, replaces the player listener and starts playback, then takes
     * the shared default controller and sets up its title and buttons. It runs again for every
     * video reached through resumePlayback, so the listener and the click handler are set anew
     * each time.
     */
    private void setupPlayer() {
        videoView.setVideoPath(videoPath);
        videoView.getPlayer().setPlayerListener(new PlayerListener() {
            @Override
            public void onPrepared(GiraffePlayer giraffePlayer) {
                giraffePlayer.start();
            }

            @Override
            public void onBufferingUpdate(GiraffePlayer giraffePlayer, int percent) {

            }

            @Override
            public boolean onInfo(GiraffePlayer giraffePlayer, int what, int extra) {
                return false;
            }

            @Override
            public boolean onError(GiraffePlayer giraffePlayer, int what, int extra) {
                return false;
            }

            @Override
            public void onCompletion(GiraffePlayer giraffePlayer) {
                //Yahan Time Duration update hoga
                AppLogger.log("onCompletion", "onCompletion");
                // Resets the saved position to 0, so the next time this path opens, resumePlayback
                // plays it from the start without the resume dialog.
                daoAccess.updatePlayedVideoListDataTime(0, videoPath);
            }

            @Override
            public void onPause(GiraffePlayer giraffePlayer) {

            }

            @Override
            public void onRelease(GiraffePlayer giraffePlayer) {

            }

            @Override
            public void onStart(GiraffePlayer giraffePlayer) {
                AppLogger.log("canSeekBackward", String.valueOf(giraffePlayer.canSeekBackward()));
                // Focus is requested as transient gain on every start; audioManager is null below
                // Android 6, so no request is made there.
                if (audioManager != null) {
                    audioManager.requestAudioFocus(PlayerActivity.this,
                            AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                }

                AppLogger.log("progress", String.valueOf(playedVideo.getTimeDuration()));

                // One-shot 200 ms timer. When it ends, the controller seeks only if a non-zero
                // saved position exists and resume was chosen. Example: saved 42000 with resume
                // chosen gives setProgress(42000); with start over chosen there is no seek.
                new CountDownTimer(200, 200) {

                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        if (playedVideo.getTimeDuration() != 0) {
                            if (resumeFromSaved)
                                mediaController.setProgress((int) playedVideo.getTimeDuration());
                        }
                    }
                }.start();

            }

            @Override
            public void onTargetStateChange(int oldState, int newState) {

            }

            @Override
            public void onCurrentStateChange(int oldState, int newState) {

            }

            @Override
            public void onDisplayModelChange(int oldModel, int newModel) {

            }

            @Override
            public void onSeekComplete(GiraffePlayer giraffePlayer) {

            }

            @Override
            public void onPreparing(GiraffePlayer giraffePlayer) {

            }

            @Override
            public void onTimedText(GiraffePlayer giraffePlayer, IjkTimedText text) {

            }

            @Override
            public void onLazyLoadProgress(GiraffePlayer giraffePlayer, int progress) {

            }

            @Override
            public void onLazyLoadError(GiraffePlayer giraffePlayer, String message) {

            }
        });
        videoView.getPlayer().start();
        // The controller comes from the PlayerManager singleton and is assigned only here, so the
        // methods that use mediaController without a null check expect setupPlayer to have run.
        mediaController = PlayerManager.getInstance().getDefaultMediaController();

        File file = new File(videoPath);
        mediaController.setNameTitle(file.getName());

        // Click handler for the controller's buttons; ids not listed do nothing.
        mediaController.setOnViewClicked(new OnViewClicked() {
            @Override
            public void onViewClickedPopUp(View view) {
                showPopupMenu(view);
            }

            @Override
            public void onViewClicked(int resId) {
                switch (resId) {
                    case R.id.ivBack:
                        onBackPressed();
                        break;
                    case R.id.ivNext:
                        playNext();
                        break;
                    case R.id.ivPreview:
                        playPrevious();
                        break;
                    // A volume of 0 counts as muted. Example: at volume 7 a tap saves 7 and sets
                    // 0, and the next tap restores 7. The flags value 0 shows no system volume UI.
                    case R.id.ivMute:
                        if (audioManager != null) {
                            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                            if (currentVolume == 0) {
                                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
                                if (mediaController != null) {
                                    mediaController.setMuteIcon(R.drawable.ic_volume_up_white_36dp);
                                }
                            } else {
                                savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                                if (mediaController != null) {
                                    mediaController.setMuteIcon(R.drawable.ic_volume_off_white_36dp);
                                }
                            }
                        }
                        break;
                    case R.id.ivResize:
                        cycleResizeMode();
                        break;
                }
            }
        });
    }

    /**
     * Builds a playlist row from the file (name, modification time, size and duration) and inserts
     * it only if no row with this path exists, then tells the user which case happened.
     */
    private void addToPlaylist() {
        PlayListData playListData = new PlayListData();
        playListData.setPath(videoPath);
        File file = new File(videoPath);
        playListData.setName(file.getName());
        // lastModified is in milliseconds, so dividing by 1000 stores seconds; for example
        // 1700000000123 becomes 1700000000.
        playListData.setCreatedDate(file.lastModified() / 1000);
        playListData.setSize(file.length());
        playListData.setDuration(AppUtils.getVideoDuration(file, this));

        PlayListData existingData = daoAccess.getPlayListDataByPath(videoPath);
        if (existingData != null && !TextUtils.isEmpty(existingData.getPath())) {
            showMessage(getString(R.string.already_added_in_playlist));

        } else {
            daoAccess.insertToPlayList(playListData);
            showMessage(getString(R.string.video_added_in_play_lisy));
        }

        // The hello broadcast is sent in both cases.
        sendHelloBroadcast();
    }

    /**
     * Chooses how the current path starts. A record with time 0 plays at once, a record with a
     * saved time shows the resume dialog, and no record creates one with time 0 and then plays. In
     * the dialog the first callback starts over, the second resumes, and the third finishes the
     * activity when it is called with false.
     */
    private void resumePlayback() {
        playedVideo = daoAccess.getPlayedVideoListDataByPath(videoPath);
        if (playedVideo != null && playedVideo.getPath() != null) {
            if (playedVideo.getTimeDuration() == 0) {
                setupPlayer();
            } else {
                AppDialogs.showResumeVideo(this, new File(videoPath).getName(), view -> {
                    resumeFromSaved = false;
                    setupPlayer();
                }, view -> {
                    resumeFromSaved = true;
                    setupPlayer();
                }, isHide -> {
                    if (!isHide) {
                        finish();
                    }
                });
            }
        } else {
            createPlayedVideoRecord();
            setupPlayer();
        }
    }

    /**
     * Applies the mode for resizeIndex and shows its icon, then moves the index on, wrapping from
     * 5 back to 0. From the start value 1, successive taps give modes 1, 0, 2, 4, 5, 3 and then
     * repeat.
     */
    private void cycleResizeMode() {
        switch (resizeIndex) {
            case 0:
                resizeMode = 3;
                if (mediaController != null) {
                    mediaController.setResizeIcon(R.drawable.ic_stretch);
                }
                break;
            case 1:
                resizeMode = 1;
                if (mediaController != null) {
                    mediaController.setResizeIcon(R.drawable.ic_fullscreen);
                }
                break;
            case 2:
                resizeMode = 0;
                if (mediaController != null) {
                    mediaController.setResizeIcon(R.drawable.ic_crop);
                }
                break;
            case 3:
                resizeMode = 2;
                if (mediaController != null) {
                    mediaController.setResizeIcon(R.drawable.ic_16_9_icon02);
                }
                break;
            case 4:
                resizeMode = 4;
                if (mediaController != null) {
                    mediaController.setResizeIcon(R.drawable.ic_3_4_43size);
                }
                break;
            case 5:
                resizeMode = 5;
                if (mediaController != null) {
                    mediaController.setResizeIcon(R.drawable.ic_100screen);
                }
                break;
        }
        resizeIndex++;
        if (resizeIndex > 5) {
            resizeIndex = 0;
        }
        videoView.getPlayer().aspectRatio(resizeMode);
    }


    /**
     * Dispatches popup menu choices; unknown ids are ignored.
     */
    private void handleMenuItem(int itemId) {
        switch (itemId) {
            case R.id.delete:
                deleteVideo();
                break;
            case R.id.addToPlayList:
                addToPlaylist();
                break;
            case R.id.subtilte:
                openSubtitleChooser();
                break;
            case R.id.send:
                shareVideo();
                break;
            case R.id.audioTrack:
                openAudioTrack();
                break;
            case R.id.info:
                showVideoInfo();
                break;
            case R.id.popUpPlayer:
                openPopUpPlayer();
                break;
        }
    }

    private void openAudioTrack() {
        mediaController.clickAudioClick();
    }

    /**
     * After the confirmation dialog, Android 11 and later send the MediaStore request with code
     * 1292, and the video is removed only when onActivityResult gets RESULT_OK. Older versions
     * delete the file directly and remove it from the list only if the delete returned true.
     */
    private void deleteVideo() {
        AppDialogs.showDeleteSingleVideo(this, view -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                ArrayList<Uri> uris = new ArrayList<>();
                uris.add(AppUtils.getVideoUri(this, videoPath));
                requestMediaDelete(uris, 1292);
            } else {
                if (AppUtils.deleteFile(this, videoPath)) {
                    removeCurrentVideo();
                }
            }
        });
    }

    /**
     * Stops playback, then shows a details dialog built from the same fields as a playlist row.
     */
    private void showVideoInfo() {
        videoView.getPlayer().stop();
        PlayListData playListData = new PlayListData();
        playListData.setPath(videoPath);
        File file = new File(videoPath);
        playListData.setName(file.getName());
        playListData.setCreatedDate(file.lastModified() / 1000);
        playListData.setSize(file.length());
        playListData.setDuration(AppUtils.getVideoDuration(file, this));

        AppDialogs.showVideoDetails(this, playListData);
    }

    private void init() {
        // The DAO must exist before loadIntentData runs, because resumePlayback reads and writes
        // through it.
        daoAccess = PlayerDatabase.getInstance(this).daoAccess();
        loadIntentData();
    }

    private void shareVideo() {
        File videoFile = new File(videoPath);
        AppUtils.shareVideo(this, videoFile);
    }

    /**
     * Playback stops before the format dialog opens; picking a format then opens the file picker.
     */
    private void openSubtitleChooser() {
        videoView.getPlayer().stop();
        showSubtitleFormatDialog();
    }

    private void onPopUpLaunched() {

    }

    /**
     * Drops the deleted path from the list, asks the media scanner to rescan the file and
     * broadcasts the deletion, then plays whatever now sits at the same index. Example: [a, b, c]
     * at position 2 with c deleted leaves size 2, so the position wraps to 0 and a plays. An empty
     * list leaves through super.onBackPressed, which skips the lock check and the interstitial in
     * onBackPressed.
     */
    private void removeCurrentVideo() {
        videoPaths.remove(videoPath);
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(videoPath))));
        sendDeleteBroadcast(videoPath);
        videoCount = videoPaths.size();
        if (!videoPaths.isEmpty()) {
            if (playlistPosition < videoCount) {
                videoPath = videoPaths.get(playlistPosition);
            } else {
                playlistPosition = 0;
                videoPath = videoPaths.get(playlistPosition);
            }

            mediaController.setNameTitle(new File(videoPath).getName());
            // The next video starts without seeking to any saved position.
            resumeFromSaved = false;
            videoView.setVideoPath(videoPath);
            videoView.getPlayer().start();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Needs the paths extra and a position inside it (default 0). The subtitle format names for
     * the format dialog are loaded here.
     */
    private void loadIntentData() {
        playlistPosition = getIntent().getIntExtra("position", 0);
        subtitleFormats = getResources().getStringArray(R.array.subtitle_array);
        videoPaths = getIntent().getStringArrayListExtra("paths");
        videoCount = videoPaths.size();

        videoPath = videoPaths.get(playlistPosition);
        resumePlayback();
    }

    /**
     * Creates a history row with the current time, file name and path, saved with position 0.
     */
    private void createPlayedVideoRecord() {
        playedVideo = new PlayedVideoListData();
        playedVideo.setDate(System.currentTimeMillis());
        playedVideo.setName(new File(videoPath).getName());
        playedVideo.setPath(videoPath);
        playedVideo.setTimeDuration(0);
        daoAccess.insertDataToPlayedVideoList(playedVideo);
    }


    /**
     * Saves the controller's progress for the current path, moves forward with wraparound, and
     * hands the new path to resumePlayback, so the next video may show the resume dialog. Example:
     * with 3 paths at position 2 the position becomes 3, which is not below 3, so it goes back to
     * 0.
     */
    private void playNext() {
            playedVideo.setTimeDuration(mediaController.getProgress());//get current duration
            daoAccess.updatePlayedVideoListDataTime(playedVideo.getTimeDuration(), videoPath);
            playlistPosition++;
            if (playlistPosition < videoCount) {
                videoPath = videoPaths.get(playlistPosition);
            } else {
                // If at the end of the list, go back to the first item
                playlistPosition = 0;
                videoPath = videoPaths.get(playlistPosition);
            }

            File file = new File(videoPath);
            mediaController.setNameTitle(file.getName());
            resumePlayback();
    }

    /**
     * Moves back with wraparound to videoCount - 1 and plays directly, without going through
     * resumePlayback, and with resumeFromSaved false so no saved position is applied. Example: at
     * position 0 with 4 paths the position becomes 3.
     */
    private void playPrevious() {

        playlistPosition--;
        if (playlistPosition >= 0) {
            videoPath = videoPaths.get(playlistPosition);
        } else {
            // If at the beginning of the list, go to the last item
            playlistPosition = videoCount - 1;
            videoPath = videoPaths.get(playlistPosition);
        }

        File file = new File(videoPath);
        mediaController.setNameTitle(file.getName());
        resumeFromSaved = false;
        videoView.setVideoPath(videoPath);
        videoView.getPlayer().start();
    }

    /**
     * Below Android 6 the overlay permission counts as granted. Without permission, playback stops
     * and a dialog leads to the overlay settings screen with request code 700, which
     * onActivityResult checks again. With permission, the current progress is read before stopping
     * and passed to the service as seekto, together with the path.
     */
    private void openPopUpPlayer() {
        boolean permission = Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || Settings.canDrawOverlays(PlayerActivity.this);

        if (!permission) {
            videoView.getPlayer().stop();
            AppDialogs.showOverlayPermission(this, view -> {
                Intent settingsIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(settingsIntent, 700);
            });
        } else {
            // Any open pop-up window is closed and its service stopped before the new one starts
            // with this path.
            if (PopUpPlayerService.getInstance() != null) {
                PopUpPlayerService.getInstance().closeWindow();
            }
            stopPopUpService();
            Intent intent = new Intent(this, PopUpPlayerService.class);
            intent.putExtra("path", videoPath);
            int position = mediaController.getProgress();
            videoView.getPlayer().stop();
            AppLogger.log("seekto:0", String.valueOf(position));
            intent.putExtra("seekto", position);
            startService(intent);
            popUpLaunched = true;
            onPopUpLaunched();
        }
    }

    /**
     * Single-choice list of the subtitle format names with nothing preselected. The chosen index
     * is stored in subtitleType before the picker opens, because openSubtitlePicker reads it.
     */
    private void showSubtitleFormatDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        builder.setTitle("Choose an subtitle format");

        builder.setSingleChoiceItems(subtitleFormats, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Handle the selected option here
                subtitleType = which;
                openSubtitlePicker();
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Opened from the controller's pop-up button; every item click is consumed and passed to
     * handleMenuItem.
     */
    private void showPopupMenu(View anchor) {
        // Create the PopupMenu
        PopupMenu popupMenu = new PopupMenu(this, anchor);
        // Inflate the menu resource
        popupMenu.getMenuInflater().inflate(R.menu.poupup_menu, popupMenu.getMenu());

        // Set a listener for menu item clicks
        popupMenu.setOnMenuItemClickListener(item -> {
            // Handle the menu item click here
            handleMenuItem(item.getItemId());
            return true;
        });

        popupMenu.show();
    }

    public String getPathFromUri(Uri uri) {
        // Reads the MediaStore DATA column of the first row. Returns null when the query gives no
        // cursor, no row or no such column.
        String[] projection = {MediaStore.Video.Media.DATA};
        // try-with-resources closes the cursor on every return path.
        try (Cursor cursor = getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                if (columnIndex != -1 && cursor.moveToFirst()) {
                    return cursor.getString(columnIndex);
                }
            }
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Return from the overlay settings: the pop-up opens only if permission is now granted;
        // coming back without it does nothing.
        if (requestCode == 700) {
            boolean permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && Settings.canDrawOverlays(PlayerActivity.this);

            if (permission) {
                openPopUpPlayer();
            }
        } else if (requestCode == 1292) {
            // Delete confirmation: only RESULT_OK removes the video, and a refusal leaves playback
            // as it is.
            if (resultCode == RESULT_OK) {
                removeCurrentVideo();
            }
        } else if (requestCode == 1000 && resultCode == RESULT_OK) {
            // Do something with the picked file
            Uri uri = data.getData();
            String path = getPathFromUri(uri);
            // path is null when getPathFromUri found no path. The handler is recreated if onPause
            // cleared it, then the 500 ms subtitle loop starts.
            mediaController.setPath(path, subtitleType);
            if (progressHandler == null) {
                progressHandler = new Handler();
            }
            progressHandler.post(subtitleUpdater);
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (videoView != null) {
            GiraffePlayer videoPlayer = videoView.getPlayer();
        }
    }

    @Override
    public void onBackPressed() {
        // With a controller, back is ignored entirely while its lock is on. Otherwise an
        // interstitial is shown first unless the pop-up player was launched.
        if (mediaController != null) {
            if (!mediaController.isLockEnable()) {
                if (!popUpLaunched) {
                    AdsManager.showInterstitialAd(this);
                }
                super.onBackPressed();
            }
        } else {
            if (!popUpLaunched) {
                AdsManager.showInterstitialAd(this);
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes the change on to the shared PlayerManager.
        PlayerManager.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected ReadyListener getReadyListener() {
        // Returns null, so this screen gives no ready listener.
        return null;
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_player2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // audioManager is obtained only on Android 6 and later; on older versions it stays null,
        // and the focus and mute code skips it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            int volume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
        AdsManager.loadInterstitialAd(this);
        // init reads the intent and starts playback.
        init();
    }

    @Override
    protected void onPause() {
        // Stops the subtitle loop before pausing.
        if (progressHandler != null) {
            progressHandler.removeCallbacks(subtitleUpdater);
            progressHandler = null;
        }

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new handler is made, but the subtitle loop is not posted again; it restarts only after
        // another subtitle is picked.
        progressHandler = new Handler();
    }

    @Override
    protected void onStop() {
        // With a non-empty list, the current progress is saved for videoPath, and playback stops
        // only when a video URI is loaded.
        if (!videoPaths.isEmpty()) {
            if (playedVideo != null && mediaController != null) {
                playedVideo.setTimeDuration(mediaController.getProgress());//get current duration
                daoAccess.updatePlayedVideoListDataTime(playedVideo.getTimeDuration(),
                        videoPath);
                AppLogger.log("progress", String.valueOf(playedVideo.getTimeDuration()));
            }
            if (videoView.getVideoInfo() != null
                    && videoView.getVideoInfo().getUri() != null
                    && videoView.getPlayer() != null) {
                videoView.getPlayer().stop();
            }

        }
        // The player's onStart requests the focus again when playback starts again.
        if (audioManager != null) {
            audioManager.abandonAudioFocus(this);
        }
        super.onStop();
    }
}
