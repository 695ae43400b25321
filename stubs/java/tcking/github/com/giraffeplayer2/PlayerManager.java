// Stand-in for the GiraffePlayer2 video player library (not served): knows the VideoView in use and its controller.
package tcking.github.com.giraffeplayer2;

import android.content.res.Configuration;

import java.lang.ref.WeakReference;

public class PlayerManager {
    private static final PlayerManager instance = new PlayerManager();
    private WeakReference<VideoView> current = new WeakReference<>(null);

    public static PlayerManager getInstance() {
        return instance;
    }

    /** Called when a VideoView is created and when it is given a video. */
    void setCurrent(VideoView videoView) {
        current = new WeakReference<>(videoView);
    }

    public DefaultMediaController getDefaultMediaController() {
        VideoView videoView = current.get();
        return videoView == null ? null : videoView.getController();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        VideoView videoView = current.get();
        if (videoView != null) {
            videoView.requestLayout();
        }
    }
}
