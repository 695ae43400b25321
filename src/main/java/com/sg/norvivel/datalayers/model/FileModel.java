/*
 * Serializable entry describing one file by id, name, path, a display size string, a raw size, a
 * checksum and selection flags, or a group wrapping a list of such entries. Three constructor
 * shapes exist: checksum only, a full file entry, and a list wrapper, each leaving the remaining
 * fields null, false or 0.
 */
package com.sg.norvivel.datalayers.model;

import java.io.Serializable;
import java.util.List;

public class FileModel implements Serializable {

    private String imageId;
    private String fileName;
    private String filePath;
    private String fileSize;
    private String checksum;

    /**
     * isSelected marks this entry itself; isChildSelected is a separate flag, and nothing here
     * ties it to the entries in value.
     */
    private boolean isSelected,isChildSelected;

    /**
     * unReadableSize is stored apart from the fileSize string; nothing here keeps the two
     * consistent.
     */
    private long time,unReadableSize;

    /**
     * Nested entries for the list-wrapper form, null in the other forms; the setter and
     * constructor store the given list itself, so later changes to that list show here.
     */
    private List<FileModel> value;

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public List<FileModel> getValue() {
        return value;
    }

    public void setValue(List<FileModel> value) {
        this.value = value;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileSize() {
        return fileSize;
    }

    public boolean isChildSelected() {
        return isChildSelected;
    }

    public void setChildSelected(boolean childSelected) {
        isChildSelected = childSelected;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Checksum-only form; every other field stays null, false or 0.
     */
    public FileModel(String checksum) {
        this.checksum = checksum;
    }

    /**
     * Parameter order is filePath then fileName, the reverse of the seven-argument constructor;
     * checksum stays null here.
     */
    public FileModel(String imageId, String filePath, String fileName, String fileSize, long unReadableSize, boolean isSelected) {
        this.imageId = imageId;
        this.filePath = filePath;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.unReadableSize=unReadableSize;
        this.isSelected = isSelected;
    }

    public FileModel(List<FileModel> value){
        this.value=value;
    }



    /**
     * time has no constructor parameter; it stays 0 until setTime is called.
     */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getUnReadableSize() {
        return unReadableSize;
    }

    public void setUnReadableSize(long unReadableSize) {
        this.unReadableSize = unReadableSize;
    }

    public FileModel(String imageId, String fileName, String filePath, String fileSize, long unReadableSize, String checksum, boolean isSelected) {
        this.imageId = imageId;
        this.fileName = fileName;
        this.filePath = filePath;
        this.fileSize = fileSize;
        this.unReadableSize=unReadableSize;
        this.isSelected = isSelected;
        this.checksum = checksum;
    }
}
