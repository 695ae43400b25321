/*
 * Plays a video in a floating overlay window drawn above other apps. onStartCommand reads the
 * "path" and "seekto" extras, registers a screen-off receiver and calls showFloatingWindow, which
 * inflates the layout, adds it to the WindowManager and then starts playback. Dragging the video
 * moves the window and a short tap toggles play and pause; dragging the corner handle resizes it;
 * the close button tears everything down; the extend button hands the path and current progress to
 * FullscreenActivity before tearing down. A static instance is set in onCreate and cleared on the
 * teardown paths.
 */
package com.sg.norvivel.services;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.ui.logging.AppLogger;

import com.sg.norvivel.R;
import com.sg.norvivel.activities.FullscreenActivity;

import java.util.Objects;

import tcking.github.com.giraffeplayer2.DefaultMediaController;
import tcking.github.com.giraffeplayer2.GiraffePlayer;
import tcking.github.com.giraffeplayer2.PlayerListener;
import tcking.github.com.giraffeplayer2.PlayerManager;
import tcking.github.com.giraffeplayer2.VideoView;

import tv.danmaku.ijk.media.player.IjkTimedText;

public class PopUpPlayerService extends Service implements AudioManager.OnAudioFocusChangeListener{
    /**
     * Layout of the overlay window; its x and y are changed by dragging the video and written back
     * through updateViewLayout.
     */
    private WindowManager.LayoutParams windowParams;
    private WindowManager windowManager;
    private View rootView;
    /**
     * Full display size in pixels, refreshed by updateScreenSize; it is the upper bound when
     * resizing and when the configuration changes.
     */
    private float screenWidth, screenHeight;
    /**
     * Starting size of the window, 210dp wide with a 16:9 height; the corner resize never goes
     * below it.
     */
    private int windowWidth, windowHeight;
    private static PopUpPlayerService instance;
    private AudioManager audioManager;
    private String videoPath;
    VideoView videoView;
    DefaultMediaController mediaController;
    ImageView closeButton;
    /**
     * Start position taken from the "seekto" extra, 0 when absent; it is pushed into the media
     * controller 800 ms after each start.
     */
    private int seekPosition = 0;

    public PopUpPlayerService() {
        new Handler();
    }

    /**
     * Returns the object stored in onCreate; when none is stored it builds a plain object through
     * the constructor, which has not gone through onCreate, so its manager fields stay null.
     */
    public static PopUpPlayerService getInstance() {
        if (instance == null) {
            instance = new PopUpPlayerService();
        }
        return instance;
    }

