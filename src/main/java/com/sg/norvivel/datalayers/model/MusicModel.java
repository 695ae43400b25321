/*
 * Audio entry holding an audio string, path, size, time and two flags for selection and play/pause
 * state, plus a comparator that sorts by size. The fields are public, so they can be changed
 * directly as well as through the setters.
 */
package com.sg.norvivel.datalayers.model;

import java.util.Comparator;

public class MusicModel {
    public String audio;
    public String path;
    public long size;
    public long time;
    public boolean select;
    public boolean audioPlayPause;

    public MusicModel(String audio, long duration, String mstr, boolean select, boolean audioPlayPause) {

    }

    /**
     * Note the order: time comes last, after the two flags, while size follows path.
     */
    public MusicModel(String audio, String path, long size, boolean select, boolean audioPlayPause, long time) {
        this.audio = audio;
        this.path = path;
        this.size = size;
        this.time = time;
        this.select = select;
        this.audioPlayPause = audioPlayPause;
    }

    /**
     * Compares sizes, with the largest first.
     */
    public static Comparator<MusicModel> sortBySize = new Comparator<MusicModel>() {

        @Override
        public int compare(MusicModel file1, MusicModel file2) {
            long fileSize1 = file1.getSize();
            long fileSize2 = file2.getSize();
            // Arguments are swapped for descending order; Long.compare cannot overflow the way
            // subtraction can. Example: sizes 300 and 120 sort as 300, 120.
            return Long.compare(fileSize2, fileSize1);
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

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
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
