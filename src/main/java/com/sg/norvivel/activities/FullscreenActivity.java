/*
 * Plays one video file named by the launching intent and ties the playback controller's buttons
 * and menu to actions such as aspect cycling, muting, playlist insertion, details, pop-up
 * playback, subtitle loading, sharing and deletion. onCreate calls init, which opens database
 * access and reads the intent extras. It then looks up the saved playback record and only after
 * that builds the player, so dao must exist before the extras are read. Loading subtitles goes
 * through a format dialog, a file picker launched under request 1000, and onActivityResult handing
 * the path to the controller. After that, subtitleTask polls the controller every 500 ms until
 * onPause removes it.
 */
package com.sg.norvivel.activities;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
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

public class FullscreenActivity extends BaseActivity {
    @BindView(R.id.video_view)
    VideoView videoView;

    String videoPath;
    /**
     * Index of the next setting cycleAspectRatio applies; starting at 1 makes the first tap apply
     * the value for case 1.
     */
    int resizeMode = 1;
    /**
     * Saved record for this path; null when the database has no entry for it.
     */
    PlayedVideoListData playedVideoData;
    /**
     * Index picked in the subtitle dialog, kept until the picker returns so the same index both
     * sets the picker type and goes with the path to the controller.
     */
    private int subtitleFormat;
    private String[] subtitleOptions;
    /**
     * Stream volume remembered when muting and restored when unmuting; 0 until the first mute.
     */
    private int savedVolume;
    private int aspectRatio = 0;
    /**
     * Replaced in onResume and nulled in onPause, so it is null while the activity is paused.
     */
    private Handler handler = new Handler();

    // Define the subtitle task (runs every 500 milliseconds)
    private Runnable subtitleTask = new Runnable() {
        @Override
        public void run() {
            // Call the subtitleExecution method here
            if (mediaController != null) {
                mediaController.subtitleExecution();
            }

            // Repeat this task every 500 milliseconds
            handler.postDelayed(this, 500);
        }
    };
    DaoAccess dao;
    DefaultMediaController mediaController;
    AudioManager audioManager;

    /**
     * Start offset from the seekto extra, 0 when absent, in the unit the controller's setProgress
     * takes; the pop-up service gets getProgress under the same key.
     */
    private int seekPosition;

    /**
     * Maps the current mode to a player aspect value, then advances the mode, wrapping 5 back to
     * 0. From the initial mode 1, successive taps apply 1, 0, 2, 4, 5, then 3 for mode 0, and then
     * 1 again.
     */
    private void cycleAspectRatio() {

        switch (resizeMode) {
            case 0:
                aspectRatio = 3;
                break;
            case 1:
                aspectRatio = 1;
                break;
            case 2:
                aspectRatio = 0;
                break;
            case 3:
                aspectRatio = 2;
                break;
            case 4:
                aspectRatio = 4;
                break;
            case 5:
                aspectRatio = 5;
                break;
        }

        // Update the resize mode for the next click
        resizeMode++;
        if (resizeMode > 5) {
            resizeMode = 0; // Reset to default after full cycle
        }

        // Apply the selected aspect ratio on the player
        videoView.getPlayer().aspectRatio(aspectRatio);
    }

    /**
     * Item ids come from poupup_menu; an id with no case does nothing, though showPopupMenu still
     * reports it handled.
     */
    private void handleMenuAction(int itemId) {
        switch (itemId) {
            case R.id.addToPlayList:
                addToPlaylist();
                break;
            case R.id.info:
                showInfo();
                break;
            case R.id.popUpPlayer:
                openPopUpPlayer();
                break;
            case R.id.subtilte:
                selectSubtitle();
                break;
            case R.id.send:
                shareVideo();
                break;
            case R.id.delete:
                deleteVideo();
                break;
            case R.id.audioTrack:
                openAudioTrack();
                break;
        }
    }

    private void openAudioTrack() {
        mediaController.clickAudioClick();
    }

    /**
     * From Android 11 on, a MediaStore delete request asks the user to confirm. The answer returns
     * to onActivityResult under 1292, which closes the player only on RESULT_OK. Earlier versions
     * delete directly and keep the player open if deletion reports failure.
     */
    private void deleteVideo() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            List<Uri> uriList = new ArrayList<>();
            Uri videoUri = AppUtils.getVideoUri(this, videoPath);  // Get the content Uri
            uriList.add(videoUri);