    @Override
    public IBinder onBind(Intent intent) {
        if(audioManager!=null){
            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
        throw new UnsupportedOperationException("Not yet implemented");

    }

    /**
     * After a rotation the screen size is re-read and the window is clamped to fit, e.g. a
     * 1920-pixel-wide window becomes 1080 wide when the new width is 1080.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateScreenSize();

        if (windowParams.width > screenWidth) {
            windowParams.width = (int)screenWidth;
        }

        if (windowParams.height > screenHeight) {
            windowParams.height = (int)screenHeight;
        }

        windowManager.updateViewLayout(rootView,windowParams);
    }

    /**
     * Stores this object as the shared instance and fetches the window and audio managers that the
     * rest of the service uses.
     */
    @Override
    public void onCreate() {
        instance = this;
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        audioManager = (AudioManager)getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        super.onCreate();
    }

    /**
     * A null intent keeps the earlier path and seek position. Each call registers the screen-off
     * receiver and rebuilds the window; START_NOT_STICKY means the system does not recreate the
     * service after killing it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(intent!=null){
            videoPath=intent.getStringExtra("path");
            seekPosition=intent.getIntExtra("seekto",0);
            AppLogger.log("seekto:1",String.valueOf(seekPosition));
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            audioManager = (AudioManager)getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        }

        AppLogger.log("videoPath" ,videoPath);
        registerScreenOffReceiver();
        showFloatingWindow();
        return Service.START_NOT_STICKY;
    }

    /**
     * Requests full audio focus, sets the source and caches the default media controller that the
     * extend button and the start timer later read. The listener restarts playback after an error,
     * after completion and whenever the player reports state 6.
     */
    private void startPlayback(String path) {
        if(audioManager!=null){
            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
        }
        videoView.setVideoPath(path);
        mediaController = PlayerManager.getInstance().getDefaultMediaController();

        videoView.getPlayer().setDisplayModel(3);
        AppLogger.log("seekto:2",String.valueOf(seekPosition));

        videoView.getPlayer().setPlayerListener(new PlayerListener() {
            @Override
            public void onPrepared(GiraffePlayer giraffePlayer) {
                AppLogger.log("onPrepared","onPrepared");
                giraffePlayer.start();
            }

            @Override
            public void onBufferingUpdate(GiraffePlayer giraffePlayer, int percent) {
                AppLogger.log("onBufferingUpdate","onBufferingUpdate");
            }

            @Override
            public boolean onInfo(GiraffePlayer giraffePlayer, int what, int extra) {
                return false;
            }

            @Override
            public void onSeekComplete(GiraffePlayer giraffePlayer) {
                AppLogger.log("onSeekComplete","onSeekComplete");

            }

            @Override
            public boolean onError(GiraffePlayer giraffePlayer, int what, int extra) {
                AppLogger.log("onError","onError");
                videoView.getPlayer().start();
                return false;
            }

            @Override
            public void onCompletion(GiraffePlayer giraffePlayer) {
                AppLogger.log("onCompletion","onCompletion");
                // Both the view's player and the player passed to the callback are started, so
                // finished videos play again from the start.
                videoView.getPlayer().start();
                giraffePlayer.start();
            }

            @Override
            public void onPause(GiraffePlayer giraffePlayer) {
                AppLogger.log("onPause","onPause");
            }

            @Override
            public void onRelease(GiraffePlayer giraffePlayer) {
                AppLogger.log("release","release");

            }

            @Override
            public void onStart(GiraffePlayer giraffePlayer) {
                AppLogger.log("onStart","onStart");
                if(audioManager!=null){
                    audioManager.requestAudioFocus(PopUpPlayerService.this, AudioManager.STREAM_MUSIC,
                            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                }
                // Interval and duration are both 800 ms, so onFinish runs once about 0.8 s after
                // start; this happens on every start, including restarts after completion, and
                // each time hides the controls and moves the progress to seekPosition.
                new CountDownTimer(800, 800) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        mediaController.setVisisbleGOne();
                        mediaController.setProgress(seekPosition);
                    }
                }.start();
            }

            @Override
            public void onTargetStateChange(int oldState, int newState) {

            }

            @Override
            public void onCurrentStateChange(int oldState, int newState) {
                AppLogger.log("stateChange","stateChange" + newState);
                if(newState==6){
                    videoView.getPlayer().start();
                }
            }

            @Override
            public void onDisplayModelChange(int oldModel, int newModel) {
                AppLogger.log("onDisplayModelChange","onDisplayModelChange");
            }

            @Override
            public void onPreparing(GiraffePlayer giraffePlayer) {
                AppLogger.log("onPreparing","onPreparing");
            }

            @Override
            public void onTimedText(GiraffePlayer giraffePlayer, IjkTimedText ijkTimedText) {

            }

            @Override
            public void onLazyLoadProgress(GiraffePlayer giraffePlayer, int progress) {

            }

            @Override
            public void onLazyLoadError(GiraffePlayer giraffePlayer, String message) {

            }
        });
        videoView.getPlayer().start();
    }


