// Stand-in for the GiraffePlayer2 video player library (not served): the controller drawn over the video.
package tcking.github.com.giraffeplayer2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.common.module.interfaces.OnViewClicked;
import com.sg.norvivel.R;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Title, back and "more" on top; below, a seek bar with the time and the length, then previous,
 * play/pause, next, mute, resize and lock; the subtitle line above them. Clicks are reported with
 * the app's ids (ivBack, ivNext, ivPreview, ivMute, ivResize).
 */
public class DefaultMediaController extends FrameLayout {
    private static final Pattern SRT_TIMES = Pattern.compile(
            "(\\d+):(\\d{2}):(\\d{2})[,.](\\d{3})\\s*-->\\s*(\\d+):(\\d{2}):(\\d{2})[,.](\\d{3})");
    private static final String[] SUBTITLE_FORMATS = {"SRT", "SCC", "ASS", "XML"};

    private final VideoView videoView;
    private final LinearLayout topBar;
    private final TextView titleView;
    private final ImageView previousView;
    private final ImageView playView;
    private final LinearLayout seekRow;
    private final SeekBar seekBar;
    private final TextView timeView;
    private final ImageView nextView;
    private final ImageView muteView;
    private final ImageView resizeView;
    private final ImageView lockView;
    private final TextView subtitleView;
    private OnViewClicked onViewClicked;
    private boolean locked;
    private boolean seeking;
    private final Runnable progressUpdate = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            postDelayed(this, 500);
        }
    };
    private final List<Cue> cues = new ArrayList<>();

    DefaultMediaController(Context context, VideoView videoView) {
        super(context);
        this.videoView = videoView;
        int barColor = 0x80000000;

        topBar = new LinearLayout(context);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        topBar.setBackgroundColor(barColor);
        ImageView backView = button(R.id.ivBack, android.R.drawable.ic_menu_revert, "Back");
        topBar.addView(backView);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        topBar.addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        ImageView moreView = button(View.NO_ID, android.R.drawable.ic_menu_more, "More");
        moreView.setOnClickListener(v -> {
            if (onViewClicked != null) {
                onViewClicked.onViewClickedPopUp(v);
            }
        });
        topBar.addView(moreView);
        addView(topBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        LinearLayout bottomPanel = new LinearLayout(context);
        bottomPanel.setOrientation(LinearLayout.VERTICAL);
        bottomPanel.setBackgroundColor(barColor);
        seekRow = new LinearLayout(context);
        seekRow.setGravity(Gravity.CENTER_VERTICAL);
        seekBar = new SeekBar(context);
        seekBar.setContentDescription("Position");
        seekBar.setProgressBackgroundTintList(ColorStateList.valueOf(Color.LTGRAY));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                seeking = false;
                setProgress(bar.getProgress());
                updateProgress();
            }
        });
        seekRow.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        timeView = new TextView(context);
        timeView.setTextColor(Color.WHITE);
        timeView.setPadding(0, 0, dp(8), 0);
        seekRow.addView(timeView);
        bottomPanel.addView(seekRow);

        LinearLayout bottomBar = new LinearLayout(context);
        bottomBar.setGravity(Gravity.CENTER);
        previousView = button(R.id.ivPreview, android.R.drawable.ic_media_previous, "Previous");
        playView = button(View.NO_ID, android.R.drawable.ic_media_play, "Play");
        playView.setOnClickListener(v -> {
            if (videoView.getPlayer().isPlaying()) {
                videoView.getPlayer().pause();
            } else {
                videoView.getPlayer().start();
            }
            updateProgress();
        });
        nextView = button(R.id.ivNext, android.R.drawable.ic_media_next, "Next");
        muteView = button(R.id.ivMute, android.R.drawable.ic_lock_silent_mode_off, "Mute");
        resizeView = button(R.id.ivResize, android.R.drawable.ic_menu_crop, "Resize");
        lockView = button(View.NO_ID, android.R.drawable.ic_lock_idle_lock, "Lock");
        lockView.setOnClickListener(v -> setLocked(!locked));
        bottomBar.addView(previousView);
        bottomBar.addView(playView);
        bottomBar.addView(nextView);
        bottomBar.addView(muteView);
        bottomBar.addView(resizeView);
        bottomBar.addView(lockView);
        bottomPanel.addView(bottomBar);
        addView(bottomPanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        subtitleView = new TextView(context);
        subtitleView.setTextColor(Color.WHITE);
        subtitleView.setShadowLayer(2, 1, 1, Color.BLACK);
        subtitleView.setGravity(Gravity.CENTER);
        LayoutParams subtitleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);
        subtitleParams.bottomMargin = dp(96);
        addView(subtitleView, subtitleParams);
    }

    public void setOnViewClicked(OnViewClicked onViewClicked) {
        this.onViewClicked = onViewClicked;
    }

    public void setNameTitle(String title) {
        titleView.setText(title);
    }

    public void setMuteIcon(int drawableRes) {
        muteView.setImageResource(drawableRes);
    }

    public void setResizeIcon(int drawableRes) {
        resizeView.setImageResource(drawableRes);
    }

    /** The current position in milliseconds. */
    public int getProgress() {
        return videoView.getPlayer().getCurrentPosition();
    }

    /** Seeks to a position in milliseconds. */
    public void setProgress(int position) {
        videoView.getPlayer().seekTo(position);
    }

    public boolean isLockEnable() {
        return locked;
    }

    public void setVisisbleGOne() {
        setVisibility(GONE);
    }

    /** Loads a subtitle file; formatIndex follows the app's list: 0 SRT (the one read), 1 SCC, 2 ASS, 3 XML. */
    public void setPath(String subtitlePath, int formatIndex) {
        if (subtitlePath == null) {
            return;
        }
        cues.clear();
        subtitleView.setText("");
        if (formatIndex != 0) {
            String format = formatIndex > 0 && formatIndex < SUBTITLE_FORMATS.length
                    ? SUBTITLE_FORMATS[formatIndex] : "This";
            Toast.makeText(getContext(), format + " subtitles are not supported", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            readSrt(subtitlePath);
        } catch (IOException e) {
            Toast.makeText(getContext(), "Couldn't read the subtitle file", Toast.LENGTH_SHORT).show();
        }
    }

    /** Shows the subtitle line for the current position, or nothing between lines. */
    public void subtitleExecution() {
        int position = getProgress();
        String text = "";
        for (Cue cue : cues) {
            if (position >= cue.start && position <= cue.end) {
                text = cue.text;
                break;
            }
        }
        subtitleView.setText(text);
    }

    /** Lets the user pick one of the audio tracks the player reports. */
    public void clickAudioClick() {
        final MediaPlayer player = videoView.getPlayer().getMediaPlayer();
        final List<Integer> trackIndexes = new ArrayList<>();
        List<String> names = new ArrayList<>();
        int checked = -1;
        if (player != null) {
            MediaPlayer.TrackInfo[] tracks = player.getTrackInfo();
            int selected = player.getSelectedTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO);
            for (int i = 0; i < tracks.length; i++) {
                if (tracks[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                    if (i == selected) {
                        checked = trackIndexes.size();
                    }
                    trackIndexes.add(i);
                    String language = tracks[i].getLanguage();
                    names.add("Track " + trackIndexes.size()
                            + (language == null || "und".equals(language) ? "" : " (" + language + ")"));
                }
            }
        }
        if (trackIndexes.isEmpty()) {
            Toast.makeText(getContext(), "No audio tracks", Toast.LENGTH_SHORT).show();
            return;
        }
        new AlertDialog.Builder(getContext())
                .setTitle("Audio track")
                .setSingleChoiceItems(names.toArray(new String[0]), checked, (dialog, which) -> {
                    if (videoView.getPlayer().getMediaPlayer() == player) {
                        player.selectTrack(trackIndexes.get(which));
                    }
                    dialog.dismiss();
                })
                .show();
    }

    private void setLocked(boolean locked) {
        this.locked = locked;
        int visibility = locked ? INVISIBLE : VISIBLE;
        topBar.setVisibility(visibility);
        seekRow.setVisibility(visibility);
        previousView.setVisibility(visibility);
        playView.setVisibility(visibility);
        nextView.setVisibility(visibility);
        muteView.setVisibility(visibility);
        resizeView.setVisibility(visibility);
        lockView.setImageResource(locked ? android.R.drawable.ic_lock_lock : android.R.drawable.ic_lock_idle_lock);
        lockView.setContentDescription(locked ? "Unlock" : "Lock");
    }

    /** Follows playback: the bar and the time (unless the user is dragging) and the play/pause icon. */
    private void updateProgress() {
        GiraffePlayer player = videoView.getPlayer();
        int duration = player.getDuration();
        if (!seeking) {
            seekBar.setMax(duration);
            seekBar.setProgress(player.getCurrentPosition());
        }
        timeView.setText(DateUtils.formatElapsedTime(seekBar.getProgress() / 1000) + " / "
                + DateUtils.formatElapsedTime(duration / 1000));
        boolean playing = player.isPlaying();
        playView.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        playView.setContentDescription(playing ? "Pause" : "Play");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(progressUpdate);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(progressUpdate);
        super.onDetachedFromWindow();
    }

    private ImageView button(int id, int icon, String description) {
        ImageView view = new ImageView(getContext());
        view.setId(id);
        view.setImageResource(icon);
        view.setContentDescription(description);
        view.setPadding(dp(8), dp(8), dp(8), dp(8));
        view.setLayoutParams(new LinearLayout.LayoutParams(dp(44), dp(44)));
        view.setOnClickListener(v -> {
            if (onViewClicked != null) {
                onViewClicked.onViewClicked(v.getId());
            }
        });
        return view;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /** SRT: blocks of an index line, "hh:mm:ss,mmm --> hh:mm:ss,mmm", then text lines, separated by blank lines. */
    private void readSrt(String path) throws IOException {
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8))) {
            Cue cue = null;
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.replace("\uFEFF", "").trim();
                Matcher times = SRT_TIMES.matcher(line);
                if (times.find()) {
                    cue = new Cue(millis(times, 1), millis(times, 5));
                    cues.add(cue);
                } else if (line.isEmpty()) {
                    cue = null;
                } else if (cue != null) {
                    cue.text = cue.text.isEmpty() ? line : cue.text + "\n" + line;
                }
            }
        }
    }

    private static int millis(Matcher times, int group) {
        return Integer.parseInt(times.group(group)) * 3600000
                + Integer.parseInt(times.group(group + 1)) * 60000
                + Integer.parseInt(times.group(group + 2)) * 1000
                + Integer.parseInt(times.group(group + 3));
    }

    private static class Cue {
        final int start;
        final int end;
        String text = "";

        Cue(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }
}
