/*
 * Background media scan of one folder. doInBackground walks rootPath with an isMedia filter built
 * from the constructor flags and turns each file found into a model whose id is its list position.
 * onPostExecute then hands the list to the callback. The static isMedia and walk are also used on
 * their own; FolderHelper uses them to scan all of external storage.
 */
package app.ui.task;

import android.content.Context;
import android.os.AsyncTask;

import com.sg.norvivel.datalayers.model.AllImageModel;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Walks rootPath for media files, every sub-folder when showAll is set, else that folder only, and
 * hands them to the callback on the main thread. modifiedDate is in seconds.
 */
public class VideoLoadTask extends AsyncTask<Void, Void, ArrayList<AllImageModel>> {
    /**
     * Entries are lower case and are matched against the lower-cased text after a file's last dot.
     */
    static final List<String> VIDEO_EXTENSIONS = Arrays.asList("mp4", "mkv", "3gp", "avi", "mov", "webm", "m4v", "flv", "wmv", "ts", "mpg", "mpeg");
    static final List<String> PHOTO_EXTENSIONS = Arrays.asList("jpg", "jpeg", "png", "gif", "webp", "bmp");

    public interface Callback {
        Void onLoaded(ArrayList<AllImageModel> list);
    }

    private final String rootPath;
    private final boolean photos;
    private final boolean videos;
    private final boolean showAll;
    private final boolean hidden;
    private final Callback callback;

    public VideoLoadTask(Context context, String rootPath, boolean photos, boolean videos, boolean showAll, boolean hidden, Callback callback) {
        this.rootPath = rootPath;
        this.photos = photos;
        this.videos = videos;
        this.showAll = showAll;
        this.hidden = hidden;
        this.callback = callback;
    }

    /**
     * Accepts folders and the wanted media files; names starting with "." only when hidden is set.
     */
    public static boolean isMedia(File file, boolean photos, boolean videos, boolean hidden) {
        String name = file.getName().toLowerCase(Locale.ROOT);
        // Without a dot, lastIndexOf gives -1, so the whole name becomes the extension; "Clip.MP4"
        // gives "mp4".
        String extension = name.substring(name.lastIndexOf('.') + 1);
        // The dot-name rule applies to folders too, so a hidden folder is never walked unless
        // hidden is set.
        return (hidden || !name.startsWith(".")) && (file.isDirectory()
                || videos && VIDEO_EXTENSIONS.contains(extension) || photos && PHOTO_EXTENSIONS.contains(extension));
    }

    public static void walk(File folder, boolean recursive, FileFilter filter, List<File> files) {
        File[] children = folder.listFiles(filter);
        // listFiles returns null for an unreadable path or a non-folder, and then nothing is
        // added.
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (!child.isDirectory()) {
                files.add(child);
            } else if (recursive) {
                walk(child, true, filter, files);
            }
        }
    }

    @Override
    protected ArrayList<AllImageModel> doInBackground(Void... voids) {
        List<File> files = new ArrayList<>();
        walk(new File(rootPath), showAll, file -> isMedia(file, photos, videos, hidden), files);
        ArrayList<AllImageModel> list = new ArrayList<>();
        for (File file : files) {
            long modified = file.lastModified() / 1000;
            // Rechecks with hidden allowed, so a dot-named photo still counts as a photo; every
            // non-photo is marked as a video.
            boolean isPhoto = isMedia(file, true, false, true);
            AllImageModel model = new AllImageModel(list.size(), file.getPath(), modified, modified, file.lastModified(),
                    file.getName(), file.getName(), isPhoto, !isPhoto);
            model.setSize(file.length());
            list.add(model);
        }
        return list;
    }

    @Override
    protected void onPostExecute(ArrayList<AllImageModel> list) {
        callback.onLoaded(list);
    }

    public void cancel() {
        cancel(true);
    }
}