    /**
     * Scales by the display density, e.g. 210dp at density 2.0 gives 420 pixels.
     */
    private float dpToPx(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    /**
     * The receiver only pauses playback when the screen turns off; onDestroy unregisters it.
     */
    private void registerScreenOffReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenOffReceiver, filter);
    }

    private BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                if(videoView != null){
                    videoView.getPlayer().pause();
                }
            }
        }
    };

    /**
     * Reads the default display's size in pixels into screenWidth and screenHeight.
     */
    private void updateScreenSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    /**
     * Must run after onCreate, since it uses windowManager for adding the view and for every later
     * move and resize.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void showFloatingWindow() {
        // A second start replaces the window that is showing.
        if (rootView != null && rootView.isAttachedToWindow()) {
            releasePlayer();
            windowManager.removeView(rootView);
        }
        rootView = ((LayoutInflater)Objects.requireNonNull(getSystemService(Context.LAYOUT_INFLATER_SERVICE))).inflate(R.layout.float_video_player, null);
        updateScreenSize();
        RelativeLayout window = rootView.findViewById(R.id.window);
        videoView = window.findViewById(R.id.video_view);
        closeButton = window.findViewById(R.id.closeIV);
        View corner = rootView.findViewById(R.id.corner);
        ImageView extendViewIV = rootView.findViewById(R.id.icExtend);
        // Overlay window type depends on the Android version
        int windowType;
        // From Android O on, overlays from apps must use TYPE_APPLICATION_OVERLAY; TYPE_PHONE is
        // used on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            windowType = WindowManager.LayoutParams.TYPE_PHONE;
        }

        windowWidth = (int) dpToPx(210f); // 210dp converted to pixels
        // With the 420-pixel width above, the height is 420 / 1.7778, about 236 pixels.
        windowHeight = (int) widthToHeight(windowWidth);

        // FLAG_NOT_FOCUSABLE leaves key input with the app behind the overlay, and
        // FLAG_KEEP_SCREEN_ON keeps the display on while the window is shown.
        windowParams = new WindowManager.LayoutParams(
                windowWidth,
                (int) widthToHeight(windowWidth),
                windowType,
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        // Top-start gravity makes x and y offsets from the top-left corner, which the centring and
        // dragging maths rely on.
        windowParams.gravity = Gravity.TOP | Gravity.START;
        windowParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;

        // Centres the window, e.g. on a 1080x1920 screen with a 420x236 window: x = 540 - 210 =
        // 330 and y = 960 - 118 = 842.
        int centerX = (int) (screenWidth / 2 - windowWidth / 2f);
        int centerY = (int) (screenHeight / 2 - windowHeight / 2f);

        windowParams.x = centerX;
        windowParams.y = centerY;
        // Playback starts only once the window has been added.
        if (windowManager != null) {
            windowManager.addView(rootView, windowParams);
            startPlayback(videoPath);
        }
        // Stops and releases the player, removes the window, clears the shared fields and stops
        // the service, so onDestroy then unregisters the receiver and abandons audio focus.
        closeButton.setOnClickListener(v->{
            videoView.getPlayer().stop();
            releasePlayer();
            if (rootView != null && windowManager != null) {
                windowManager.removeView(rootView);
            }
            instance = null;
            windowManager = null;
            stopSelf();
        });

        // On DOWN it records the start size and touch point; on MOVE it adds the finger's offset
        // and clamps the result between the starting window size and the screen size. The layout
        // is applied only when both offsets exceed 10 pixels, e.g. a drag of +50, +5 from 420x236
        // computes 470x241 but is not applied.
        corner.setOnTouchListener(new View.OnTouchListener() {
            private int startWidth;
            private int startHeight;
            private float downRawX;
            private float downRawY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startWidth = layoutParams.width;
                        startHeight = layoutParams.height;
                        downRawX = event.getRawX();
                        downRawY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int xDiff = Math.round(event.getRawX() - downRawX);
                        int yDiff = Math.round(event.getRawY() - downRawY);
                        Log.e("height",layoutParams.height+":::"+windowHeight+","+layoutParams.width+":::"+windowWidth);
                        layoutParams.width = startWidth + xDiff;
                        layoutParams.height = startHeight + yDiff;
                        if(layoutParams.width < windowWidth){
                            layoutParams.width = windowWidth;
                        }
                        if(layoutParams.height < windowHeight){
                            layoutParams.height = windowHeight;
                        }
                        if(layoutParams.width > screenWidth){
                            layoutParams.width =(int)screenWidth;
                        }
                        if(layoutParams.height > screenHeight){
                            layoutParams.height =(int)screenHeight;
                        }
                        if(Math.abs(xDiff) > 10 && Math.abs(yDiff) > 10){
                            windowManager.updateViewLayout(rootView,layoutParams);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        break;
                }

                return true;
            }
        });


        extendViewIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hand playback over to the fullscreen player and close the floating window
                Intent intent = new Intent(getApplicationContext(), FullscreenActivity.class);
                intent.putExtra("path", videoPath);
                // The progress is passed under the same "seekto" key that onStartCommand reads.
                int position=mediaController.getProgress();
                AppLogger.log("seekto:0", String.valueOf(position));
                intent.putExtra("seekto", position);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                // After the activity is launched, the floating player is torn down the same way as
                // the close button does.
                videoView.getPlayer().stop();
                releasePlayer();
                if (rootView != null && windowManager != null) {
                    windowManager.removeView(rootView);
                }
                instance = null;
                windowManager = null;
                stopSelf();

            }
        });

        // The listener consumes DOWN, UP and MOVE. A press shorter than 200 ms between DOWN and UP
        // toggles play and pause, even if the finger moved, and a move is applied only when both
        // offsets exceed 10 pixels.
        videoView.setOnTouchListener(new View.OnTouchListener() {
            private int startX;
            private int startY;
            private float downRawX;
            private float downRawY;
            private long downTime;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The window origin and the raw touch point at DOWN are the base for every
                        // later MOVE offset.
                        startX = windowParams.x;
                        startY = windowParams.y;
                        downRawX = event.getRawX();
                        downRawY = event.getRawY();
                        downTime = System.currentTimeMillis();
                        return true;
                    case MotionEvent.ACTION_UP:
                        long upTime = System.currentTimeMillis();
                        long tapDuration = upTime - downTime;

                        if (tapDuration < 200) {
                            if (isPlaying()) {
                                videoView.getPlayer().pause();
                            } else {
                                videoView.getPlayer().start();
                            }
                        }
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        int xDiff = Math.round(event.getRawX() - downRawX);
                        int yDiff = Math.round(event.getRawY() - downRawY);

                        windowParams.x = startX + xDiff;
                        windowParams.y = startY + yDiff;

                        if(Math.abs(xDiff) > 10 && Math.abs(yDiff) > 10){
                            windowManager.updateViewLayout(rootView, windowParams);
                        }

                        return true;
                }
                // Other actions are not consumed, so the view handles them itself.
                return false;
            }
        });
    }

    public boolean isPlaying() {
        return videoView.getPlayer().isPlaying();
    }

    /**
     * Stops and releases the player only if one exists; every teardown path calls it before
     * removing the window.
     */
    public void releasePlayer() {
        if (videoView.getPlayer() != null) {
            videoView.getPlayer().stop();
            videoView.getPlayer().release();
        }
    }

    private float widthToHeight(float width) {
        return width / 1.7777777778f; // Assuming 16:9 ratio for video player window
    }

    /**
     * The receiver field is set when the object is built, so unregistering always runs; the
     * overlay itself is removed only by the close, extend and closeWindow paths.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (screenOffReceiver != null) {
            unregisterReceiver(screenOffReceiver);
        }
        if (audioManager != null) {
            audioManager.abandonAudioFocus(this);
        }
    }


    /**
     * Public teardown for callers holding the instance; it does nothing once rootView or
     * windowManager is null, and unlike the button handlers it also clears rootView.
     */
    public void closeWindow() {
        if (rootView != null && windowManager != null) {
            videoView.getPlayer().stop();
            releasePlayer();
            windowManager.removeView(rootView);
            rootView = null;
            instance = null;
            windowManager=null;
            stopSelf();
        }
    }

    /**
     * Focus changes are ignored, so playback keeps running when another app takes audio focus.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {

    }

}
