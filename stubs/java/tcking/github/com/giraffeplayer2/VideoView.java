// Stand-in for the GiraffePlayer2 video player library (not served): the view that shows the picture and the controller.
package tcking.github.com.giraffeplayer2;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.File;

/** Works with any Context: the pop-up service inflates it with its own. */
public class VideoView extends FrameLayout {
    private final PictureView pictureView;
    private final DefaultMediaController controller;
    private final GiraffePlayer player;
    private final VideoInfo videoInfo = new VideoInfo();
    private SurfaceHolder surfaceHolder;
    private int videoWidth;
    private int videoHeight;
    private int aspectRatio;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        pictureView = new PictureView(context);
        pictureView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceHolder = holder;
                player.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceHolder = null;
                player.setDisplay(null);
            }
        });
        addView(pictureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        controller = new DefaultMediaController(context, this);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        player = new GiraffePlayer(this);
        PlayerManager.getInstance().setCurrent(this);
    }

    /** Each call is a new video: the old player is released and the next start() plays this path. */
    public void setVideoPath(String path) {
        Uri uri = null;
        if (path != null) {
            uri = path.startsWith("/") ? Uri.fromFile(new File(path)) : Uri.parse(path);
        }
        videoInfo.setUri(uri);
        videoWidth = 0;
        videoHeight = 0;
        player.setVideoPath(path);
        PlayerManager.getInstance().setCurrent(this);
    }

    public GiraffePlayer getPlayer() {
        return player;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    DefaultMediaController getController() {
        return controller;
    }

    SurfaceHolder getSurfaceHolder() {
        return surfaceHolder;
    }

    void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        pictureView.requestLayout();
    }

    void setAspectRatio(int mode) {
        aspectRatio = mode;
        pictureView.requestLayout();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        player.release();
    }

    /**
     * Sizes the picture for the aspect mode: 0 fit parent, 1 fill parent (cropped), 2 the video's
     * own size (fitted if larger), 3 stretch to the parent, 4 16:9 and 5 4:3 fitted in the parent.
     */
    private class PictureView extends SurfaceView {
        PictureView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            if (videoWidth > 0 && videoHeight > 0 && width > 0 && height > 0 && aspectRatio != 3) {
                float ratio = videoWidth / (float) videoHeight;
                if (aspectRatio == 4) {
                    ratio = 16f / 9f;
                } else if (aspectRatio == 5) {
                    ratio = 4f / 3f;
                }
                if (aspectRatio == 2 && videoWidth <= width && videoHeight <= height) {
                    width = videoWidth;
                    height = videoHeight;
                } else {
                    boolean wider = ratio > width / (float) height;
                    // Fit keeps the whole picture inside; fill covers the parent and is cropped.
                    if (wider != (aspectRatio == 1)) {
                        height = Math.round(width / ratio);
                    } else {
                        width = Math.round(height * ratio);
                    }
                }
            }
            setMeasuredDimension(width, height);
        }
    }
}
