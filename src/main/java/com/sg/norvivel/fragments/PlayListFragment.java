/*
 * Shows the playlist rows stored in the local database and lets the user open, remove, rename,
 * delete and share them. Three collections are kept in step: playListData holds the rows last
 * loaded, paths holds their file paths in the same order for the player, and filteredList holds
 * search matches and is empty when no search is active. DELETE and MODIFY broadcasts from other
 * screens update the database and reload the list, and this fragment sends the same broadcasts,
 * tagged with its class name, after its own changes. On Android 11 and later, file deletes and
 * renames first ask the user through a MediaStore request and finish in onActivityResult by
 * request code; older versions act on the file directly.
 */
package com.sg.norvivel.fragments;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.listener.ItemStateListener;
import app.ui.AppDialogs;
import app.ui.AppUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.module.view.CustomRecyclerView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sg.norvivel.R;
import com.sg.norvivel.activities.MainActivity;
import com.sg.norvivel.activities.PlayerActivity;
import com.sg.norvivel.adapter.VideoPlayListAdapter;
import com.sg.norvivel.datalayers.storage.DaoAccess;
import com.sg.norvivel.datalayers.storage.PlayListData;
import com.sg.norvivel.datalayers.storage.PlayerDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PlayListFragment extends Fragment {
    @BindView(R.id.rvVideo)
    CustomRecyclerView rvVideo;
    @BindView(R.id.llEmptyViewMain)
    LinearLayout llEmptyViewMain;
    private VideoPlayListAdapter adapter;
    /**
     * Empty means no search is active. Every position-based lookup checks this to decide whether a
     * position indexes playListData or filteredList.
     */
    private ArrayList<PlayListData> filteredList = new ArrayList<>();
    private DaoAccess dao;
    private Activity activity;
    /**
     * pendingPosition is the position of the item whose bottom sheet was opened last, or -1 when
     * none. It lets onActivityResult find that item again after the system consent dialog returns.
     */
    private int selectedCount, pendingPosition = -1;
    /**
     * Cleared and refilled on each shareSelected call.
     */
    private ArrayList<Uri> selectedUris = new ArrayList<>();
    /**
     * Replaced as a whole on each reload from the dao, so every reload is followed by
     * adapter.setPlayList to hand the new list over.
     */
    private List<PlayListData> playListData = new ArrayList<>();
    private AppCompatTextView countView;
    /**
     * Passed as a whole to PlayerActivity, so its order must match playListData for a position to
     * point at the right file.
     */
    private ArrayList<String> paths = new ArrayList<>();
    /**
     * Reloads the playlist from the database and rebuilds paths in the same order, so a position
     * passed to the player still matches the list shown. Before the view exists setupAdapter
     * loads it instead.
     */
    private BroadcastReceiver dataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (adapter != null) {
                playListData = dao.getAllPlayListData();
                paths.clear();
                for (PlayListData data : playListData) {
                    paths.add(data.getPath());
                }
                // Clearing the search makes positions index the reloaded playListData again.
                filteredList.clear();
                adapter.setPlayList(playListData);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Registered on the activity context here and unregistered in onDestroy, so it keeps
        // receiving while the fragment's view is gone. RECEIVER_NOT_EXPORTED keeps broadcasts from
        // other apps out.
        ContextCompat.registerReceiver(getActivity(), dataReceiver, new IntentFilter("hello"), ContextCompat.RECEIVER_NOT_EXPORTED);
        registerReceivers();
    }

    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // Switching on a null String throws NullPointerException, so a missing action is
                // filtered out first.
                if (!TextUtils.isEmpty(intent.getAction())) {
                    String action = intent.getAction();
                    switch (action) {
                        case "com.sg.norvivel.DELETE":
                            handleDelete(intent);
                            break;
                        case "com.sg.norvivel.MODIFY":
                            handleModify(intent);
                            break;
                    }
                }
            }
        }
    };

    /**
     * One receiver covers the app's DELETE, INSERT and MODIFY actions, and onReceive dispatches
     * them by action.
     */
    private void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sg.norvivel.DELETE");
        filter.addAction("com.sg.norvivel.INSERT");
        filter.addAction("com.sg.norvivel.MODIFY");

        ContextCompat.registerReceiver(getActivity(), actionReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void handleDelete(Intent data) {
        String className = data.getStringExtra("className");
        // Broadcasts tagged with this class's name came from this fragment, whose lists already
        // reflect the change, so they are skipped.
        if (!PlayListFragment.class.getName().equals(className)) {
            // The single-path form comes from broadcastDelete and the "remove_list" form from
            // broadcastDeleteList.
            if(data.hasExtra("path")) {
                String path = data.getStringExtra("path");
                removePath(path);
            }
            else{
                ArrayList<String> paths = data.getStringArrayListExtra("remove_list");
                removedPaths = paths;
                removePaths(paths);
            }
        }
    }

    /**
     * Points the stored rows at the renamed file, from oldPath to newPath. When a playlist row
     * moved, the list and paths are reloaded.
     */
    private void handleModify(Intent intent) {
        String className = intent.getStringExtra("className");
        if (!PlayListFragment.class.getName().equals(className)) {
            // A broadcast can arrive before onCreateView has run initView, so the dao is fetched
            // here when it is still null.
            if (dao == null) {
                dao = PlayerDatabase.getInstance(getActivity()).daoAccess();
            }

            if (intent.hasExtra("oldPath")) {
                String oldPath = intent.getStringExtra("oldPath");
                String newPath = intent.getStringExtra("newPath");
                // Played-video rows are updated first, whether or not a playlist row exists.
                // Arguments go new path first, then old path.
                dao.updatePlayedVideoListDataPath(newPath, oldPath);
                PlayListData row = dao.getPlayListDataByPath(oldPath);
                if (row != null) {
                    row.setPath(newPath);
                    row.setName(new File(newPath).getName());
                    dao.updatePlayList(row);
                    // Reuses the reload path, which already skips the adapter work when no view
                    // exists yet.
                    dataReceiver.onReceive(getActivity(), intent);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_play_list, container, false);
        ButterKnife.bind(this, view);
        // The count label belongs to the activity's layout, not this fragment's, so it is looked
        // up through the activity.
        countView = getActivity().findViewById(R.id.tvCount);
        initView();
        return view;
    }

    private void removePath(String path) {
        if (dao == null) {
            dao = PlayerDatabase.getInstance(getActivity()).daoAccess();
        }

        // Removes only the first equal entry.
        paths.remove(path);
        dao.deletePlayListData(path);
        // Reloaded from the database rather than edited in place, so the adapter sees exactly the
        // rows that remain.
        playListData = dao.getAllPlayListData();
        if (adapter != null) {
            filteredList.clear();
            adapter.setPlayList(playListData);
        }
    }

    private void removePaths(ArrayList<String> paths) {
        if (dao == null) {
            dao = PlayerDatabase.getInstance(getActivity()).daoAccess();
        }
        for (String path : paths) {
            dao.deletePlayListData(path);
            this.paths.remove(path);
        }
        playListData = dao.getAllPlayListData();
        if (adapter != null) {
            filteredList.clear();
            adapter.setPlayList(playListData);
        }
    }

    /**
     * Below Android 11 nothing happens; callers delete directly in their own else branch. The
     * result arrives in onActivityResult with requestCode, and a failed send is swallowed, so no
     * result comes back.
     */
    private void requestScopedDelete(List<Uri> pathList, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            PendingIntent pi = MediaStore.createDeleteRequest(getContext().getContentResolver(), pathList);
            IntentSender sender = pi.getIntentSender();
            try {
                startIntentSenderForResult(sender, requestCode, null, 0, 0, 0, null);
            } catch (IntentSender.SendIntentException e) {
            }
        }
    }

    private void broadcastDelete(String path) {
        Intent intent = new Intent("com.sg.norvivel.DELETE");
        intent.putExtra("path", path);
        // The class-name tag lets this fragment's own receiver ignore the broadcast.
        intent.putExtra("className", PlayListFragment.class.getName());
        activity.sendBroadcast(intent);
    }

    /**
     * Cleared and refilled by each multi-delete before broadcastDeleteList sends it.
     */
    private ArrayList<String> removedPaths = new ArrayList<>();

    /**
     * Sends the paths collected in removedPaths by the latest delete.
     */
    private void broadcastDeleteList() {
        Intent intent = new Intent("com.sg.norvivel.DELETE");
        intent.putExtra("remove_list", removedPaths);
        intent.putExtra("className", PlayListFragment.class.getName());
        activity.sendBroadcast(intent);
    }

    private void broadcastModify(String oldPath, String newPath) {
        Intent intent = new Intent("com.sg.norvivel.MODIFY");
        intent.putExtra("oldPath", oldPath);
        intent.putExtra("newPath", newPath);
        intent.putExtra("className", PlayListFragment.class.getName());
        activity.sendBroadcast(intent);
    }

    /**
     * paths must stay in the same order as playListData. While a search is active, position
     * indexes filteredList and is mapped into paths.
     */
    private void openPlayer(int position) {
        Intent intent = new Intent(activity, PlayerActivity.class);
        intent.putExtra("paths", paths);
        // For example, with paths [a, b, c] and a search showing only c at position 0, indexOf
        // gives 2, so the player opens c.
        intent.putExtra("position", filteredList.isEmpty() ? position : paths.indexOf(filteredList.get(position).getPath()));
        startActivity(intent);
    }

    /**
     * Needs the dao from initView and the views bound by ButterKnife before it runs.
     */
    private void setupAdapter() {
        playListData = dao.getAllPlayListData();
        adapter = new VideoPlayListAdapter(playListData, activity, dao, new ItemStateListener() {
            @Override
            public void onItemChecked(int position, boolean isChecked) {
                // This callback opens the player, and openPlayer maps the position when a search
                // is active.
                openPlayer(position);
            }

            @Override
            public void onItemSelected(int position) {
                // Selection toggles only while no search is active, because position would
                // otherwise index filteredList.
                if (filteredList.isEmpty()) {
                    if (!playListData.get(position).isSelected()) {
                        playListData.get(position).setSelected(true);
                        ++selectedCount;
                    } else {
                        playListData.get(position).setSelected(false);
                        --selectedCount;
                    }
                    // When the count reaches zero, selection mode ends and the toolbar returns.
                    // Otherwise the label shows, for example, 2 selected of 5 rows as "2/5 "
                    // followed by the selected string.
                    if (selectedCount == 0) {
                        adapter.setSelectionMode(false);
                        ((MainActivity) activity).showToolbarMode();
                    } else {
                        countView.setText(String.format("%d/%d %s", selectedCount, playListData.size(), getString(R.string.selected)));
                        ((MainActivity) activity).showSelectionMode();
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onItemRemoved(int position) {
                showItemMenu(position);
            }
        });
        rvVideo.setEmptyView(llEmptyViewMain);
        rvVideo.setEmptyData(getString(R.string.no_playlist_video_found), false);
        rvVideo.setAdapter(adapter);
        // Rebuilt from the freshly loaded rows so paths keeps their order.
        paths.clear();
        for (PlayListData data : playListData) {
            paths.add(data.getPath());
        }
    }

    private void showItemMenu(int position) {
        // Stored so onActivityResult can rerun the rename or finish the delete for this row after
        // consent.
        pendingPosition = position;
        PlayListData item;
        // The item is resolved once here, and each click handler below captures this object rather
        // than the position.
        if(filteredList.isEmpty()){
            item = playListData.get(position);
        }
        else{
            item = filteredList.get(position);
        }
        View view = getLayoutInflater().inflate(R.layout.playlist_video_bottom_sheet, null);
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(activity, R.style.TransparentDialogTheme);
        AppCompatTextView title = view.findViewById(R.id.tvFileName);
        LinearLayout delete = view.findViewById(R.id.llDelete);
        LinearLayout share = view.findViewById(R.id.llShare);
        LinearLayout details = view.findViewById(R.id.llProperty);
        LinearLayout rename = view.findViewById(R.id.llRename);

        title.setText(item.getName());

        view.<LinearLayout>findViewById(R.id.llRemoveFromPlaylist).setOnClickListener(v -> {
            // Removes the entry from the playlist only and leaves the file in place. It is dropped
            // from all three collections and the database.
            playListData.remove(item);
            filteredList.remove(item);
            paths.remove(item.getPath());
            adapter.notifyDataSetChanged();
            dao.deletePlayListData(item);
            bottomSheetDialog.dismiss();
        });

        delete.setOnClickListener(v -> {
            AppDialogs.showDeleteSingleVideo(getActivity(), okButton -> {
                // On Android 11 and later, the lists are updated in onActivityResult under request
                // code 1292 once the user consents.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    ArrayList<Uri> list = new ArrayList<>();
                    list.add(AppUtils.getVideoUri(getActivity(), item.getPath()));
                    requestScopedDelete(list, 1292);
                } else {
                    // Lists and database change only when the file was actually deleted.
                    if (AppUtils.deleteFile(getActivity(), item.getPath())) {
                        broadcastDelete(item.getPath());
                        playListData.remove(item);
                        filteredList.remove(item);
                        paths.remove(item.getPath());
                        adapter.notifyDataSetChanged();
                        dao.deletePlayListData(item);
                        showToast(activity, getString(R.string.video_deleted_successfully), Toast.LENGTH_SHORT);
                        // Asks the media scanner to rescan the path so the media store drops the
                        // deleted file.
                        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(item.getPath()))));
                    }
                }
            });
            bottomSheetDialog.dismiss();
        });
        share.setOnClickListener(v -> {
            AppUtils.shareVideo(activity, new File(item.getPath()));
            bottomSheetDialog.dismiss();
        });
        rename.setOnClickListener(v -> {
            // On Android 11 and later, write access is requested first, and onActivityResult under
            // 1224 then calls renameVideo with pendingPosition.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                ArrayList<Uri> uriList = new ArrayList<>();
                uriList.add(AppUtils.getVideoUri(getActivity(), item.getPath()));
                PendingIntent pendingIntent = MediaStore.createWriteRequest(getContext().getContentResolver(), uriList);
                try {
                    startIntentSenderForResult(pendingIntent.getIntentSender(), 1224, null, 0, 0, 0, null);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            } else {
                renameVideo(position);
            }
            bottomSheetDialog.dismiss();
        });
        details.setOnClickListener(v -> {
            AppDialogs.showVideoDetails(activity, item);
            bottomSheetDialog.dismiss();
        });
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();
    }

    private void renameVideo(int position) {
        PlayListData item;
        if(filteredList.isEmpty()){
            item = playListData.get(position);
        }
        else{
            item = filteredList.get(position);
        }
        // Splits off the extension at the last dot. For example, "a.b.mp4" gives ["a.b", "mp4"],
        // and the dialog shows "a.b". A name with no dot gives one part.
        String[] oldName = item.getName().split("\\.(?=[^.]*$)");
        AppDialogs.showRenameDialog(activity, oldName[0], newName -> {
            String name = newName;
            if (newName.startsWith(".")) {
                // replaceFirst takes a regex, and "." at index 0 matches the leading dot. For
                // example, ".clip" becomes " clip" and then "clip" after trim.
                name = newName.replaceFirst(".", " ").trim();
            }
            if (oldName.length == 2) {
                // Puts the old extension back. For example, "new" with an old split of ["a.b",
                // "mp4"] gives "new.mp4".
                name = name + "." + oldName[1];
            }
            File oldFile = new File(item.getPath());
            // The renamed file stays in the same directory.
            File newFile = new File(oldFile.getParent(), name);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Uri editUri = AppUtils.getVideoUri(getActivity(), item.getPath());
                ContentValues contentValues = new ContentValues();
                // The row is marked pending first, and the second update sets the new name and
                // clears the pending flag.
                contentValues.put(MediaStore.Video.Media.IS_PENDING, 1);
                getContext().getContentResolver().update(editUri, contentValues, null, null);
                contentValues.clear();
                contentValues.put(MediaStore.Video.Media.DISPLAY_NAME, name);
                contentValues.put(MediaStore.Video.Media.IS_PENDING, 0);
                // Only a row the media store renamed moves the list and database to the new path.
                if (getContext().getContentResolver().update(editUri, contentValues, null, null) > 0) {
                    finishRename(position, item, newFile, name);
                }
            } else {
                if (oldFile.renameTo(newFile)) {
                    finishRename(position, item, newFile, name);
                }
            }
        });
    }

    private void showToast(Context context, String message, int duration) {
        Toast toast = Toast.makeText(context, message, duration);
        // Centres the toast on screen.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Reads the old path before setPath, so the MODIFY broadcast carries both old and new paths.
     * The renamed item, its entry in paths and its database row are then updated.
     */
    private void finishRename(int position, PlayListData item, File newFile, String newName) {
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(newFile)));
        broadcastModify(item.getPath(), newFile.getAbsolutePath());
        // The old path must be present in paths, because set with index -1 throws
        // IndexOutOfBoundsException.
        paths.set(paths.indexOf(item.getPath()), newFile.getAbsolutePath());
        item.setName(newName);
        item.setPath(newFile.getAbsolutePath());
        adapter.notifyDataSetChanged();
        dao.updatePlayList(item);
    }

    private void deleteSelected() {
        // Collects every selected row's URI into one request; the actual removal happens in
        // onActivityResult under 1991.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ArrayList<Uri> list = new ArrayList<>();
            for (PlayListData data : playListData) {
                if (data.isSelected()) {
                    list.add(AppUtils.getVideoUri(getActivity(), data.getPath()));
                }
            }
            requestScopedDelete(list, 1991);
        } else {
            // Refilled below with the paths whose files were actually deleted, for the broadcast
            // at the end.
            removedPaths.clear();
            for (PlayListData data : playListData) {
                if (data.isSelected()) {
                    if (AppUtils.deleteFile(getActivity(), data.getPath())) {
                        removedPaths.add(data.getPath());
                        paths.remove(data.getPath());
                        dao.deletePlayListData(data);
                        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(data.getPath()))));
                    }
                }
            }
            // Reloaded so the adapter gets only the rows still in the database.
            playListData = dao.getAllPlayListData();

            if (adapter != null) {
                adapter.setPlayList(playListData);
                adapter.setSelectionMode(false);
            }
            // Sent once after the loop with all deleted paths, instead of one broadcast per file.
            broadcastDeleteList();
            ((MainActivity) activity).showToolbarMode();
            showToast(activity, getString(R.string.delete_selected_videos_successfully), Toast.LENGTH_SHORT);
        }
    }

    private void initView() {
        // Taken again here, and the dao is set before setupAdapter, which reads from it.
        activity = getActivity();
        dao = PlayerDatabase.getInstance(activity).daoAccess();
        setupAdapter();
    }

    /**
     * Rebinds the adapter to the full playListData; does nothing before the view exists.
     */
    public void refreshList() {
        if(adapter!=null) {
            adapter.setPlayList(playListData);
        }
    }

    /**
     * Case-insensitive substring match on the row name. For example, "Clip" matches "my clip.mp4".
     * An empty search shows the full list again.
     */
    public void filterList(String searchStr) {
        filteredList.clear();
        if(TextUtils.isEmpty(searchStr)) {
            if(adapter!=null && playListData!=null) {
                adapter.setPlayList(playListData);
            }
        }
        else{
            for(PlayListData data : playListData) {
                if(data.getName().toLowerCase().contains(searchStr.toLowerCase())) {
                    filteredList.add(data);
                }
            }
            if(adapter!=null && filteredList!=null) {
                adapter.setPlayList(filteredList);
            }
        }
    }

    public void shareSelected() {
        selectedUris.clear();
        for (PlayListData data : playListData) {
            if (data.isSelected()) {
                // Each selected row's file is turned into a shareable URI by AppUtils and sent in
                // one share.
                selectedUris.add(AppUtils.getFileUri(activity, new File(data.getPath())));
            }
        }
        AppUtils.shareFiles(activity, null, selectedUris);
    }

    // Request codes: 1224 rename, 1292 single delete, 1991 delete of the selected items
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1224:
                    if (pendingPosition != -1) {
                        // Write access was granted, so the rename dialog now runs for the stored
                        // position, which is then reset.
                        renameVideo(pendingPosition);
                        pendingPosition = -1;
                    }
                    break;
                case 1991:
                    // The system has already deleted the selected files. This mirrors the
                    // direct-delete branch of deleteSelected, but without a per-file success
                    // check.
                    removedPaths.clear();
                    for (PlayListData item : playListData) {
                        if (item.isSelected()) {
                            removedPaths.add(item.getPath());
                            paths.remove(item.getPath());
                            dao.deletePlayListData(item);
                            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(item.getPath()))));
                        }
                    }
                    playListData = dao.getAllPlayListData();

                    if (adapter != null) {
                        adapter.setPlayList(playListData);
                        adapter.setSelectionMode(false);
                    }
                    broadcastDeleteList();
                    ((MainActivity) activity).showToolbarMode();
                    showToast(activity, getString(R.string.delete_selected_videos_successfully), Toast.LENGTH_SHORT);
                    break;
                case 1292:
                    if (pendingPosition != -1) {
                        PlayListData item;
                        // The stored position is resolved the same way showItemMenu resolved it,
                        // against whichever list is currently shown.
                        if(filteredList.isEmpty()){
                            item = playListData.get(pendingPosition);
                        }
                        else{
                            item = filteredList.get(pendingPosition);
                        }

                        // Tells other screens the path is gone, then removes it from all three
                        // collections and the database.
                        broadcastDelete(item.getPath());
                        playListData.remove(item);
                        filteredList.remove(item);
                        paths.remove(item.getPath());
                        dao.deletePlayListData(item);
                        adapter.notifyDataSetChanged();
                        showToast(activity, getString(R.string.video_deleted_successfully), Toast.LENGTH_SHORT);
                        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(item.getPath()))));
                        // Reset so a later result with this code does nothing.
                        pendingPosition = -1;
                    }
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both receivers were registered on the activity in onCreate, so they are unregistered
        // from the activity here.
        getActivity().unregisterReceiver(actionReceiver);
        getActivity().unregisterReceiver(dataReceiver);
    }

    /**
     * Clears every row's flag and the count together so onItemSelected starts counting from zero,
     * then leaves selection mode.
     */
    public void clearSelection() {
        for (PlayListData data : playListData) {
            data.setSelected(false);
        }
        selectedCount = 0;
        if (adapter != null) {
            adapter.setSelectionMode(false);
            adapter.notifyDataSetChanged();
        }
    }

    public void showDeleteSelectedDialog() {
        // Asks for confirmation first; deleteSelected runs only from the dialog's callback.
        AppDialogs.showDeleteVideo(activity, v -> deleteSelected());
    }
}
