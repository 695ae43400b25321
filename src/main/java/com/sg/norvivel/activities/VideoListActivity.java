package com.sg.norvivel.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.listener.ItemStateListener;
import app.listener.ReadyListener;
import app.ui.AdsManager;
import app.ui.AppDialogs;
import app.ui.AppUtils;
import app.ui.logging.AppLogger;
import app.ui.task.VideoLoadTask;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.module.view.CustomRecyclerView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sg.norvivel.R;
import com.sg.norvivel.adapter.VideoListAdapter;
import com.sg.norvivel.datalayers.model.AllImageModel;
import com.sg.norvivel.datalayers.model.GroupLocations;
import com.sg.norvivel.datalayers.model.GroupType;
import com.sg.norvivel.datalayers.storage.DaoAccess;
import com.sg.norvivel.datalayers.storage.PlayListData;
import com.sg.norvivel.datalayers.storage.PlayedVideoListData;
import com.sg.norvivel.datalayers.storage.PlayerDatabase;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * Lists the videos of one folder, or of all external storage when no folder path is given. It
 * supports search, sorting, grouping, multi-select delete and share, and per-item actions. Other
 * screens are kept in sync through app broadcasts tagged with the sender's class name.
 */
public class VideoListActivity extends BaseActivity {
    @BindView(R.id.ivEnd)
    AppCompatImageView ivEnd;
    @BindView(R.id.ivMenu)
    AppCompatImageView ivMenu;
    @BindView(R.id.edtSearch)
    AppCompatEditText edtSearch;
    @BindView(R.id.ivSearch)
    AppCompatImageView ivSearch;
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.rvVideo)
    CustomRecyclerView rvVideo;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    @BindView(R.id.tvEmptyTitle)
    AppCompatTextView tvEmptyTitle;
    @BindView(R.id.tvEmptyDescription)
    AppCompatTextView tvEmptyDescription;
    @BindView(R.id.btnEmpty)
    AppCompatButton btnEmpty;
    @BindView(R.id.ivEmptyImage)
    AppCompatImageView ivEmptyImage;
    @BindView(R.id.llEmptyViewMain)
    LinearLayout llEmptyViewMain;
    @BindView(R.id.pbLoader)
    ProgressBar pbLoader;
    @BindView(R.id.pbProgress)
    ProgressBar pbProgress;
    @BindView(R.id.rlToolBarView)
    RelativeLayout rlToolBarView;
    @BindView(R.id.rlSearchView)
    RelativeLayout rlSearchView;
    @BindView(R.id.tbMain)
    Toolbar tbMain;
    @BindView(R.id.rlSelectionView)
    RelativeLayout rlSelectionView;
    @BindView(R.id.tvCount)
    AppCompatTextView tvSelectedCount;

    private VideoListAdapter adapter;
    int folderId = 0;
    String folderName, folderPath;
    Dialog progressDialog;
    /**
     * imagePaths mirrors the order of the list the adapter shows. Every sort or group rebuilds it,
     * so an adapter position passed to the player points at the same video.
     */
    ArrayList<String> imagePaths = new ArrayList<>();
    ArrayList<GroupLocations> locationGroups = new ArrayList<>();
    ArrayList<AllImageModel> locationImages = new ArrayList<>();
    
    DaoAccess dao;
    private VideoLoadTask loadTask;
    /**
     * This is an index into sortOptions. 4 is the entry applySortMode maps to sortByDate, and it
     * is the item preselected in the sort dialog.
     */
    int sortMode = 4;
    boolean adOnBackEnabled = true;
    /**
     * A non-empty searchResults is what this class treats as an active search. While it is
     * non-empty, adapter positions index this list rather than the sorted or grouped one.
     */
    private ArrayList<AllImageModel> searchResults = new ArrayList<>();
    private String[] sortOptions;
    /**
     * Position from the last bottom sheet, kept for the system delete or write-permission result.
     * -1 means nothing is pending.
     */
    private int selectedIndex = -1;
    /**
     * Count of selected items in allImages. Reaching zero leaves selection mode.
     */
    private int selectedCount;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_video_list;
    }

    @Override
    protected ReadyListener getReadyListener() {
        return null;
    }

    /**
     * Receives the app's DELETE, INSERT and MODIFY broadcasts. Each handler compares className
     * with this class and returns early for broadcasts this activity sent itself, since its own
     * list is already updated.
     */
    BroadcastReceiver storageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppLogger.log("broadcard", intent.getAction());
            if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
                switch (intent.getAction()) {
                    case "com.sg.norvivel.INSERT":
                        handleInsertBroadcast(intent);
                        break;
                    case "com.sg.norvivel.DELETE":
                        handleDeleteBroadcast(intent);
                        break;
                    case "com.sg.norvivel.MODIFY":
                        handleModifyBroadcast(intent);
                        break;
                }
            }
        }
    };

    @OnClick({R.id.ivEnd, R.id.ivMenu, R.id.ivSearch, R.id.ivCross, R.id.ivDelete, R.id.ivCloseSelection, R.id.ivShare})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivEnd:
                onBackPressed();
                break;
            case R.id.ivMenu:
                showSortDialog();
                break;
            case R.id.ivSearch:
                showSearchView();
                break;
            case R.id.ivCross:
                closeSearch();
                refreshAdapter();
                break;
            case R.id.ivDelete:
                confirmDelete();
                break;
            case R.id.ivCloseSelection:
                exitSelectionMode();
                break;
            case R.id.ivShare:
                shareSelected();
                break;
        }
    }

    private void refreshAdapter() {
        adapter.setVideoList(allImages);
    }

    /**
     * Shares the file URIs of every selected item. shareUris is cleared first so items from an
     * earlier share do not carry over.
     */
    private void shareSelected() {
        shareUris.clear();
        for (AllImageModel model : allImages) {
            if (model.isSelected()) shareUris.add(AppUtils.getFileUri(this, new File(model.getImagePath())));
        }
        AppUtils.shareFiles(this, null, shareUris);
    }

    private void confirmDelete() {
        AppDialogs.showDeleteVideo(this, view -> deleteSelected());
    }

    /**
     * Sends the accumulated removedPaths as one list, tagged with this class so its own receiver
     * ignores it.
     */
    private void broadcastDeleteList() {
        Intent intent = new Intent("com.sg.norvivel.DELETE");
        intent.putExtra("remove_list", removedPaths);
        intent.putExtra("className", VideoListActivity.class.getName());
        sendBroadcast(intent);
    }

    ArrayList<AllImageModel> allImages = new ArrayList<>();
    HashSet<String> locationKeys = new HashSet<>();
    ArrayList<String> removedPaths = new ArrayList<>();

    /**
     * Handles the deletion of selected videos.
     * - On Android 11 or higher, requests the deletion of the selected videos through the media store.
     * - For older versions, manually removes selected videos from the file system.
     * - Broadcasts the deletion for other components to update.
     * - Updates the RecyclerView adapter and UI elements accordingly.
     */
    private void deleteSelected() {
        removedPaths.clear();
        // From Android 11 the list is changed only in onActivityResult, when the system delete
        // request for REQUEST_DELETE returns RESULT_OK.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            List<Uri> deleteUris = new ArrayList<>();

            for (AllImageModel model : allImages) {
                if (model.isSelected()) {
                    deleteUris.add(AppUtils.getVideoUri(this, model.getImagePath()));
                }
            }

            requestDeletePermission(deleteUris, REQUEST_DELETE);
        } else {
            List<AllImageModel> toDelete = new ArrayList<>();
            for (AllImageModel model : allImages) {
                if (model.isSelected()) {
                    toDelete.add(model);
                    // Asks the media scanner to rescan the path so the MediaStore entry goes away
                    // once the file is removed.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(model.getImagePath()))));
                }
            }
            // Only models whose file was actually deleted leave the lists and are broadcast.
            for (AllImageModel model : toDelete) {
                if (AppUtils.deleteFile(this, model.getImagePath())) {
                    removedPaths.add(model.getImagePath());
                    imagePaths.remove(model.getImagePath());
                    allImages.remove(model);
                    adapter.getVideoList().remove(model);
                }
            }
            broadcastDeleteList();

            exitSelectionMode();
            showMessage(getString(R.string.delete_selected_videos_successfully),true);
        }
    }

    private void exitSelectionMode() {
        showToolbarView();
        for (AllImageModel model : allImages) model.setSelected(false);
        selectedCount = 0;
        adapter.setSelectionMode(false);
        adapter.notifyDataSetChanged();
    }

    /**
     * Handles the "MODIFY" broadcast. The list is not changed here.
     *
     * @param intent The intent containing the broadcast data.
     */
    private void handleModifyBroadcast(Intent intent) {
        String callingClass = intent.getStringExtra("className");
        if (callingClass.equals(VideoListActivity.class.getName())) return;
    }


    /**
     * Handles the "DELETE" broadcast sent by another class by removing the video at the specified path from the list and notifying the adapter.
     *
     * @param intent The intent containing the broadcast data.
     */
    private void handleDeleteBroadcast(Intent intent) {
        String callingClass = intent.getStringExtra("className");
        if (callingClass.equals(VideoListActivity.class.getName())) return;

        // Only the single-path form sent by broadcastDelete is handled. The list form from
        // broadcastDeleteList carries "remove_list" instead.
        if (intent.hasExtra("path")) {
            String path = intent.getStringExtra("path");
            removeFromList(path);
        }
    }

    /**
     * Handles the "INSERT" broadcast. The list is not changed here.
     *
     * @param intent The intent containing the broadcast data.
     */
    private void handleInsertBroadcast(Intent intent) {
        String callingClass = intent.getStringExtra("className");
        if (callingClass.equals(VideoListActivity.class.getName())) return;
    }

    /**
     * Groups videos by the coordinates in each file's metadata, then shows located groups first.
     * Runs on a pool thread and rewrites locationImages, locationGroups, locationKeys and
     * imagePaths.
     */
    public class GroupByLocationTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            locationImages.clear();
            locationGroups.clear();
            locationKeys.clear();
            for (AllImageModel model : allImages) {
                // Location is read from metadata only on API 29 and above. Earlier, each model
                // keeps the lat/lon it already had.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(model.getImagePath());
                    String coordinates = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_LOCATION);
                    try {
                        retriever.release();
                    } catch (IOException ignore) {
                    }
                    if (!TextUtils.isEmpty(coordinates)) {
                        // The location string looks like "+37.42-122.08/". A "/" before each sign
                        // gives "/+37.42/-122.08/", which splits into ["", "+37.42", "-122.08"]
                        // (the trailing empty part is dropped). So latitude is loc[1] and
                        // longitude is loc[2].
                        coordinates = coordinates.replace("+", "/+").replace("-", "/-");
                        String[] loc = coordinates.split("/");
                        float latitude = (float) Double.parseDouble(loc[1]);
                        float longitude = (float) Double.parseDouble(loc[2]);
                        model.setLat(latitude);
                        model.setLon(longitude);
                    }
                }


                String latitudeString = AppUtils.formatDecimal(model.getLat());
                String longitudeString = AppUtils.formatDecimal(model.getLon());
                // The key uses the formatted coordinates, so videos whose lat and lon format to
                // the same strings share a group. A new key starts a group; a repeated key adds
                // the video to the group found by the same formatting.
                if (locationKeys.add(latitudeString + ":" + longitudeString)) {
                    GroupLocations group = new GroupLocations();
                    group.setLat(model.getLat());
                    group.setLng(model.getLon());
                    group.getLstAllImageModel().add(model);
                    locationGroups.add(group);
                } else {
                    for (GroupLocations loc : locationGroups) {
                        String groupLat = AppUtils.formatDecimal(loc.getLat());
                        String groupLng = AppUtils.formatDecimal(loc.getLng());
                        if (groupLat.equals(latitudeString) && groupLng.equals(longitudeString)) {
                            loc.getLstAllImageModel().add(model);
                            break;
                        }
                    }
                }
            }
            // Located groups are added in first-seen order. A group with zero latitude or
            // longitude is held back and appended last; index keeps the last such group.
            locationImages.clear();
            int index = -1;
            for (GroupLocations loc : locationGroups) {
                if (loc.getLat() == 0 || loc.getLng() == 0) {
                    index = locationGroups.indexOf(loc);
                } else {
                    AppLogger.log("LocationBase", "lstLocationBase.addAll called");
                    locationImages.addAll(loc.getLstAllImageModel());
                }
            }
            if (index != -1) {
                AppLogger.log("LocationBase", "index not -1 called");
                locationImages.addAll(locationGroups.get(index).getLstAllImageModel());
            }
            // imagePaths is rebuilt from locationImages so player positions match the grouped
            // order.
            imagePaths.clear();
            for (AllImageModel model : locationImages
            ) {
                imagePaths.add(model.getImagePath());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Skipped while the activity is finishing, so a closing screen's adapter and dialog
            // are left alone.
            if (!isFinishing()) {
                if (adapter != null) {
                    adapter.setVideoList(locationImages);
                }
                if (progressDialog != null)
                    AppDialogs.dismissSafely(progressDialog);
            }
        }
    }

    private void showSelectionView() {
        rlToolBarView.setVisibility(View.GONE);
        rlSelectionView.setVisibility(View.VISIBLE);
    }

    private void showToolbarView() {
        rlToolBarView.setVisibility(View.VISIBLE);
        rlSelectionView.setVisibility(View.GONE);
    }

    /**
     * Registered in init and unregistered in onDestroy; the two must stay paired.
     */
    private void registerStorageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sg.norvivel.DELETE");
        filter.addAction("com.sg.norvivel.INSERT");
        filter.addAction("com.sg.norvivel.MODIFY");
        registerReceiver(storageReceiver, filter);
    }

    /**
     * The allImages match is case-insensitive and removes only the first matching model.
     * imagePaths.remove is case-sensitive and also drops only the first equal entry.
     */
    private void removeFromList(String path) {
        imagePaths.remove(path);
        AllImageModel model = null;
        for (AllImageModel imageModel : allImages) {
            if (path.toLowerCase().equals(imageModel.getImagePath().toLowerCase())) {
                model = imageModel;
                break;
            }
        }
        if (model != null) {
            allImages.remove(model);
            adapter.getVideoList().remove(model);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Launches the system delete confirmation, whose outcome comes back through onActivityResult
     * with requestCode. If sending fails, the exception is ignored, no result arrives and the list
     * stays as it was.
     */
    private void requestDeletePermission(List<Uri> uris, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            PendingIntent pi = MediaStore.createDeleteRequest(getContentResolver(), uris);
            try {
                startIntentSenderForResult(pi.getIntentSender(), requestCode, null, 0, 0, 0, null);
            } catch (IntentSender.SendIntentException ignore) {
            }
        }
    }

    private void showSearchView() {
        edtSearch.setSelection(0);
        edtSearch.requestFocus();
        edtSearch.setFocusable(true);
        rlSearchView.setVisibility(View.VISIBLE);
        rlToolBarView.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        AdsManager.loadBannerAd(rlAds, this);
        AdsManager.loadInterstitialAd(this);
    }

    /**
     * readIntentExtras runs first because setUpToolbar needs folderName and setupList needs
     * folderPath. dao is set before setupList because the adapter built from the load result uses
     * it.
     */
    private void init() {
        readIntentExtras();
        ivSearch.setVisibility(View.VISIBLE);
        ivMenu.setVisibility(View.VISIBLE);
        setUpToolbar();
        setupSearchWatcher();
        sortOptions = getResources().getStringArray(R.array.sorting);
        dao = PlayerDatabase.getInstance(this).daoAccess();
        setupList(folderId);
        registerStorageReceiver();
    }

    private void setupAdapter() {
        // The adapter is rebuilt on every load result and takes allImages as it is at that moment.
        adapter = new VideoListAdapter(allImages, VideoListActivity.this, dao, new ItemStateListener() {
            @Override
            public void onItemChecked(int position, boolean isChecked) {
                // A tap on a row opens the player and announces the row's parent folder.
                openPlayer(position);
                broadcastOpenFolder(position);
            }


            @Override
            public void onItemSelected(int position) {
                // Selection toggles only while no search is active, so selectedCount always refers
                // to allImages. For example, 3 selected out of 10 shows "3/10" followed by the
                // selected label.
                if (searchResults.isEmpty()) {
                    if (!adapter.getVideoList().get(position).isSelected()) {
                        adapter.getVideoList().get(position).setSelected(true);
                        selectedCount++;
                    } else {
                        adapter.getVideoList().get(position).setSelected(false);
                        selectedCount--;
                    }
                    if (selectedCount == 0) {
                        adapter.setSelectionMode(false);
                        showToolbarView();
                    } else {
                        tvSelectedCount.setText(String.format("%d/%d %s", selectedCount, allImages.size(), getString(R.string.selected)));
                        showSelectionView();
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onItemRemoved(int position) {
                AppUtils.hideKeyboard(VideoListActivity.this);
                showBottomSheet(position);
            }


        });

        rvVideo.setEmptyData(getString(R.string.no_video_found), false);
        rvVideo.setAdapter(adapter);
        // Appends to imagePaths, so this relies on imagePaths being empty when the first load
        // finishes.
        for (AllImageModel model : allImages) {
            imagePaths.add(model.getImagePath());
        }
    }

    /**
     * Opens the video player with the selected video.
     * - If no search results, opens the player with all videos at the given position.
     * - If searching, opens the player at the position of the selected search result.
     *
     * @param pos Position of the selected video.
     */
    private void openPlayer(int pos) {
        // Without a search, pos is both the adapter position and the imagePaths position.
        if (searchResults.isEmpty()) {
            if (imagePaths.size() > pos) {
                Intent intent = new Intent(this, PlayerActivity.class);
                intent.putExtra("paths", imagePaths);
                intent.putExtra("position", pos);
                startActivityForResult(intent, 100);
            }
        } else {
            // While searching, the search position is mapped back to the video's place in
            // imagePaths by path. The player therefore still gets the full list.
            int position = imagePaths.indexOf(searchResults.get(pos).getImagePath());
            if (imagePaths.size() > position) {
                Intent intent = new Intent(this, PlayerActivity.class);
                intent.putExtra("paths", imagePaths);
                intent.putExtra("position", position);
                startActivityForResult(intent, 100);
            }
        }
        // After the player has been opened, leaving this screen with back no longer shows an
        // interstitial.
        adOnBackEnabled = false;
    }

    /**
     * Sends a broadcast with the "hello" action.
     */
    private void broadcastHello() {
        sendBroadcast(new Intent("hello"));
    }

    /**
     * Sets up the search functionality by adding a TextWatcher to the EditText.
     * Filters video list based on search text.
     */
    private void setupSearchWatcher() {
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterVideos(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Stores pos in selectedIndex before any action, so a system delete or write result can find
     * the item again in onActivityResult.
     */
    private void showBottomSheet(int pos) {
        selectedIndex = pos;
        AllImageModel model;
        if (searchResults.isEmpty())
            model = adapter.getVideoList().get(pos);
        else model = searchResults.get(pos);

        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.video_bottom_sheet, null);
        BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.TransparentDialogTheme);
        AppCompatTextView tvFileName = view.findViewById(R.id.tvFileName);
        LinearLayout llDelete = view.findViewById(R.id.llDelete);
        LinearLayout llShare = view.findViewById(R.id.llShare);
        LinearLayout llProperty = view.findViewById(R.id.llProperty);
        LinearLayout llRename = view.findViewById(R.id.llRename);
        LinearLayout llAddToPlayList = view.findViewById(R.id.llAddtoPlayList);
        tvFileName.setText(model.getName());




        llAddToPlayList.setOnClickListener(v -> {
            PlayListData list = new PlayListData();
            list.setPath(model.getImagePath());
            File file = new File(model.getImagePath());
            list.setName(model.getName());
            list.setCreatedDate(model.getModifiedDate());
            list.setSize(file.length());
            list.setDuration(AppUtils.getVideoDuration(file, VideoListActivity.this));
            String path = model.getImagePath();
            // A playlist entry whose path is already stored counts as a duplicate, and nothing is
            // inserted then.
            PlayListData existing = dao.getPlayListDataByPath(path);
            if (existing != null && !TextUtils.isEmpty(existing.getPath()))
                showMessage(getString(R.string.already_added_in_playlist), true);
            else {
                dao.insertToPlayList(list);
                showMessage(getString(R.string.video_added_in_play_lisy), true);
            }
            broadcastHello();
            dialog.dismiss();
        });


        llDelete.setOnClickListener(v -> {

            AppDialogs.showDeleteSingleVideo(this, okButton -> {
                // On Android 11+ the removal waits for REQUEST_DELETE_SINGLE. Before that, the
                // file is deleted now and the lists are updated only on success.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    List<Uri> deleteUris = new ArrayList<>();
                    deleteUris.add(AppUtils.getVideoUri(this, model.getImagePath()));
                    requestDeletePermission(deleteUris, REQUEST_DELETE_SINGLE);
                } else {
                    if (AppUtils.deleteFile(this, model.getImagePath())) {
                        broadcastDelete(model.getImagePath());
                        imagePaths.remove(model.getImagePath());
                        allImages.remove(model);
                        searchResults.remove(model);
                        adapter.getVideoList().remove(model);
                        adapter.notifyDataSetChanged();
                        showMessage(getString(R.string.video_deleted_successfully),true);
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(model.getImagePath()))));
                    }
                }
            });
            dialog.dismiss();
        });
        llShare.setOnClickListener(v -> {
            File file = new File(model.getImagePath());
            AppUtils.shareVideo(this, file);
            dialog.dismiss();
        });
        llRename.setOnClickListener(v -> {
            // On Android 11+, write access is requested first. When REQUEST_RENAME returns
            // RESULT_OK, onActivityResult reopens the rename dialog for selectedIndex.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                List<Uri> uriList = new ArrayList<>();
                uriList.add(AppUtils.getVideoUri(this, model.getImagePath()));
                PendingIntent pi = MediaStore.createWriteRequest(getContentResolver(), uriList);

                try {
                    startIntentSenderForResult(pi.getIntentSender(), REQUEST_RENAME, null, 0,
                            0, 0, null);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            } else {
                showRenameDialog(pos);
            }
            dialog.dismiss();
        });

        llProperty.setOnClickListener(v -> {
            AppDialogs.showImageDetails(this, model);
            dialog.dismiss();
        });


        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Shows a rename dialog for the selected video.
     * - Extracts the file name without extension.
     * - Allows the user to enter a new name.
     * - Handles renaming for both scoped storage (Android 11+) and older versions.
     * - Ensures the new name is properly formatted.
     * - Updates the RecyclerView adapter to reflect the change.
     * - Notifies the system about the file rename operation.
     *
     * @param position The position of the video to be renamed in the list.
     */
    private void showRenameDialog(int position) {

        AllImageModel model;
        if (searchResults.isEmpty())
            model = adapter.getVideoList().get(position);
        else model = searchResults.get(position);

        // Dots are replaced with "##" before splitting because String.split takes a regex, and
        // there "." matches any character. For example, "clip.v2.mp4" gives ["clip", "v2", "mp4"],
        // and the dialog shows "clip.v2".
        String[] nameParts = model.getName().replace(".", "##").split("##");
        AppDialogs.showRenameDialog(this, model.getName().replace("." + nameParts[nameParts.length - 1], ""), newName -> {
            // replaceFirst also takes a regex. Here "." matches the leading dot, so ".clip"
            // becomes " clip" and then "clip" after trim.
            if (newName.startsWith(".")) newName = newName.replaceFirst(".", " ").trim();
            // The original last extension is appended back to the new name. A name with no dot
            // splits into one element and gets no extension.
            if (nameParts.length > 2) {
                newName = newName + "." + nameParts[nameParts.length - 1];
            } else if (nameParts.length == 2) {
                newName = newName + "." + nameParts[1];
            }


            File file = new File(model.getImagePath());
            File to = new File(file.getParent(), newName);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Uri uri = AppUtils.getVideoUri(this, model.getImagePath());
                ContentValues values = new ContentValues();
                // While IS_PENDING is 1, other apps do not see the item. The new display name is
                // written in the same update that clears it.
                values.put(MediaStore.Video.Media.IS_PENDING, 1);
                getContentResolver().update(uri, values, null, null);

                values.clear();
                values.put(MediaStore.Video.Media.DISPLAY_NAME, newName);
                values.put(MediaStore.Video.Media.IS_PENDING, 0);
                getContentResolver().update(uri, values, null, null);
                finishRename(position, model, to, newName);
            } else {
                // Before Android 11 the file is renamed directly, and finishRename runs only when
                // renameTo succeeds.
                if (file.renameTo(to)) {

                    finishRename(position, model, to, newName);
                }
            }
        });
    }

    /**
     * Displays a dialog to sort the list of videos based on different criteria.
     * - Sort by date
     * - Sort by name
     * - Sort by length
     * - Sort by last played time
     * - Sort by file size
     * - Group by location
     * - Group by extension
     * When a different option is selected from the dialog, it triggers the corresponding sorting method.
     */
    private void showSortDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        builder.setTitle("Choose an item");

        // Only a change of option triggers work. Picking the current one just closes the dialog.
        builder.setSingleChoiceItems(sortOptions, sortMode, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (sortMode != which) {
                    sortMode = which;
                    applySortMode();
                }
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void applySortMode() {
        // Case numbers are positions in R.array.sorting and must stay in the same order as that
        // array.
        switch (sortMode) {
            case 0:
                sortByName();
                break;
            case 1:
                sortByPlayedTime();
                break;
            case 2:
                groupByLocation();
                break;
            case 3:
                sortBySize();
                break;
            case 4:
                sortByDate();
                break;
            case 5:
                groupByExtension();
                break;
            case 6:
                sortByLength();
                break;
        }
    }

    private void sortByDate() {
        Collections.sort(allImages, AllImageModel.sortByDate);
        imagePaths.clear();
        for (AllImageModel imageModel : allImages) {
            imagePaths.add(imageModel.getImagePath());
        }
        adapter.setVideoList(allImages);
    }

    private void sortByLength() {
        Collections.sort(allImages, AllImageModel.sortByLength);
        imagePaths.clear();
        for (AllImageModel imageModel : allImages) {
            imagePaths.add(imageModel.getImagePath());
        }
        adapter.setVideoList(allImages);
    }

    /**
     * Grouping opens each file's metadata, so it runs off the main thread. The progress dialog is
     * dismissed in onPostExecute.
     */
    private void groupByLocation() {
        progressDialog = AppDialogs.showProgress(this);
        new GroupByLocationTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void sortByName() {
        Collections.sort(allImages, AllImageModel.sortByName);
        imagePaths.clear();
        for (AllImageModel imageModel : allImages) {
            imagePaths.add(imageModel.getImagePath());
        }
        adapter.setVideoList(allImages);
    }

    /**
     * Sorts the list of videos based on their last played time.
     * - Retrieves the last played duration from the database for each video.
     * - Sets the played time for each video in the list.
     * - Sorts the video list by last played time.
     * - Updates the image paths list accordingly.
     * - Notifies the adapter to refresh the UI.
     *
     *
     * This method is executed asynchronously using AsyncTask to prevent UI blocking.
     */
    private void sortByPlayedTime() {
        progressDialog = AppDialogs.showProgress(this);
        new PlayedTimeSortTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Queries the database once per video off the main thread. Only videos with a stored played
     * record get a new played time; the rest keep their current value. The sort runs back on the
     * main thread.
     */
    public class PlayedTimeSortTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            for (AllImageModel imageModel : allImages) {
                PlayedVideoListData play = dao.getPlayedVideoListDataByPath(imageModel.getImagePath());
                if (play != null && play.getPath() != null) {
                    imageModel.setPlayedTime(play.getTimeDuration());
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (!isFinishing()) {
                AppDialogs.dismissSafely(progressDialog);
                Collections.sort(allImages, AllImageModel.sortByPlayedTime);
                imagePaths.clear();
                for (AllImageModel imageModel : allImages) {
                    imagePaths.add(imageModel.getImagePath());
                }
                if (adapter != null) {
                    // The adapter may still hold a grouped list, so allImages is set again.
                    adapter.setVideoList(allImages);
                }
            }
        }
    }

    private void sortBySize() {
        Collections.sort(allImages, AllImageModel.sortBySize);
        imagePaths.clear();
        for (AllImageModel imageModel : allImages) {
            imagePaths.add(imageModel.getImagePath());
        }
        adapter.setVideoList(allImages);
    }

    /**
     * Groups the list of videos by their file extension.
     * - Clears existing grouped image lists.
     * - Uses a HashSet to track unique file extensions.
     * - Iterates through all video paths to extract and categorize them.
     * - Adds images to the respective extension group.
     * - If a new extension is found, creates a new group.
     * - Updates the image paths list and UI accordingly.
     * - This method is executed asynchronously to prevent UI blocking.
     */
    private void groupByExtension() {
        progressDialog = AppDialogs.showProgress(this);
        new GroupByExtensionTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    ArrayList<AllImageModel> groupedImages = new ArrayList<>();

    /**
     * Groups by the text after the last dot in the file name. For example, "/My.Videos/a.mp4" goes
     * to the "mp4" group. Names with no dot share the group of the empty extension. Groups keep
     * first-seen order.
     */
    public class GroupByExtensionTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            groupedImages.clear();
            HashSet<String> extensionSet = new HashSet<>();
            ArrayList<GroupType> groupedExtension = new ArrayList<>();
            groupedExtension.clear();

            for (AllImageModel model : allImages) {
                String[] nameParts = new File(model.getImagePath()).getName().replace(".", "##").split("##");
                if (nameParts.length > 0) {
                    String extension = nameParts.length > 1 ? nameParts[nameParts.length - 1] : "";
                    if (extensionSet.add(extension)) {
                        GroupType groupType = new GroupType();
                        groupType.setType(extension);
                        groupType.getLstAllImageModel().add(model);
                        groupedExtension.add(groupType);
                    } else {
                        for (GroupType group : groupedExtension) {
                            if (group.getType().equals(extension)) {
                                group.getLstAllImageModel().add(model);
                                break;
                            }
                        }
                    }
                }
            }

            for (GroupType group : groupedExtension) {
                groupedImages.addAll(group.getLstAllImageModel());
            }
            imagePaths.clear();
            for (AllImageModel imageModel : groupedImages) {
                imagePaths.add(imageModel.getImagePath());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            AppDialogs.dismissSafely(progressDialog);
            adapter.setVideoList(groupedImages);
        }
    }

    private void loadVideos(boolean showAll, String path) {
        // A running load is cancelled first so its result cannot overwrite a newer one.
        if (loadTask != null) {
            loadTask.cancel();
            loadTask = null;
        }

        loadTask = new VideoLoadTask(this, path, false, true, showAll, false, loadedImages -> {
            // A null pbProgress means the views are gone, and the result is dropped.
            if (pbProgress != null) {
                pbProgress.setVisibility(View.GONE);
            } else {
                return null;
            }
            // Replaces the field with the loaded list rather than filling the old one.
            this.allImages = loadedImages;
            pbProgress.setVisibility(View.GONE);
            setupAdapter();
            return null;
        });
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Filters the list of videos based on the search query.
     * - Clears the previous search results.
     * - If the query is empty, restores the adapter to show all videos.
     * - Otherwise, filters the video names containing the query (case-insensitive).
     * - Updates the adapter with the filtered search results.
     *
     * @param query The search text entered by the user.
     */
    private void filterVideos(String query) {
        // An empty query restores allImages and leaves searchResults empty, which ends search mode
        // for the rest of the class. Otherwise the match is a case-insensitive substring of the
        // name. adapter may be null before the first load finishes.
        searchResults.clear();

        if (TextUtils.isEmpty(query)) {
            // allImages may differ from a grouped list shown before, so imagePaths follows it again.
            imagePaths.clear();
            for (AllImageModel imageModel : allImages) {
                imagePaths.add(imageModel.getImagePath());
            }
            if (adapter != null)
                adapter.setVideoList(allImages);
        } else {
            for (AllImageModel imageModel : allImages) {
                if (imageModel.getName().toLowerCase().contains(query.toLowerCase())) {
                    searchResults.add(imageModel);
                }
            }
            if (adapter != null) adapter.setVideoList(searchResults);
        }
    }

    /**
     * Updates the renamed model and its entry in imagePaths together so both stay aligned, then
     * asks the media scanner about the new file.
     */
    private void finishRename(int position, AllImageModel model, File to, String newName) {
        broadcastRename(model.getImagePath(), to.getAbsolutePath());
        imagePaths.set(imagePaths.indexOf(model.getImagePath()), to.getAbsolutePath());
        model.setName(newName);
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(to)));
        model.setImagePath(to.getAbsolutePath());
        adapter.notifyDataSetChanged();
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, AppUtils.getFileUri(this, to)));
    }

    @SuppressLint("StaticFieldLeak")
    private void setupList(int folderId) {
        rvVideo.setEmptyView(llEmptyViewMain);
        rvVideo.setEmptyData(true);
        // Without a folder path, all of external storage is loaded with showAll set to true.
        if (TextUtils.isEmpty(folderPath))
            loadVideos(true, Environment.getExternalStorageDirectory().getPath());
        else loadVideos(false, folderPath);

    }

    /**
     * Tells other screens which directory was just opened, using the parent of the tapped video's
     * path.
     */
    private void broadcastOpenFolder(int pos) {
        AllImageModel model = adapter.getVideoList().get(pos);
        String myDir = new File(model.getImagePath()).getParent();
        Intent intent = new Intent("com.sg.norvivel.NEW_OPEN");
        intent.putExtra("path", myDir);
        sendBroadcast(intent);
    }

    private void readIntentExtras() {
        folderId = getIntent().getIntExtra("folderId", 0);
        folderName = getIntent().getStringExtra("folderName");
        folderPath = getIntent().getStringExtra("folPath");
    }

    private void broadcastDelete(String path) {
        Intent intent = new Intent("com.sg.norvivel.DELETE");
        intent.putExtra("path", path);
        intent.putExtra("className", VideoListActivity.class.getName());
        sendBroadcast(intent);
    }

    /**
     * Request codes must differ from each other and from 100, which is used for the player.
     */
    private static final int REQUEST_RENAME = 1224;
    private static final int REQUEST_DELETE_SINGLE = 1292;
    private static final int REQUEST_DELETE = 1991;

    /**
     * Broadcasts a "MODIFY" intent when a video is renamed.
     * - Sends the old and new file paths.
     * - Sets the calling class to prevent self-update.
     *
     * @param oldPath The original file path before renaming.
     * @param newPath The new file path after renaming.
     */
    private void broadcastRename(String oldPath, String newPath) {
        Intent intent = new Intent("com.sg.norvivel.MODIFY");
        intent.putExtra("oldPath", oldPath);
        intent.putExtra("newPath", newPath);
        intent.putExtra("className", VideoListActivity.class.getName());
        sendBroadcast(intent);
    }


    @Override
    public void onBackPressed() {
        // Back closes selection mode first, then search, and only then leaves the screen.
        if (rlSelectionView.getVisibility() == View.VISIBLE) {
            showToolbarView();
            exitSelectionMode();
        } else if (rlSearchView.getVisibility() == View.VISIBLE) {
            closeSearch();
            refreshAdapter();
        } else {
            if (adOnBackEnabled) AdsManager.showInterstitialAd(this);
            super.onBackPressed();
        }
    }

    /**
     * Closes the search view when it is open.
     * - Hides the search layout.
     * - Shows the toolbar.
     * - Clears the search input field.
     * - Hides the keyboard.
     */
    public void closeSearch() {
        rlSearchView.setVisibility(View.GONE);
        rlToolBarView.setVisibility(View.VISIBLE);
        edtSearch.setText("");
        AppUtils.hideKeyboardForView(this, edtSearch);
    }

    private void setUpToolbar() {
        tvToolbarTitle.setText(folderName);
        ivEnd.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_back));
        ivEnd.setVisibility(View.VISIBLE);
    }

    /**
     * Handles the result of an activity launched using startActivityForResult.
     * - Refreshes the adapter if returning from the video player.
     * - Handles file deletion result and updates the UI accordingly.
     * - Handles file rename result and updates the UI accordingly.
     *
     * @param requestCode The request code passed to startActivityForResult.
     * @param resultCode  The result code returned by the started activity.
     * @param data        The intent data containing the result information.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the player redraws the rows.
        if (requestCode == 100) {
            if (adapter != null) adapter.notifyDataSetChanged();
        } else if (requestCode == REQUEST_DELETE) {
            // This is the same removal as the pre-Android 11 branch of deleteSelected, but every
            // selected item is dropped because the system has already deleted them.
            if (resultCode == RESULT_OK) {
                List<AllImageModel> toDelete = new ArrayList<>();
                for (AllImageModel model : allImages) {
                    if (model.isSelected()) {
                        toDelete.add(model);
                        removedPaths.add(model.getImagePath());
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(model.getImagePath()))));
                    }
                }
                broadcastDeleteList();
                for (AllImageModel model : toDelete) {
                    imagePaths.remove(model.getImagePath());
                    allImages.remove(model);
                    adapter.getVideoList().remove(model);
                }
                exitSelectionMode();
                showMessage(getString(R.string.delete_selected_videos_successfully),true);
            }
        } else if (requestCode == REQUEST_DELETE_SINGLE) {
            if (resultCode == RESULT_OK) {
                if (selectedIndex != -1) {
                    AllImageModel model;
                    // Resolves selectedIndex against the same list showBottomSheet used, so it
                    // reaches the same model if the lists have not changed since.
                    if (searchResults.isEmpty()) model = adapter.getVideoList().get(selectedIndex);
                    else model = searchResults.get(selectedIndex);
                    broadcastDelete(model.getImagePath());
                    imagePaths.remove(model.getImagePath());
                    allImages.remove(model);
                    searchResults.remove(model);
                    adapter.getVideoList().remove(model);
                    adapter.notifyDataSetChanged();
                    showMessage(getString(R.string.video_deleted_successfully),true);
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(model.getImagePath()))));
                    // Cleared so a later result cannot act on a stale position.
                    selectedIndex = -1;
                }
            }
        } else if (requestCode == REQUEST_RENAME) {
            if (resultCode == RESULT_OK) {
                if (selectedIndex != -1) {
                    // Write access is now granted, so the dialog's MediaStore update can proceed.
                    showRenameDialog(selectedIndex);
                    selectedIndex = -1;
                }
            }
        }
    }

    /**
     * Called when the activity is about to be destroyed.
     * - Ensures proper cleanup by calling the superclass method.
     * - Unregisters the storage receiver to prevent memory leaks.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must stay paired with registerStorageReceiver in init, since unregistering a receiver
        // that was never registered throws.
        unregisterReceiver(storageReceiver);
    }

    /**
     * Called when the activity is no longer visible to the user.
     * - Hides the keyboard if it is still open.
     */
    @Override
    protected void onStop() {
        AppUtils.hideKeyboardForView(this, edtSearch);
        super.onStop();
    }

    private ArrayList<Uri> shareUris = new ArrayList<>();

}
