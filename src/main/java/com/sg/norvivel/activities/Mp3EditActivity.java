/*
 * Screen that trims an MP3 without re-encoding. init reads the whole file into data and lets
 * readFrames index its frames, and the frame times set the seek-bar range. save keeps the frames
 * whose start time falls between the two bar positions and writes their bytes, unchanged, to a new
 * file. data and frames are filled once in init and only read afterwards.
 */
package com.sg.norvivel.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import app.listener.ReadyListener;
import app.ui.AppUtils;
import app.ui.DateTimeUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.sg.norvivel.R;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * MP3 cutter for the file in the "path" extra: two seek bars pick the start and end in whole
 * seconds, and Save copies the MPEG frames that start in that range into a new file under
 * AppUtils.getAudioStorageDirectory. Frames are copied as they are, so nothing is decoded.
 */
public class Mp3EditActivity extends BaseActivity {

    /**
     * Kilobits per second, indexed by the header's bitrate index; entry 0 is never used, because
     * readFrames skips free-format headers.
     */
    private static final int[] BITRATES_V1 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    private static final int[] BITRATES_V2 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
    /**
     * MPEG-1 values; readFrames halves them for MPEG-2 and quarters them for MPEG-2.5, so index 0
     * gives 22050 and 11025.
     */
    private static final int[] SAMPLE_RATES_V1 = {44100, 48000, 32000};

    @BindView(R.id.tvFileName)
    AppCompatTextView tvFileName;
    @BindView(R.id.tvDuration)
    AppCompatTextView tvDuration;
    @BindView(R.id.tvStart)
    AppCompatTextView tvStart;
    @BindView(R.id.tvEnd)
    AppCompatTextView tvEnd;
    @BindView(R.id.sbStart)
    SeekBar sbStart;
    @BindView(R.id.sbEnd)
    SeekBar sbEnd;
    @BindView(R.id.btnSave)
    AppCompatButton btnSave;
    @BindView(R.id.tvSavedPath)
    AppCompatTextView tvSavedPath;

