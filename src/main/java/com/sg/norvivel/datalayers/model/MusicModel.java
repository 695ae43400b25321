package com.sg.norvivel.datalayers.model;

import java.util.Comparator;

public class MusicModel {
    public String audio;
    public String path;
    public long Duration;
    public long time;
    public boolean select;
    public boolean audioPlayPause;

    public MusicModel(String audio, long duration, String mstr, boolean select, boolean audioPlayPause) {

    }

    /**
     * time is the last parameter, after the two flags.
     */
    public MusicModel(String audio, String path, long Duration, boolean select, boolean audioPlayPause, long time) {
        this.audio = audio;
        this.path = path;
        this.Duration = Duration;
        this.time = time;
        this.select = select;
        this.audioPlayPause = audioPlayPause;
    }

    /**
     * Compares getDuration() values, not file size, with the longest first.
     */
    public static Comparator<MusicModel> sortBySize = new Comparator<MusicModel>() {

        @Override
        public int compare(MusicModel file1, MusicModel file2) {
            long fileSize1 = file1.getDuration();
            long fileSize2 = file2.getDuration();
            // Arguments are swapped for descending order; Long.compareTo cannot overflow the way
            // subtraction can. Example: durations 300 and 120 sort as 300, 120.
            return ((Long)fileSize2).compareTo(fileSize1);
        }
    };

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDuration() {
        return Duration;
    }

    public void setDuration(long duration) {
        Duration = duration;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isAudioPlayPause() {
        return audioPlayPause;
    }

    public void setAudioPlayPause(boolean audioPlayPause) {
        this.audioPlayPause = audioPlayPause;
    }
}
