/*
 * Serializable record used in two shapes: a folder entry (folder name and id, album, directory
 * File, file count, total size, new-item count) and a single media item (id, path, added, modified
 * and taken dates, name, title, and optionally duration and latitude/longitude). Each constructor
 * fills only one shape and leaves the other fields at their defaults, so code reading a field must
 * know which shape it holds. Selection flags, counts, positions and view references are set
 * afterwards through setters. Static comparators order lists by name, size, modified date,
 * duration or played time.
 */
package com.sg.norvivel.datalayers.model;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.io.File;
import java.io.Serializable;
import java.util.Comparator;

public class AllImageModel implements Serializable {

    private String folderName;
    private boolean isSameSelection;
    private int selectionCount;
    /**
     * These Android view references start null and are filled only through setChildView and
     * setView.
     */
    private View childView;
    private ConstraintLayout view;
    private long duration;
    private boolean isNew;
    private boolean isPhoto;
    private boolean isVideo;
    private boolean isSelected;
    private int id;
    private int folderId;
    private int newCount;
    private long modifiedDate;
    private long dateTaken;
    private long addedDate;

    /**
     * Defaults to 0, so items never given a played time sort after any with a positive value under
     * sortByPlayedTime.
     */
    private long playedTime = 0;

    public long getAddedDate() {
        return addedDate;
    }

    private String name;
    private String title;
    private String albumName;
    private String imagePath;

    private float lat;
    private float lon;

    private File file;
    private long size;
    private int fileCount;
    private int globalVideoCount;
    private int globalImageCount;

    /**
     * globalVideoCount and globalImageCount are set only through these setters; no constructor
     * fills them.
     */
    public int getGlobalImageCount() {
        return globalImageCount;
    }

    public void setGlobalImageCount(int globalImageCount) {
        this.globalImageCount = globalImageCount;
    }

    public int getGlobalVideoCount() {
        return globalVideoCount;
    }

    public void setGlobalVideoCount(int globalVideoCount) {
        this.globalVideoCount = globalVideoCount;
    }

    /**
     * Folder form with counts; name, imagePath and the dates stay null or 0, so sortByName would
     * throw a NullPointerException on these items unless setName is called first.
     */
    public AllImageModel(String folderName, int folderId, String albumName, boolean isVideo, boolean isPhoto, File file,
                         int fileCount, long size, int newCount) {
        this.folderId = folderId;
        this.folderName = folderName;
        this.albumName = albumName;
        this.isVideo = isVideo;
        this.isPhoto = isPhoto;
        this.file = file;
        this.size = size;
        this.fileCount = fileCount;
        this.newCount = newCount;
    }

    /**
     * Folder form without counts: fileCount, size and newCount stay 0 until their setters run, so
     * sortBySize treats every such entry as equal.
     */
    public AllImageModel(String folderName, int folderId, String albumName, boolean isVideo, boolean isPhoto, File file) {
        this.folderId = folderId;
        this.folderName = folderName;
        this.albumName = albumName;
        this.isVideo = isVideo;
        this.isPhoto = isPhoto;
        this.file = file;
    }

    public AllImageModel() {
    }

    /**
     * Media-item form with duration and coordinates; the folder fields stay null or 0.
     */
    public AllImageModel(int id, String imagePath, long addedDate, long modifiedDate, long dateTaken, String name,
                         String title, boolean isPhoto, boolean isVideo, long duration, float lat, float lon) {
        this.id = id;
        this.imagePath = imagePath;
        this.addedDate = addedDate;
        this.modifiedDate = modifiedDate;
        this.dateTaken = dateTaken;
        this.name = name;
        this.title = title;
        this.isPhoto = isPhoto;
        this.isVideo = isVideo;
        this.duration = duration;
        this.lat = lat;
        this.lon = lon;
    }

