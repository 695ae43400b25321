/*
 * Mutable holder for one played-video row. DaoAccess looks rows up and updates their time or path
 * by the path field, so there the path acts as a key beside the numeric id.
 */
package com.sg.norvivel.datalayers.storage;

/**
 * A row of the PlayedVideoListData table: the saved position (timeDuration, ms) of a played video.
 */
public class PlayedVideoListData {
    private int id;
    private String name;
    private long date;
    private String path;
    /**
     * Resuming at 1 min 5 s means a stored value of 65000.
     */
    private long timeDuration;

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

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getTimeDuration() {
        return timeDuration;
    }

    public void setTimeDuration(long timeDuration) {
        this.timeDuration = timeDuration;
    }
}
