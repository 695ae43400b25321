/*
 * Builds the album list of the video folders on external storage. getFolderList walks the whole
 * storage tree with a filter the caller supplies and groups the files it finds by parent folder,
 * in the order they were met. It then turns the full list, and each group, into a model through
 * folderModel. folderModel sums the file sizes and counts new videos with one played-history
 * lookup per file, so the cost grows with the number of videos.
 */
package app.common.base.ui.media;

import android.os.Environment;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.sg.norvivel.datalayers.model.AllImageModel;
import com.sg.norvivel.datalayers.storage.DaoAccess;
import com.sg.norvivel.datalayers.storage.PlayedVideoListData;
import com.sg.norvivel.datalayers.storage.PlayerDatabase;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.ui.DateTimeUtils;
import app.ui.task.VideoLoadTask;

/**
 * Lists the folders of external storage that hold videos, each with its count, total size and the
 * number of new videos (modified in the last 7 days and never played).
 */
public class FolderHelper implements FileFilter {
    /**
     * Played-video history, read once for each file while counting new videos.
     */
    private final DaoAccess daoAccess;

    public FolderHelper(FragmentActivity activity) {
        daoAccess = PlayerDatabase.getInstance(activity).daoAccess();
    }

    /**
     * As a filter this passes every non-hidden folder and any non-hidden file with a video
     * extension; photos and dot-names are refused.
     */
    @Override
    public boolean accept(File file) {
        return VideoLoadTask.isMedia(file, false, true, false);
    }

    /**
     * The "All" album comes first when there are videos. Its file has no parent, so opening it
     * lists all of external storage.
     */
    public ArrayList<AllImageModel> getFolderList(boolean isPhoto, boolean isVideo, FileFilter filter) {
        List<File> files = new ArrayList<>();
        VideoLoadTask.walk(Environment.getExternalStorageDirectory(), true, filter, files);
        // Insertion order keeps the folders in the order walk first reached them.
        Map<File, List<File>> folders = new LinkedHashMap<>();
        for (File file : files) {
            if (!folders.containsKey(file.getParentFile())) {
                folders.put(file.getParentFile(), new ArrayList<>());
            }
            folders.get(file.getParentFile()).add(file);
        }
        ArrayList<AllImageModel> list = new ArrayList<>();
        if (files.isEmpty()) {
            return list;
        }
        // Ids follow list positions: All is 0, and each folder gets the size of the list before it
        // is added, so 1, 2, 3 and so on.
        list.add(folderModel("All", 0, new File("All"), files, isPhoto, isVideo));
        for (Map.Entry<File, List<File>> folder : folders.entrySet()) {
            List<File> folderFiles = folder.getValue();
            list.add(folderModel(folder.getKey().getName(), list.size(), folderFiles.get(0), folderFiles, isPhoto, isVideo));
        }
        return list;
    }

    private AllImageModel folderModel(String name, int id, File file, List<File> files, boolean isPhoto, boolean isVideo) {
        long size = 0;
        int newCount = 0;
        for (File video : files) {
            size += video.length();
            PlayedVideoListData played = daoAccess.getPlayedVideoListDataByPath(video.getPath());
            // New means modified fewer than 7 days ago and either never recorded as played or
            // recorded with an empty name.
            if (DateTimeUtils.daysBetween(new Date(video.lastModified()), new Date()) < 7 && (played == null || TextUtils.isEmpty(played.getName()))) {
                newCount++;
            }
        }
        AllImageModel model = new AllImageModel(name, id, name, isVideo, isPhoto, file, files.size(), size, newCount);
        model.setImagePath(file.getParent());
        return model;
    }
}
