/*
 * Serves MediaStore queries by walking external storage on every call. Ids are therefore positions
 * in a sorted file list, and they change when files are added, renamed or removed. Delete and
 * write requests that come through call only record their uris and return a pending intent; the
 * test then calls approveDelete to remove those files, acting as the user's consent. Direct update
 * and delete act on one file at once.
 */
package com.sg.norvivel;

import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The device's media store for tests: answers MediaStore queries from the files under external
 * storage, and the delete and write requests as the system would once the user agrees.
 */
public class TestMediaProvider extends ContentProvider {
    /**
     * Extensions are matched in lower case against the text after the last dot.
     */
    static final List<String> VIDEO = Arrays.asList("mp4", "mkv", "3gp", "avi", "mov", "webm");
    static final List<String> AUDIO = Arrays.asList("mp3", "m4a", "wav", "ogg", "aac", "flac");
    /** The uris of the last delete or write request the app made. */
    static List<Uri> lastRequest = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    /** The files of the uri's collection (video, audio, or all files), in a fixed order; _id is index + 1. */
    static List<File> files(Uri uri) {
        // A path containing "/audio/" picks the audio list and "/video/" picks the video list. Any
        // other uri gets null, which means every file.
        List<String> extensions = uri.getPath().contains("/audio/") ? AUDIO : uri.getPath().contains("/video/") ? VIDEO : null;
        List<File> found = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), extensions, found);
        // Sorting by path fixes the order, so an id means the same file from one call to the next
        // as long as storage is unchanged.
        Collections.sort(found);
        return found;
    }

    private static void collect(File dir, List<String> extensions, List<File> found) {
        File[] children = dir.listFiles();
        // listFiles gives null for a missing or unreadable folder, which then adds nothing.
        if (children == null) return;
        for (File child : children) {
            String name = child.getName().toLowerCase(Locale.ROOT);
            if (child.isDirectory()) collect(child, extensions, found);
            else if (extensions == null || extensions.contains(name.substring(name.lastIndexOf('.') + 1))) found.add(child);
        }
    }

    private static long idOf(Uri uri) {
        String last = uri.getLastPathSegment();
        // A last segment that is not all digits, such as a collection uri's last segment, gives
        // -1, meaning no single item.
        return last != null && last.matches("\\d+") ? Long.parseLong(last) : -1;
    }

    private static File fileOf(Uri uri) {
        List<File> files = files(uri);
        // Ids start at 1: id 3 picks index 2, while -1 or a value past the end of the list gives
        // null.
        int index = (int) idOf(uri) - 1;
        return index >= 0 && index < files.size() ? files.get(index) : null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection != null ? projection : new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA};
        MatrixCursor cursor = new MatrixCursor(columns);
        List<File> files = files(uri);
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            // An item uri keeps only its own row; a collection uri keeps all rows.
            if (idOf(uri) != -1 && idOf(uri) != i + 1) continue;
            // Only the first selection argument counts, matched as an exact path; the selection
            // text itself is never read.
            if (selectionArgs != null && selectionArgs.length > 0 && !file.getPath().equals(selectionArgs[0])) continue;
            Object[] row = new Object[columns.length];
            for (int c = 0; c < columns.length; c++) {
                switch (columns[c]) {
                    case MediaStore.MediaColumns._ID: row[c] = i + 1; break;
                    case MediaStore.MediaColumns.DATA: row[c] = file.getPath(); break;
                    case MediaStore.MediaColumns.SIZE: row[c] = file.length(); break;
                    case MediaStore.MediaColumns.DISPLAY_NAME: row[c] = file.getName(); break;
                    // Drops the last extension only: "My.clip.mp4" gives "My.clip".
                    case MediaStore.MediaColumns.TITLE: row[c] = file.getName().replaceFirst("\\.[^.]*$", ""); break;
                    case MediaStore.MediaColumns.BUCKET_DISPLAY_NAME: row[c] = file.getParentFile().getName(); break;
                    // File times are in milliseconds, but the column holds seconds.
                    case MediaStore.MediaColumns.DATE_MODIFIED: row[c] = file.lastModified() / 1000; break;
                    default: row[c] = null;
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // The request's uris come in the "clip_data" extra, and each call replaces the previous
        // list.
        ClipData uris = extras.getParcelable("clip_data");
        lastRequest = new ArrayList<>();
        for (int i = 0; i < uris.getItemCount(); i++) lastRequest.add(uris.getItemAt(i).getUri());
        Bundle result = new Bundle();
        // The pending intent only wraps the method name as an action; nothing is deleted or
        // written here.
        result.putParcelable("result", PendingIntent.getActivity(getContext(), 0, new Intent(method), PendingIntent.FLAG_IMMUTABLE));
        return result;
    }

    /** What the system does when the user agrees to the last delete request. */
    static void approveDelete() {
        // All files are looked up before any is deleted, because removing one shifts the ids of
        // the files after it.
        List<File> doomed = new ArrayList<>();
        for (Uri uri : lastRequest) doomed.add(fileOf(uri));
        for (File file : doomed) file.delete();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        File file = fileOf(uri);
        String name = values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
        // Renames the file within its own folder to the new display name. With no name given, it
        // reports one row changed without touching the file.
        return file != null && (name == null || file.renameTo(new File(file.getParentFile(), name))) ? 1 : 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        File file = fileOf(uri);
        return file != null && file.delete() ? 1 : 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }
}