    private File file;
    /**
     * The whole file; frame entries point into it by offset.
     */
    private byte[] data = new byte[0];
    // Each entry is {offset, length, start µs, end µs}, as readFrames gives them.
    private List<long[]> frames = new ArrayList<>();

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_mp3_edit;
    }

    @Override
    protected ReadyListener getReadyListener() {
        // This screen has no consent flow and gets no onReady.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        String path = getIntent().getStringExtra("path");
        if (path != null) {
            file = new File(path);
            tvFileName.setText(file.getName());
            try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
                // The whole file is held in memory.
                data = new byte[(int) file.length()];
                in.readFully(data);
                frames = readFrames(data);
            } catch (IOException e) {
                // A read failure leaves no frames, so the duration is 0 and save refuses to run.
                frames = new ArrayList<>();
            }
        }
        // The last frame's end time is the length of the audio, in µs.
        long durationUs = frames.isEmpty() ? 0 : frames.get(frames.size() - 1)[3];
        tvDuration.setText(getString(R.string.mp3_length, DateTimeUtils.formatDuration(durationUs / 1000)));
        if (frames.isEmpty()) {
            showMessage(getString(R.string.mp3_no_frames));
        }

        // Whole seconds; the end bar at its maximum means the end of the file.
        int seconds = (int) (durationUs / 1000000);
        sbStart.setMax(seconds);
        sbEnd.setMax(seconds);
        // The range starts out as the whole file.
        sbEnd.setProgress(seconds);
        SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                showTimes();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        sbStart.setOnSeekBarChangeListener(listener);
        sbEnd.setOnSeekBarChangeListener(listener);
        showTimes();
    }

    private void showTimes() {
        tvStart.setText(getString(R.string.mp3_start, DateTimeUtils.formatDuration(sbStart.getProgress() * 1000L)));
        tvEnd.setText(getString(R.string.mp3_end, DateTimeUtils.formatDuration(sbEnd.getProgress() * 1000L)));
    }

    @OnClick({R.id.icBack, R.id.btnSave})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.icBack:
                finish();
                break;
            case R.id.btnSave:
                save();
                break;
        }
    }

    private void save() {
        if (frames.isEmpty()) {
            showMessage(getString(R.string.mp3_no_frames));
            return;
        }
        int start = sbStart.getProgress();
        int end = sbEnd.getProgress();
        // Equal positions are refused too, since they would select no frames.
        if (start >= end) {
            showMessage(getString(R.string.mp3_start_after_end));
            return;
        }
        long startUs = start * 1000000L;
        // Example: 65.4 s of audio gives a bar maximum of 65; without the MAX_VALUE end, the
        // frames from 65.0 to 65.4 s would be dropped.
        long endUs = end == sbEnd.getMax() ? Long.MAX_VALUE : end * 1000000L;

        File dir = new File(AppUtils.getAudioStorageDirectory(this));
        dir.mkdirs();
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // "song.mp3" cut from 10 to 20 becomes "song_cut_10s_20s"; a name with no dot, or whose
        // only dot is its first character, is kept whole.
        String base = (dot > 0 ? name.substring(0, dot) : name) + "_cut_" + start + "s_" + end + "s";
        File out = new File(dir, base + ".mp3");
        // Adds _1, _2 and so on until the name is free, so earlier cuts are never overwritten.
        for (int i = 1; out.exists(); i++) {
            out = new File(dir, base + "_" + i + ".mp3");
        }
        try (OutputStream os = new BufferedOutputStream(new FileOutputStream(out))) {
            for (long[] frame : frames) {
                // A frame belongs to the cut by its start time alone, in a half-open range: the
                // start is included and the end excluded.
                if (frame[2] >= startUs && frame[2] < endUs) {
                    os.write(data, (int) frame[0], (int) frame[1]);
                }
            }
        } catch (IOException e) {
            // Removes the partial file, so a failed save leaves nothing behind.
            out.delete();
            showMessage(getString(R.string.mp3_save_failed));
            return;
        }
        tvSavedPath.setText(getString(R.string.mp3_saved, out.getAbsolutePath()));
        showMessage(getString(R.string.mp3_saved, out.getAbsolutePath()));
    }

    /**
     * Walks the MPEG-1/2/2.5 Layer III frames after any ID3v2 tag. Each entry is {offset, length,
     * start µs, end µs}. Bytes that start no frame are skipped one at a time; a first frame holding
     * a Xing/Info/VBRI header carries no audio and is left out.
     */
    static List<long[]> readFrames(byte[] data) {
        List<long[]> frames = new ArrayList<>();
        int pos = 0;
        // Example: size bytes 00 00 02 01 give 2<<7|1 = 257, so frames are searched from 267, or
        // from 277 with a footer.
        if (data.length >= 10 && data[0] == 'I' && data[1] == 'D' && data[2] == '3') {
            // The tag size is syncsafe (7 bits a byte) and leaves out the header and any footer.
            pos = 10 + ((data[6] & 0x7F) << 21 | (data[7] & 0x7F) << 14 | (data[8] & 0x7F) << 7 | (data[9] & 0x7F))
                    + ((data[5] & 0x10) != 0 ? 10 : 0);
        }
        double time = 0;
        // Four bytes are needed to read a header.
        while (pos + 4 <= data.length) {
            int b1 = data[pos + 1] & 0xFF;
            int b2 = data[pos + 2] & 0xFF;
            int version = (b1 >> 3) & 3;        // 3 MPEG-1, 2 MPEG-2, 0 MPEG-2.5, 1 reserved
            int layer = (b1 >> 1) & 3;          // 1 Layer III
            int bitrateIndex = b2 >> 4;         // 0 free format, 15 bad
            int rateIndex = (b2 >> 2) & 3;      // 3 reserved
            // Requires all 11 sync bits set, a known version, Layer III and a usable bitrate and
            // sample rate; anything else moves on one byte.
            if ((data[pos] & 0xFF) != 0xFF || (b1 & 0xE0) != 0xE0 || version == 1 || layer != 1
                    || bitrateIndex == 0 || bitrateIndex == 15 || rateIndex == 3) {
                pos++;
                continue;
            }
            boolean mpeg1 = version == 3;
            int sampleRate = SAMPLE_RATES_V1[rateIndex] >> (mpeg1 ? 0 : version == 2 ? 1 : 2);
            int bitrate = (mpeg1 ? BITRATES_V1 : BITRATES_V2)[bitrateIndex] * 1000;
            int samples = mpeg1 ? 1152 : 576;
            // Example: MPEG-1, 128 kbps, 44100 Hz, no padding gives 144 * 128000 / 44100 = 417
            // bytes; the padding bit adds one.
            int length = samples / 8 * bitrate / sampleRate + ((b2 >> 1) & 1);
            // A frame cut short by the end of the data ends the walk and is left out.
            if (pos + length > data.length) break;
            boolean mono = (data[pos + 3] & 0xC0) == 0xC0;
            // Side-information size in bytes; a Xing or Info header sits after it, while VBRI sits
            // at a fixed offset.
            int sideInfo = mpeg1 ? (mono ? 17 : 32) : (mono ? 9 : 17);
            // Only the first frame found is checked.
            boolean info = frames.isEmpty() && (isTag(data, pos + 4 + sideInfo, "Xing")
                    || isTag(data, pos + 4 + sideInfo, "Info") || isTag(data, pos + 36, "VBRI"));
            if (!info) {
                // Time is summed as a double and rounded separately for each entry, so rounding
                // errors do not add up; an MPEG-1 frame at 44100 Hz lasts 1152/44100 ≈ 26122 µs.
                double next = time + (double) samples / sampleRate;
                frames.add(new long[]{pos, length, Math.round(time * 1e6), Math.round(next * 1e6)});
                time = next;
            }
            pos += length;
        }
        return frames;
    }

    private static boolean isTag(byte[] data, int pos, String tag) {
        // Reads four bytes as ISO-8859-1, one char per byte; a position too close to the end
        // returns false.
        return pos + 4 <= data.length && new String(data, pos, 4, StandardCharsets.ISO_8859_1).equals(tag);
    }
}