            // Request MediaStore delete permission
            requestMediaDelete(uriList, 1292);  // requestCode can be any unique identifier

        } else {
            boolean deleted = AppUtils.deleteFile(this, videoPath);
            if (deleted) {
                finish();
            }
        }
    }

    private void shareVideo() {
        File videoFile = new File(videoPath);
        AppUtils.shareVideo(FullscreenActivity.this, videoFile);
    }


    private void init() {
        // dao must be set before readIntentExtras, whose chain queries it through
        // loadPlayedVideoData.
        dao = PlayerDatabase.getInstance(this).daoAccess();

        readIntentExtras();
    }

    private void selectSubtitle() {
        showSubtitleDialog();
    }

    private void readIntentExtras() {
        // Loaded here so the subtitle dialog has its list; the array's order fixes the indexes
        // openSubtitleFilePicker switches on.
        subtitleOptions = getResources().getStringArray(R.array.subtitle_array);
        videoPath = getIntent().getStringExtra("path");
        seekPosition = getIntent().getIntExtra("seekto", 0);
        loadPlayedVideoData();
    }

    private void openPopUpPlayer() {

        // Without overlay permission on Android 6 and later, this only opens the settings screen
        // under request 700, which onActivityResult has no branch for, so the user picks the menu
        // item again after granting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, 700);
        } else {
            // Any open pop-up window is closed first, then the current position goes to the
            // service under seekto, the key this activity also reads, and this screen finishes.
            if (PopUpPlayerService.getInstance() != null) {
                PopUpPlayerService.getInstance().closeWindow();
            }
            Intent serviceIntent = new Intent(this, PopUpPlayerService.class);
            serviceIntent.putExtra("path", videoPath);
            int progress = mediaController.getProgress();
            AppLogger.log("seekto:0", String.valueOf(progress));
            videoView.getPlayer().pause();
            serviceIntent.putExtra("seekto", progress);
            this.startService(serviceIntent);
            finish();
        }
    }

    private void showSubtitleDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(FullscreenActivity.this,R.style.MyDialogTheme);
        builder.setTitle("Choose an subtitle format");
        // Passing -1 preselects nothing; the tapped index is stored and acted on at once, and the
        // dialog closes as the picker opens.
        builder.setSingleChoiceItems(subtitleOptions, -1, (dialog, which) -> {
            subtitleFormat = which;
            openSubtitleFilePicker();
            dialog.dismiss();
        });
        builder.create().show();
    }
    private void showPopupMenu(View view) {
        PopupMenu popupMenu = new PopupMenu(FullscreenActivity.this, view);
        popupMenu.getMenuInflater().inflate(R.menu.poupup_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(item -> {
            handleMenuAction(item.getItemId());
            // Returning true marks every menu click as handled.
            return true;
        });
        popupMenu.show();
    }
    private void showInfo() {
        AppDialogs.showVideoDetails(this, videoDetails());
    }

    private void addToPlaylist() {
        PlayListData playListData = videoDetails();

        // A stored row with a non-empty path counts as already added, so a video is not inserted
        // twice; the broadcast below is sent either way.
        PlayListData data = dao.getPlayListDataByPath(videoPath);
        if (data != null && !TextUtils.isEmpty(data.getPath())) {
            showMessage(getString(R.string.already_added_in_playlist));
        } else {
            dao.insertToPlayList(playListData);
            showMessage(getString(R.string.video_added_in_play_lisy));
        }
        sendHelloBroadcast();
    }

    /**
     * Built from the file on disk: lastModified is in milliseconds, so the stored date is in
     * seconds, e.g. 5500 ms becomes 5. For a file that does not exist, File reports 0 for both
     * date and size.
     */
    private PlayListData videoDetails() {
        PlayListData playListData = new PlayListData();
        playListData.setPath(videoPath);
        File file = new File(videoPath);
        playListData.setName(file.getName());
        playListData.setCreatedDate(file.lastModified() / 1000);
        playListData.setSize(file.length());
        playListData.setDuration(AppUtils.getVideoDuration(file, FullscreenActivity.this));
        return playListData;
    }

    private void requestMediaDelete(List<Uri> uriList, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ContentResolver contentResolver = getContentResolver();
            // createDeleteRequest returns a PendingIntent that shows the system confirmation. It
            // is launched for a result so the choice reaches onActivityResult. If sending fails,
            // nothing further happens and the player stays open.
            PendingIntent pendingIntent = MediaStore.createDeleteRequest(contentResolver, uriList);
            IntentSender intentSender = pendingIntent.getIntentSender();
            try {
                startIntentSenderForResult(intentSender, requestCode, null, 0, 0, 0, null);
            } catch (IntentSender.SendIntentException e) {
            }
        }
    }

    private void openSubtitleFilePicker() {
        Intent chooseFile = new Intent(Intent.ACTION_GET_CONTENT);

        // An index with no case leaves the type unset. The cases must follow the order of
        // subtitle_array. Android has no type for scc files and gives ass files audio/aac, so
        // those two offer every file.
        switch (subtitleFormat) {
            case 0:
                chooseFile.setType("application/x-subrip");

                break;
            case 2:
                chooseFile.setType("*/*");
                break;
            case 1:
                chooseFile.setType("*/*");

                break;
            case 3:
                chooseFile.setType("text/xml");
                break;
        }

        // Request code 1000 is what onActivityResult matches to load the chosen file as subtitles.
        startActivityForResult(chooseFile, 1000);
    }

    private void sendHelloBroadcast() {
        // Implicit broadcast with the action string hello, sent after each add attempt whether the
        // row was inserted or was already there.
        Intent intent = new Intent("hello");
        sendBroadcast(intent);
    }

    /**
     * The listener is attached before start so onPrepared and onStart reach it. After starting,
     * the shared controller is taken from PlayerManager and given the click handler that routes
     * its buttons.
     */
    private void setupVideoPlayer() {

        videoView.setVideoPath(videoPath);
        videoView.getPlayer().setPlayerListener(new PlayerListener() {
            @Override
            public void onPrepared(final GiraffePlayer giraffePlayer) {
                giraffePlayer.start();
            }

            @Override
            public void onBufferingUpdate(GiraffePlayer player, int percent) {

            }

            @Override
            public boolean onInfo(GiraffePlayer player, int what, int extra) {
                return false;
            }

            @Override
            public boolean onError(GiraffePlayer giraffePlayer, int what, int extra) {
                return false;
            }

            @Override
            public void onCompletion(GiraffePlayer giraffePlayer) {
                AppLogger.log("onCompletion", "onCompletion");
                // Reset the saved playback position once the video has finished
                dao.updatePlayedVideoListDataTime(0L, videoPath);
            }

            @Override
            public void onPause(GiraffePlayer giraffePlayer) {

            }

            @Override
            public void onRelease(GiraffePlayer giraffePlayer) {

            }

            @Override
            public void onStart(final GiraffePlayer player) {
                AppLogger.log("progress", String.valueOf(playedVideoData.getTimeDuration()));
                // One-shot 700 ms timer: onTick does nothing and onFinish applies the start
                // offset, so the seek lands shortly after playback starts.
                CountDownTimer cd = new CountDownTimer(700, 700) {
                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {
                        mediaController.setProgress(seekPosition);
                    }
                };
                cd.start();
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

            @Override
            public void onSeekComplete(GiraffePlayer giraffePlayer) {

            }
        });
        videoView.getPlayer().start();
        mediaController = PlayerManager.getInstance().getDefaultMediaController();

        mediaController.setOnViewClicked(new OnViewClicked() {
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
                    case R.id.ivResize:
                        cycleAspectRatio();
                        break;
                    case R.id.ivMute:
                        // audioManager is set only on Android 6 and later, so below that the mute
                        // button does nothing. A nonzero volume is saved and set to 0, and a zero
                        // volume is restored to the saved value. With volume 7, the first tap
                        // saves 7 and sets 0, and the second sets 7 back. If the stream is already
                        // 0 before any mute, the restore sets 0 and only the icon changes.
                        if (audioManager != null) {

                            if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {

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
                }
            }

            @Override
            public void onViewClickedPopUp(View view) {
                // The popup menu is anchored to whatever view the controller passes.
                showPopupMenu(view);
            }
        });
    }

    private void playPrevious() {

    }

    private void playNext() {

    }

    /**
     * The record is read before the player is built, since the player's onStart reads
     * playedVideoData.
     */
    private void loadPlayedVideoData() {
        playedVideoData = dao.getPlayedVideoListDataByPath(videoPath);
        setupVideoPlayer();
    }


    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_player2;
    }

    @Override
    protected ReadyListener getReadyListener() {
        return null;
    }

    /**
     * Reads the DATA column of the first row. Returns null when the query yields no cursor, no
     * row or no such column.
     */
    public String getPathFromUri(Uri uri) {
        String[] projection = {MediaStore.Video.Media.DATA};
        try (Cursor cursor = getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                if (columnIndex != -1 && cursor.moveToFirst()) {
                    String path = cursor.getString(columnIndex);
                    return path;
                }
            }
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1292) {
            if (resultCode == RESULT_OK) {
                // User confirmed the delete operation
                finish();
            }
        } else if (requestCode == 1000) {
            // onActivityResult runs before onResume, while handler is still null from onPause,
            // hence the fresh Handler here; the task then reposts itself on whichever handler the
            // field holds.
            if (resultCode == RESULT_OK) {

                // getPathFromUri yields null when the provider has no DATA column or no row, and
                // that null is passed on as is.
                String path = getPathFromUri(data.getData());
                mediaController.setPath(path, subtitleFormat);
                if (handler == null) {
                    handler = new Handler();
                }
                handler.post(subtitleTask);
            }
        }
    }
    /**
     * deal with back
     */
    @Override
    public void onBackPressed() {
        // While the controller's lock is on, back is ignored. Otherwise playback stops,
        // MainActivity is launched, and super.onBackPressed finishes this screen.
        if (mediaController == null || !mediaController.isLockEnable()) {
            videoView.getPlayer().stop();
            launchActivity(new Intent(FullscreenActivity.this, MainActivity.class));
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passed on so PlayerManager sees the same configuration change this activity receives.
        PlayerManager.getInstance().onConfigurationChanged(newConfig);
    }


    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
        init();

    }

    @Override
    protected void onPause() {
        // Remove the subtitle task to prevent memory leaks
        if (handler != null) {
            handler.removeCallbacks(subtitleTask);
            handler = null; // Optionally set handler to null to allow garbage collection
        }

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reinitialize handler
        handler = new Handler();
    }

    @Override
    protected void onStop() {

        super.onStop();
    }

}
