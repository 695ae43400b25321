/*
 * Shows the videos on external storage whose modified time is less than seven days old, and lets
 * the user play, search, select, share, rename, delete or add them to a playlist. A VideoLoadTask
 * fills videoModels, and setupAdapter builds videoPaths in the same order. When filteredModels is
 * non-empty, adapter positions refer to it rather than to videoModels. A receiver registered in
 * onCreate and unregistered in onDestroy keeps the list in step with DELETE and MODIFY broadcasts
 * from other screens. On API 30 and above, deletes and renames wait for a MediaStore consent
 * result and finish in onActivityResult, with selectedPosition carrying the chosen row across.
 */
package com.sg.norvivel.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.listener.ItemStateListener;
import app.ui.AppDialogs;
import app.ui.AppUtils;
import app.ui.DateTimeUtils;
import app.ui.logging.AppLogger;
import app.ui.task.VideoLoadTask;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.module.view.CustomRecyclerView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sg.norvivel.R;
import com.sg.norvivel.activities.MainActivity;
import com.sg.norvivel.activities.PlayerActivity;
import com.sg.norvivel.adapter.VideoListAdapter;
import com.sg.norvivel.datalayers.model.AllImageModel;
import com.sg.norvivel.datalayers.storage.DaoAccess;
import com.sg.norvivel.datalayers.storage.PlayListData;
import com.sg.norvivel.datalayers.storage.PlayerDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class RecentVideoFragment extends Fragment {

    @BindView(R.id.rvVideo)
    CustomRecyclerView rvVideo;

    @BindView(R.id.llEmptyViewMain)
    LinearLayout llEmptyViewMain;

    @BindView(R.id.pbProgress)
    ProgressBar pbProgress;

    /**
     * Set in onCreate and used for broadcasts, dialogs and toasts. It is cast to MainActivity to
     * switch between toolbar mode and selection mode.
     */
    private Activity activity;
    /**
     * The selection counter belongs to the host activity's layout, not this fragment's, so
     * onCreateView looks it up through getActivity().
     */
    private AppCompatTextView countText;
    /**
     * The full recent list, and the list the adapter is built on. filteredModels holds these same
     * objects, so a selection or rename made through either list shows in both.
     */
    private ArrayList<AllImageModel> videoModels;
    /**
     * Filled in the same order as videoModels by setupAdapter. The whole list goes to
     * PlayerActivity along with a start index into it.
     */
    private ArrayList<String> videoPaths;
    /**
     * Paths removed by the last batch delete. They are sent as "remove_list" to other screens.
     */
    private ArrayList<String> removedPaths;
    private VideoListAdapter adapter;
    /**
     * Counts the models toggled on through onItemSelected. Reaching 0 leaves selection mode, and
     * clearSelection resets it.
     */
    private int selectedCount;
    private DaoAccess daoAccess;
    /**
     * The search matches from filterVideos. While it is non-empty, every position-based handler
     * reads its model from here instead of from videoModels.
     */
    private ArrayList<AllImageModel> filteredModels = new ArrayList<>();
    /**
     * The row chosen in the options sheet, kept until the consent result for 1292 or 1224 arrives.
     * The value -1 means no request is pending.
     */
    private int selectedPosition = -1;

    public RecentVideoFragment() {
        videoModels = new ArrayList<>();
        videoPaths = new ArrayList<>();
        removedPaths = new ArrayList<>();
    }

    private void handleInsertBroadcast(Intent intent) {
        String className = intent.getStringExtra("className");
        if (className.equals(RecentVideoFragment.class.getName())) {
            return;
        }
    }

    private void handleModifyBroadcast(Intent intent) {
        // A broadcast carrying this fragment's own class name describes a change already made
        // here, so it is ignored.
        String className = intent.getStringExtra("className");
        if (className.equals(RecentVideoFragment.class.getName())) {
            return;
        }
        // A single 1000 ms tick, so after a one-second delay the whole list is reloaded from
        // storage and the adapter is rebuilt. onTick does nothing.
        CountDownTimer timer = new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                loadVideos(0);
            }
        };
        timer.start();
    }

    private void handleDeleteBroadcast(Intent intent) {
        String className = intent.getStringExtra("className");
        if (className.equals(RecentVideoFragment.class.getName())) {
            return;
        }
        // A single delete carries "path" and a batch delete carries "remove_list", matching
        // sendDeleteBroadcast and sendRemoveListBroadcast.
        if (intent.hasExtra("path")) {
            String path = intent.getStringExtra("path");
            removeVideoByPath(path);
        } else {
            // Replaces the removedPaths field with the received list. A later batch delete here
            // clears it first.
            removedPaths = intent.getStringArrayListExtra("remove_list");
            removeVideosByPaths(removedPaths);
        }
    }

    /**
     * For each path, drops the first equal entry from videoPaths and collects the first model with
     * an exactly equal path. Models are removed only after the loop, so videoModels is not changed
     * while it is being iterated.
     */
    private void removeVideosByPaths(ArrayList<String> paths) {
        ArrayList<AllImageModel> removeVideoModelList = new ArrayList<>();
        for (String path : paths) {
            videoPaths.remove(path);
            for (AllImageModel imageModel : videoModels) {
                if (path.equals(imageModel.getImagePath())) {
                    removeVideoModelList.add(imageModel);
                    break;
                }
            }
        }
        for (AllImageModel model : removeVideoModelList) {
            videoModels.remove(model);
        }
        // Before the first load there is no adapter, and nothing to remove.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Unlike the batch version, the model match ignores case, while videoPaths.remove still needs
     * an exact match. Only the first matching model is removed.
     */
    private void removeVideoByPath(String path) {
        videoPaths.remove(path);
        AllImageModel removeVideoModel = null;
        for (AllImageModel imageModel : videoModels) {
            if (path.toLowerCase().equals(imageModel.getImagePath().toLowerCase())) {
                removeVideoModel = imageModel;
                break;
            }
        }
        if (removeVideoModel != null) {
            videoModels.remove(removeVideoModel);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The className extra lets this fragment's own receiver skip the broadcast, since the local
     * lists have already been updated.
     */
    private void sendDeleteBroadcast(String path) {
        Intent intent = new Intent("com.sg.norvivel.DELETE");
        intent.putExtra("path", path);
        intent.putExtra("className", RecentVideoFragment.class.getName());
        activity.sendBroadcast(intent);
    }

    private void sendRemoveListBroadcast() {
        Intent intent = new Intent("com.sg.norvivel.DELETE");
        intent.putExtra("remove_list", removedPaths);
        intent.putExtra("className", RecentVideoFragment.class.getName());
        activity.sendBroadcast(intent);
    }

    /**
     * Carries both the old and the new absolute path of a renamed video.
     */
    private void sendModifyBroadcast(String oldPath, String newPath) {
        Intent intent = new Intent("com.sg.norvivel.MODIFY");
        intent.putExtra("oldPath", oldPath);
        intent.putExtra("newPath", newPath);
        intent.putExtra("className", RecentVideoFragment.class.getName());
        getActivity().sendBroadcast(intent);
    }

    /**
     * On API 30 and above the system shows a consent dialog, and the result comes back to
     * onActivityResult with requestCode, where the lists are updated. Below API 30 the method does
     * nothing. A SendIntentException leaves the lists unchanged.
     */
    private void requestMediaDelete(List<Uri> uris, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            PendingIntent pi = MediaStore.createDeleteRequest(getContext().getContentResolver(), uris);
            try {
                startIntentSenderForResult(pi.getIntentSender(), requestCode, null, 0, 0, 0, null);
            } catch (IntentSender.SendIntentException e) {
                // Do nothing
            }
        }
    }

    private void registerVideoReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sg.norvivel.DELETE");
        filter.addAction("com.sg.norvivel.INSERT");
        filter.addAction("com.sg.norvivel.MODIFY");
        // RECEIVER_NOT_EXPORTED means only broadcasts from this app are delivered. onDestroy
        // unregisters the receiver from the same activity.
        ContextCompat.registerReceiver(activity, videoReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void openContainingFolder(int position) {
        // Picks the model with the same filtered-or-full rule as the other position handlers.
        AllImageModel imageModel = filteredModels.isEmpty() ? videoModels.get(position)
                : filteredModels.get(position);
        String path = new File(imageModel.getImagePath()).getParent();
        // tells the folder list that a new video there was opened, so it reloads its new counts
        Intent intent = new Intent("com.sg.norvivel.NEW_OPEN");
        intent.putExtra("path", path);
        activity.sendBroadcast(intent);
    }

    private BroadcastReceiver videoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppLogger.log("broadcard", intent.getAction());
            // requireNonNull throws for an intent with no action. The filter admits only the three
            // actions handled below.
            switch (Objects.requireNonNull(intent.getAction())) {
                case "com.sg.norvivel.DELETE":
                    handleDeleteBroadcast(intent);
                    break;
                case "com.sg.norvivel.INSERT":
                    handleInsertBroadcast(intent);
                    break;
                case "com.sg.norvivel.MODIFY":
                    handleModifyBroadcast(intent);
                    break;
            }
        }
    };

    /**
     * The player always gets the full videoPaths list. So during a search the filtered row is
     * mapped back to its index there: for example, filtered row 0 whose path is at videoPaths[5]
     * starts playback at index 5. On return, request code 100 only redraws the list.
     */
    private void openPlayer(int position) {
        if (filteredModels.isEmpty()) {
            if (videoPaths.size() > position) {
                Intent intent = new Intent(activity, PlayerActivity.class);
                intent.putExtra("paths", videoPaths);
                intent.putExtra("position", position);
                startActivityForResult(intent, 100);
            }
        } else {
            int index = videoPaths.indexOf(filteredModels.get(position).getImagePath());
            if (videoPaths.size() > index) {
                Intent intent = new Intent(activity, PlayerActivity.class);
                intent.putExtra("paths", videoPaths);
                intent.putExtra("position", index);
                startActivityForResult(intent, 100);
            }
        }
    }

    private void sendRefreshBroadcast() {
        // Sent after the playlist action, whether or not a row was inserted.
        Intent intent = new Intent("hello");
        getActivity().sendBroadcast(intent);
    }

    private void setupAdapter() {
        // videoPaths is rebuilt below in the same order as videoModels. openPlayer and
        // updateRenamedVideo rely on the two lists sharing indexes. The new adapter shows the full
        // list, so positions no longer index a search result.
        videoPaths.clear();
        filteredModels.clear();
        // The adapter is given videoModels itself, so removals from that list appear after
        // notifyDataSetChanged without a new adapter.
        adapter = new VideoListAdapter(videoModels, activity, daoAccess,
                new ItemStateListener() {
                    @Override
                    public void onItemChecked(int position, boolean isNew) {
                        openPlayer(position);
                        if (isNew) {
                            // The adapter's isNew flag also sends the video's folder out as
                            // NEW_OPEN.
                            openContainingFolder(position);
                        }
                    }

                    @Override
                    public void onItemSelected(int position) {
                        // Selection toggles apply only with no search results shown. During a
                        // search, onItemSelected changes nothing.
                        if (filteredModels.isEmpty()) {
                            if (!videoModels.get(position).isSelected()) {
                                videoModels.get(position).setSelected(true);
                                selectedCount++;
                            } else {
                                videoModels.get(position).setSelected(false);
                                selectedCount--;
                            }
                            // Clearing the last selection leaves selection mode. Otherwise the
                            // counter reads, for example, "2/10" followed by the selected label
                            // for 2 of 10 videos.
                            if (selectedCount == 0) {
                                adapter.setSelectionMode(false);
                                ((MainActivity) activity).showToolbarMode();
                            } else {
                                countText.setText(String.format("%d/%d %s", selectedCount, videoModels.size(), getString(R.string.selected)));
                                ((MainActivity) activity).showSelectionMode();
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onItemRemoved(int position) {
                        // This callback opens the options sheet; it does not remove anything
                        // itself.
                        showVideoOptions(position);
                    }
                });
        rvVideo.setEmptyView(llEmptyViewMain);
        rvVideo.setEmptyData(getString(R.string.no_video_found), false);
        rvVideo.setAdapter(adapter);
        for (AllImageModel model : videoModels) {
            videoPaths.add(model.getImagePath());
        }
    }

    private void showVideoOptions(int position) {
        // Saved for onActivityResult, which looks the model up again by this position once consent
        // returns.
        selectedPosition = position;
        // The lambdas below use this model object even if the list changes before a button is
        // pressed.
        AllImageModel model = filteredModels.isEmpty() ? videoModels.get(position)
                : filteredModels.get(position);

        View view = getLayoutInflater().inflate(R.layout.video_bottom_sheet, null);
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(activity, R.style.TransparentDialogTheme);
        AppCompatTextView tvFileName = view.findViewById(R.id.tvFileName);
        LinearLayout llDelete = view.findViewById(R.id.llDelete);
        LinearLayout llShare = view.findViewById(R.id.llShare);
        LinearLayout llProperty = view.findViewById(R.id.llProperty);
        LinearLayout llRename = view.findViewById(R.id.llRename);
        tvFileName.setText(model.getName());
        LinearLayout llAddtoPlayList = view.findViewById(R.id.llAddtoPlayList);

        llDelete.setOnClickListener(v -> {
            AppDialogs.showDeleteSingleVideo(activity, okButton -> {
                // On API 30 and above the list update waits for code 1292 in onActivityResult.
                // Below that, the file is deleted directly, and the lists change only if
                // deleteFile reports success.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    ArrayList<Uri> uris = new ArrayList<>();
                    uris.add(AppUtils.getVideoUri(getActivity(), model.getImagePath()));
                    requestMediaDelete(uris, 1292);
                } else {
                    if (AppUtils.deleteFile(getActivity(), model.getImagePath())) {
                        sendDeleteBroadcast(model.getImagePath());
                        videoPaths.remove(model.getImagePath());
                        videoModels.remove(model);
                        filteredModels.remove(model);
                        adapter.notifyDataSetChanged();
                        showToast(activity, getString(R.string.video_deleted_successfully), Toast.LENGTH_SHORT);
                        // Asks the media scanner to rescan the deleted path so the system media
                        // index drops it.
                        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.fromFile(new File(model.getImagePath()))));
                    }
                }
            });
            // Runs as soon as the delete row is tapped, so the confirmation dialog stays open on
            // its own after the sheet closes.
            bottomSheetDialog.dismiss();
        });

        llAddtoPlayList.setOnClickListener(v -> {
            PlayListData data = new PlayListData();
            data.setPath(model.getImagePath());
            File file = new File(model.getImagePath());
            data.setName(model.getName());
            data.setCreatedDate(model.getModifiedDate());
            data.setSize(file.length());
            data.setDuration(AppUtils.getVideoDuration(file, activity));

            // The lookup by path stops duplicate playlist rows. A row whose path is empty counts
            // as absent.
            PlayListData dbData = daoAccess.getPlayListDataByPath(model.getImagePath());

            if (dbData == null || TextUtils.isEmpty(dbData.getPath())) {
                daoAccess.insertToPlayList(data);
                showToast(activity, getString(R.string.video_added_in_play_lisy), Toast.LENGTH_SHORT);
            } else {
                showToast(activity, getString(R.string.already_added_in_playlist), Toast.LENGTH_SHORT);
            }

            sendRefreshBroadcast();
            bottomSheetDialog.dismiss();
        });

        llShare.setOnClickListener(v -> {
            AppUtils.shareVideo(activity, new File(model.getImagePath()));
            bottomSheetDialog.dismiss();
        });

        llRename.setOnClickListener(v -> {
            // On API 30 and above, write consent (1224) is requested first, and the rename dialog
            // opens from onActivityResult using selectedPosition. Below that, the dialog opens at
            // once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                ArrayList<Uri> uris = new ArrayList<>();
                uris.add(AppUtils.getVideoUri(getActivity(), model.getImagePath()));
                PendingIntent pendingIntent = MediaStore.createWriteRequest(getContext().getContentResolver(), uris);
                try {
                    startIntentSenderForResult(pendingIntent.getIntentSender(),
                            1224, null, 0, 0, 0, null);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            } else {
                renameVideo(position);
            }
            bottomSheetDialog.dismiss();
        });

        llProperty.setOnClickListener(v -> {
            AppDialogs.showImageDetails(activity, model);
            bottomSheetDialog.dismiss();
        });

        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();
    }

    private void renameVideo(int position) {
        AllImageModel model = filteredModels.isEmpty() ? videoModels.get(position)
                : filteredModels.get(position);
        // Splits at the last dot, so "a.b.mp4" gives ["a.b","mp4"], and typing "new" yields
        // "new.mp4". A name with no dot gives one part.
        String[] nameParts = model.getName().split("\\.(?=[^.]*$)");
        AppDialogs.showRenameDialog(activity, nameParts[0], newName -> {
            // replaceFirst takes a regex in which "." matches any character, so only the first
            // character, the dot, becomes a space before trim. For example, ".clip" becomes "
            // clip" and then "clip".
            if (newName.startsWith(".")) {
                newName = newName.replaceFirst(".", " ").trim();
            }
            // The extension is added back only when the old name had one. A name without a dot is
            // used as typed.
            if (nameParts.length == 2) {
                newName = newName + "." + nameParts[1];
            }
            File file = new File(model.getImagePath());
            File newFile = new File(file.getParent(), newName);
            // The row is first marked pending, then renamed through DISPLAY_NAME with pending
            // cleared. Local state changes only if that second update reports at least one row.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Uri mediaStoreUri = AppUtils.getVideoUri(getActivity(), model.getImagePath());
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.Video.VideoColumns.IS_PENDING, 1);
                getContext().getContentResolver().update(mediaStoreUri, contentValues, null,
                        null);
                contentValues.clear();
                contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, newName);
                contentValues.put(MediaStore.Video.VideoColumns.IS_PENDING, 0);
                if (getContext().getContentResolver().update(mediaStoreUri, contentValues, null,
                        null) > 0) {
                    updateRenamedVideo(position, model, newFile, newName);
                }
            } else {
                // A false result from renameTo leaves the file, the lists and the model as they
                // were.
                if (file.renameTo(newFile)) {
                    updateRenamedVideo(position, model, newFile, newName);
                }
            }
        });
    }

    private void showToast(Context context, String message, int duration) {
        Toast toast = Toast.makeText(context, message, duration);
        // Centers the toast on screen instead of the default bottom position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Tells other screens about the rename and asks the media scanner to index the new file. It
     * then rewrites the path in videoPaths and the model itself, and because filteredModels shares
     * the model, a search result updates too.
     */
    private void updateRenamedVideo(int position, AllImageModel model, File newFile, String newName) {
        sendModifyBroadcast(model.getImagePath(), newFile.getAbsolutePath());
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, AppUtils.getFileUri(activity,
                newFile)));
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.fromFile(newFile)));
        // The model may come from filteredModels, so its entry in videoPaths is found by path.
        videoPaths.set(videoPaths.indexOf(model.getImagePath()), newFile.getAbsolutePath());
        model.setName(newName);
        model.setImagePath(newFile.getAbsolutePath());
        adapter.notifyDataSetChanged();
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, AppUtils.getFileUri(activity,
                newFile)));
    }

    /**
     * On API 30 and above it only requests consent for all selected videos (1991), and removal
     * happens in onActivityResult. Below that, each selected file is deleted in turn, and a file
     * whose delete fails stays in the list, still selected.
     */
    private void deleteSelectedVideos() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ArrayList<Uri> uris = new ArrayList<>();
            for (AllImageModel model : videoModels) {
                if (model.isSelected()) {
                    uris.add(AppUtils.getVideoUri(getActivity(), model.getImagePath()));
                }
            }
            requestMediaDelete(uris, 1991);
        } else {
            removedPaths.clear();
            ArrayList<AllImageModel> removeList = new ArrayList<>();
            for (AllImageModel model : videoModels) {
                if (model.isSelected()) {
                    if (AppUtils.deleteFile(getActivity(), model.getImagePath())) {
                        removeList.add(model);
                        removedPaths.add(model.getImagePath());
                        videoPaths.remove(model.getImagePath());
                        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.fromFile(new File(model.getImagePath()))));
                    }
                }
            }
            // Models are removed after the scan so videoModels is not changed while it is being
            // iterated.
            for (AllImageModel model : removeList) {
                videoModels.remove(model);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
                adapter.setSelectionMode(false);
            }
            ((MainActivity) activity).showToolbarMode();
            sendRemoveListBroadcast();
            showToast(activity, getString(R.string.delete_selected_videos_successfully), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before registerVideoReceiver, which registers on this activity.
        activity = getActivity();
        registerVideoReceiver();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recent_video, container, false);
        ButterKnife.bind(this, view);
        countText = getActivity().findViewById(R.id.tvCount);
        // initDatabase also starts loadVideos, so each new view triggers a fresh load.
        initDatabase();
        return view;
    }

    @SuppressLint("StaticFieldLeak")
    private void loadVideos(int type) {
        // The scan runs on the thread-pool executor, and the callback below builds the list.
        new VideoLoadTask(getActivity(), Environment.getExternalStorageDirectory().
                getPath(), false, true, true, false,
                list -> {
                    // A null pbProgress means the views are not bound, and then the result is
                    // dropped, as it is once the fragment has left its activity.
                    if (pbProgress != null && isAdded()) {
                        pbProgress.setVisibility(View.GONE);
                        videoModels.clear();
                        ArrayList<AllImageModel> newModels = new ArrayList<>();
                        newModels.addAll(list);
                        for (AllImageModel model : newModels) {
                            // The modified date is multiplied by 1000 to turn it into
                            // milliseconds, and 1000L keeps the product a long. A video 3 days old
                            // is kept and one 8 days old is dropped.
                            Date videoDate = new Date(model.getModifiedDate() * 1000L);
                            long days = DateTimeUtils.daysBetween(videoDate, new Date(System.currentTimeMillis()));
                            if (days < 7) {
                                videoModels.add(model);
                            }
                        }
                        // Builds a new adapter on the filtered list and clears any search result.
                        setupAdapter();
                    }
                    return null;
                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void initDatabase() {
        daoAccess = PlayerDatabase.getInstance(activity).daoAccess();
        loadVideos(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, on the same activity.
        activity.unregisterReceiver(videoReceiver);
    }

    /**
     * Points the adapter back at the full list, for example after a search ends.
     */
    public void refreshAdapterList() {
        if (adapter != null) {
            adapter.setVideoList(videoModels);
        }
    }

    /**
     * An empty text restores the full list. Otherwise names are matched by case-insensitive
     * substring, so "CAT" matches "my_cat.mp4", and the matches share objects with videoModels.
     */
    public void filterVideos(String searchText) {
        filteredModels.clear();
        if (TextUtils.isEmpty(searchText)) {
            if (adapter != null && videoModels != null) {
                adapter.setVideoList(videoModels);
            }
        } else {
            for (AllImageModel model : videoModels) {
                if (model.getName().toLowerCase().contains(searchText.toLowerCase())) {
                    filteredModels.add(model);
                }
            }
            if (adapter != null && videoModels != null) {
                adapter.setVideoList(filteredModels);
            }
        }
    }

    public void clearSelection() {
        // Clears selection on the whole list, not just on the visible search results.
        for (AllImageModel model : videoModels) {
            model.setSelected(false);
        }
        selectedCount = 0;
        if (adapter != null) {
            adapter.setSelectionMode(false);
            adapter.notifyDataSetChanged();
        }
    }

    private ArrayList<Uri> selectedUris = new ArrayList<>();

    public void shareSelectedVideos() {
        // The same list is reused and cleared on each call.
        selectedUris.clear();
        for (AllImageModel model : videoModels) {
            if (model.isSelected()) {
                selectedUris.add(AppUtils.getFileUri(activity, new File(model.getImagePath())));
            }
        }
        AppUtils.shareFiles(activity, null, selectedUris);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 is the return from the player, which only redraws the list.
        if (100 == requestCode) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else if (requestCode == 1991) {
            if (resultCode == Activity.RESULT_OK) {
                removedPaths.clear();
                ArrayList<AllImageModel> removeModels = new ArrayList<>();
                for (AllImageModel model : videoModels) {
                    if (model.isSelected()) {
                        removeModels.add(model);
                        removedPaths.add(model.getImagePath());
                        videoPaths.remove(model.getImagePath());
                        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.fromFile(new File(model.getImagePath()))));
                    }
                }
                for (AllImageModel model : removeModels) {
                    videoModels.remove(model);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    adapter.setSelectionMode(false);
                }
                ((MainActivity) activity).showToolbarMode();
                sendRemoveListBroadcast();
                showToast(activity, getString(R.string.delete_selected_videos_successfully), Toast.LENGTH_SHORT);
            }
        } else if (requestCode == 1292) {
            if (resultCode == Activity.RESULT_OK && selectedPosition != -1) {
                // The model is found again from selectedPosition with the same filtered-or-full
                // rule, so this relies on the list not changing between the request and the
                // result.
                AllImageModel model = filteredModels.isEmpty() ? videoModels.get(selectedPosition)
                        : filteredModels.get(selectedPosition);
                sendDeleteBroadcast(model.getImagePath());
                videoPaths.remove(model.getImagePath());
                videoModels.remove(model);
                filteredModels.remove(model);
                adapter.notifyDataSetChanged();
                showToast(activity, getString(R.string.video_deleted_successfully), Toast.LENGTH_SHORT);
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(new File(model.getImagePath()))));
                selectedPosition = -1;
            }
        } else if (requestCode == 1224) {
            if (resultCode == Activity.RESULT_OK) {
                if (selectedPosition != -1) {
                    renameVideo(selectedPosition);
                    selectedPosition = -1;
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Deletion runs only after the user confirms in the dialog.
     */
    public void confirmDeleteSelected() {
        AppDialogs.showDeleteVideo(activity, view -> {
            deleteSelectedVideos();
        });
    }
}