    /**
     * Same as the longer media-item constructor minus duration, lat and lon, which remain 0; under
     * sortByLength such items compare equal to each other and come before any positive duration.
     */
    public AllImageModel(int id, String imagePath, long addedDate, long modifiedDate, long dateTaken, String name,
                         String title, boolean isPhoto, boolean isVideo) {
        this.id = id;
        this.imagePath = imagePath;
        this.addedDate = addedDate;
        this.modifiedDate = modifiedDate;
        this.dateTaken = dateTaken;
        this.name = name;
        this.title = title;
        this.isPhoto = isPhoto;
        this.isVideo = isVideo;
    }

    public String getFolderName() {
        return folderName;
    }

    public int getSelectionCount() {
        return selectionCount;
    }

    public void setSelectionCount(int selectionCount) {
        this.selectionCount = selectionCount;
    }

    public boolean isSameSelection() {
        return isSameSelection;
    }

    public void setSameSelection(boolean sameSelection) {
        isSameSelection = sameSelection;
    }

    public void setAddedDate(long addedDate) {
        this.addedDate = addedDate;
    }

    public float getLat() {
        return lat;
    }

    public void setLat(float lat) {
        this.lat = lat;
    }

    public float getLon() {
        return lon;
    }

    public void setLon(float lon) {
        this.lon = lon;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isPhoto() {
        return isPhoto;
    }

    public void setPhoto(boolean photo) {
        isPhoto = photo;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public long getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(long modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public long getDateTaken() {
        return dateTaken;
    }

    public void setDateTaken(long dateTaken) {
        this.dateTaken = dateTaken;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public int getFolderId() {
        return folderId;
    }

    public void setFolderId(int folderId) {
        this.folderId = folderId;
    }

    public int getFileCount() {
        return fileCount;
    }

    public void setFileCount(int fileCount) {
        this.fileCount = fileCount;
    }

    public boolean isNew() {
        return this.isNew;
    }

    public void setNew(boolean aNew) {
        this.isNew = aNew;
    }

    public ConstraintLayout getView() {
        return view;
    }

    public void setView(ConstraintLayout view) {
        this.view = view;
    }

    public View getChildView() {
        return childView;
    }

    public void setChildView(View childView) {
        this.childView = childView;
    }

    /**
     * Ascending by name ignoring case, so "apple" precedes "Banana"; both names must be non-null
     * or compareToIgnoreCase throws.
     */
    public static Comparator<AllImageModel> sortByName = (image_a, image_b) -> image_a.getName().compareToIgnoreCase(image_b.getName());
    /**
     * Ascending by size: 120 sorts before 300.
     */
    public static Comparator<AllImageModel> sortBySize = (image_a, image_b) -> Long.compare(image_a.getSize(), image_b.getSize());
    /**
     * Arguments are reversed to put the newest modified date first: 300 sorts before 120.
     */
    public static Comparator<AllImageModel> sortByDate = (image_a, image_b) -> Long.compare(image_b.getModifiedDate(), image_a.getModifiedDate());
    /**
     * Ascending by duration; Long.compare avoids the overflow that subtracting two longs could
     * cause.
     */
    public static Comparator<AllImageModel> sortByLength = (image_a, image_b) -> Long.compare(image_a.getDuration(), image_b.getDuration());
    /**
     * Descending by played time, reversed like sortByDate: 300 before 120, and unplayed items at 0
     * after every positive value.
     */
    public static Comparator<AllImageModel> sortByPlayedTime = (image_a, image_b) -> Long.compare(image_b.getPlayedTime(), image_a.getPlayedTime());

    public int getNewCount() {
        return newCount;
    }

    public void setNewCount(int newCount) {
        this.newCount = newCount;
    }

    /**
     * viewPosition and position are separate values; nothing in this class links them.
     */
    private int viewPosition;
    private int position;

    public int getViewPosition() {
        return viewPosition;
    }

    public void setViewPosition(int viewPosition) {
        this.viewPosition = viewPosition;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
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

    public long getPlayedTime() {
        return playedTime;
    }

    public void setPlayedTime(long playedTime) {
        this.playedTime = playedTime;
    }

}
