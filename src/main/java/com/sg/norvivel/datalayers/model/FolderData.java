/*
 * Mutable holder for a directory File with its size, file count and count of new files; every
 * field starts null or 0 and is filled only through setters, with no checks on the values.
 */
package com.sg.norvivel.datalayers.model;

import java.io.File;

public class FolderData{
    private File file;
    private long size;
    private int fileCount;
    private int newFileCount;

    public File getFile() {
        return file;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public int getFileCount() {
        return fileCount;
    }

    public void setFileCount(int fileCount) {
        this.fileCount = fileCount;
    }

    public int getNewFileCount() {
        return newFileCount;
    }

    public void setNewFileCount(int newFileCount) {
        this.newFileCount = newFileCount;
    }
}
