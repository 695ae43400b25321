// Stand-in for the GiraffePlayer2 video player library (not served): plays through android.media.MediaPlayer.
package tcking.github.com.giraffeplayer2;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import tv.danmaku.ijk.media.player.IjkTimedText;

/**
 * One per VideoView; the listener stays across videos. States reported through the listener:
 * -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 released, 6 playback completed.
 */
public class GiraffePlayer {
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_RELEASED = 5;
    private static final int STATE_COMPLETED = 6;

    private final VideoView videoView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PlayerListener listener;
    private MediaPlayer mediaPlayer;
    private String path;
    private int state = STATE_IDLE;
    private int targetState = STATE_IDLE;
    private int displayModel;
    // onStart is reported once per prepared video, not when resuming from a pause or completion.
    private boolean startReported;

    GiraffePlayer(VideoView videoView) {
        this.videoView = videoView;
    }

    void setVideoPath(String path) {
        release();
        this.path = path;
        setState(STATE_IDLE);
    }

    public void setPlayerListener(PlayerListener listener) {
        this.listener = listener;
    }

    /** Prepares the video if needed and plays it once prepared. Does nothing after an error until a new path is set. */
    public void start() {
        setTargetState(STATE_PLAYING);
        if (path == null || state == STATE_ERROR || state == STATE_PREPARING || state == STATE_PLAYING) {
            return;
        }
        if (mediaPlayer == null) {
            prepare();
            return;
        }
        mediaPlayer.start();
        setState(STATE_PLAYING);
        if (!startReported) {
            startReported = true;
            if (listener != null) {
                listener.onStart(this);
            }
        }
    }

    public void pause() {
        setTargetState(STATE_PAUSED);
        if (state == STATE_PLAYING) {
            mediaPlayer.pause();
            setState(STATE_PAUSED);
            if (listener != null) {
                listener.onPause(this);
            }
        }
    }

    /** As in the library, stopping releases the player; start() prepares the video again. */
    public void stop() {
        release();
    }

    public void release() {
        setTargetState(STATE_IDLE);
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.release();
        mediaPlayer = null;
        setState(STATE_RELEASED);
        if (listener != null) {
            listener.onRelease(this);
        }
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public boolean canSeekBackward() {
        return isInPlaybackState();
    }

    /** 0 fit parent, 1 fill parent, 2 wrap content, 3 match parent, 4 16:9, 5 4:3. */
    public void aspectRatio(int mode) {
        videoView.setAspectRatio(mode);
    }

    public void setDisplayModel(int displayModel) {
        int old = this.displayModel;
        this.displayModel = displayModel;
        if (old != displayModel && listener != null) {
            listener.onDisplayModelChange(old, displayModel);
        }
    }

    int getCurrentPosition() {
        return isInPlaybackState() ? mediaPlayer.getCurrentPosition() : 0;
    }

    int getDuration() {
        return isInPlaybackState() ? mediaPlayer.getDuration() : 0;
    }

    void seekTo(int msec) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
        }
    }

    /** The prepared MediaPlayer, or null. */
    MediaPlayer getMediaPlayer() {
        return isInPlaybackState() ? mediaPlayer : null;
    }

    void setDisplay(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    private boolean isInPlaybackState() {
        return mediaPlayer != null && (state == STATE_PREPARED || state == STATE_PLAYING
                || state == STATE_PAUSED || state == STATE_COMPLETED);
    }

    private void prepare() {
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        startReported = false;
        player.setOnPreparedListener(mp -> onMain(player, this::onMediaPrepared));
        player.setOnVideoSizeChangedListener((mp, width, height) ->
                onMain(player, () -> videoView.setVideoSize(width, height)));
        player.setOnCompletionListener(mp -> onMain(player, this::onMediaCompleted));
        player.setOnErrorListener((mp, what, extra) -> {
            onMain(player, () -> onMediaError(what, extra));
            return true;
        });
        player.setOnInfoListener((mp, what, extra) -> {
            onMain(player, () -> {
                if (listener != null) {
                    listener.onInfo(this, what, extra);
                }
            });
            return true;
        });
        player.setOnBufferingUpdateListener((mp, percent) -> onMain(player, () -> {
            if (listener != null) {
                listener.onBufferingUpdate(this, percent);
            }
        }));
        player.setOnSeekCompleteListener(mp -> onMain(player, () -> {
            if (listener != null) {
                listener.onSeekComplete(this);
            }
        }));
        // Android's TimedText is copied into an IjkTimedText here because this stub plays through
        // MediaPlayer, whereas ijkplayer's own timed-text listener hands over an IjkTimedText
        // directly.
        player.setOnTimedTextListener((mp, text) -> {
            final IjkTimedText timedText = new IjkTimedText(text == null ? null : text.getBounds(),
                    text == null ? null : text.getText());
            onMain(player, () -> {
                if (listener != null) {
                    listener.onTimedText(this, timedText);
                }
            });
        });
        setState(STATE_PREPARING);
        if (listener != null) {
            listener.onPreparing(this);
        }
        try {
            player.setDataSource(path);
            player.setDisplay(videoView.getSurfaceHolder());
            player.prepareAsync();
        } catch (Exception e) {
            onMediaError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    private void onMediaPrepared() {
        setState(STATE_PREPARED);
        if (listener != null) {
            listener.onPrepared(this);
        }
        if (targetState == STATE_PLAYING && state == STATE_PREPARED) {
            start();
        }
    }

    private void onMediaCompleted() {
        setState(STATE_COMPLETED);
        if (listener != null) {
            listener.onCompletion(this);
        }
    }

    private void onMediaError(int what, int extra) {
        setState(STATE_ERROR);
        setTargetState(STATE_ERROR);
        if (listener != null) {
            listener.onError(this, what, extra);
        }
    }

    /** Runs a MediaPlayer event on the main thread, unless that player has been replaced or released meanwhile. */
    private void onMain(MediaPlayer player, Runnable event) {
        Runnable guarded = () -> {
            if (mediaPlayer == player) {
                event.run();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            guarded.run();
        } else {
            mainHandler.post(guarded);
        }
    }

    private void setState(int newState) {
        int old = state;
        state = newState;
        if (old != newState && listener != null) {
            listener.onCurrentStateChange(old, newState);
        }
    }

    private void setTargetState(int newState) {
        int old = targetState;
        targetState = newState;
        if (old != newState && listener != null) {
            listener.onTargetStateChange(old, newState);
        }
    }
}
