/*
 * Mutable holder for one play-list row, with plain getters and setters and no checks on any value.
 */
package com.sg.norvivel.datalayers.storage;

/**
 * A row of the PlayListData table. createdDate is in seconds, duration in ms, size in bytes.
 */
public class PlayListData {
    private int id;
    private String name;
    /**
     * Seconds, not milliseconds: multiply by 1000 before passing it to APIs that take ms, e.g. 90
     * s becomes 90000.
     */
    private long createdDate;
    private String path;
    /**
     * A track of 3 min 20 s is stored as 200000.
     */
    private long duration;
    private long size;
    private boolean isSelected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(long createdDate) {
        this.createdDate = createdDate;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
