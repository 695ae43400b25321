package com.sg.norvivel.activities;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import app.listener.ProgressListener;
import app.listener.ReadyListener;
import app.ui.AdsManager;
import app.ui.AppConstants;
import app.ui.AppDialogs;
import app.ui.AppUtils;
import app.ui.FileUtils;
import app.ui.logging.AppLogger;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.module.view.CustomRecyclerView;
import com.google.android.material.navigation.NavigationView;
import com.sg.norvivel.R;
import com.sg.norvivel.adapter.DuplicateAdapter;
import com.sg.norvivel.datalayers.model.FileModel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * DuplicateFindActivity
 * ---------------------
 * Scans media files (Video or Audio) and groups them by checksum.
 * Duplicate groups are displayed in a RecyclerView where user can select and delete duplicates.
 */
public class DuplicateFindActivity extends BaseActivity implements ReadyListener, NavigationView.OnNavigationItemSelectedListener {

    // ---------------- UI Binding ----------------
    @BindView(R.id.ivBack) AppCompatImageView ivBack;                     // Back button
    @BindView(R.id.tvTitle) AppCompatTextView tvTitle;                    // Screen title
    @BindView(R.id.tvNoOfImages) AppCompatTextView tvNoOfImages;          // Scanning count
    @BindView(R.id.rlToolBar) Toolbar rlToolBar;                          // Toolbar
    @BindView(R.id.pbScanning) ProgressBar pbScanning;                    // Progress bar (scanning)
    @BindView(R.id.pbLoader) ProgressBar pbLoader;                        // Progress bar (loader)
    @BindView(R.id.btnEmpty) AppCompatButton btnEmpty;                    // Button for empty state
    @BindView(R.id.rvAllVideoAudio) CustomRecyclerView rvAllVideoAudio;     // Main duplicate recycler view
    @BindView(R.id.tvEmptyTitle) AppCompatTextView tvEmptyTitle;          // Empty title text
    @BindView(R.id.tvEmptyDescription) AppCompatTextView tvEmptyDescription; // Empty description text
    @BindView(R.id.cbSelectAll) CheckBox cbSelectAll;                     // Select/Deselect all
    @BindView(R.id.rlAds) RelativeLayout rlAds;                           // Ads container
    @BindView(R.id.ivEmptyImage) AppCompatImageView ivEmptyImage;         // Empty view image
    @BindView(R.id.llScaning) LinearLayout llScaning;                     // Scanning overlay container
    @BindView(R.id.llEmptyViewMain) LinearLayout llEmptyViewMain;         // Empty state container
    @BindView(R.id.tvTotalFile) AppCompatTextView tvTotalFile;            // Count of selected files
    @BindView(R.id.tvTotalSize) AppCompatTextView tvTotalSize;            // Size of selected files
    @BindView(R.id.tvinfoText) AppCompatTextView tvinfoText;              // Info text
    @BindView(R.id.llDelete) LinearLayout llDelete;                       // Delete container button

    // ---------------- Data & State ----------------
    private DuplicateAdapter adapter;                       // Main adapter for duplicates
    private AsyncTask scanTask;                             // Async task for scanning files
    private int mediaType;                                  // Media type (audio/video)
    private ArrayList<FileModel> duplicateGroups = new ArrayList<>(); // Groups of duplicate files
    int selectedCount;                                      // Count of selected items
    private int selectedChildCount = 0;                     // Count of selected child items
    long selectedSize = 0;   
    private ProgressDialog progressDialog;
    /**
     * These lists are static, one per media type, and shared by every instance of this screen for
     * the life of the process.
     */
    private static ArrayList<FileModel> videoDuplicates = new ArrayList<>();
    private static ArrayList<FileModel> audioDuplicates = new ArrayList<>();
    // ---------------- Lifecycle ----------------
    // onCreate: Initialize components, load data and setup UI
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        llDelete.setVisibility(View.GONE);
        init();
    }

    // getLayoutId: Return layout ID for this activity
    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_duplicate_find;
    }

    // getReadyListener: Return this activity as the ready listener
    @Override
    protected ReadyListener getReadyListener() {
        return this;
    }

    // onNavigationItemSelected: Handle navigation item clicks
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        return true;
    }

    // ---------------- Initialization ----------------
    // init: Set up toolbar, ads, read intent & set adapter
    private void init() {
        setUpToolbar();
        AdsManager.loadBannerAd(rlAds, this);
        AdsManager.loadInterstitialAd(this);
        readMediaType();
        updateTitles();
        setupAdapter();
        // The listener is detached so that setting the box to checked does not run selectAllItems
        // now. The real selection is applied to the scan result in onPostExecute.
        cbSelectAll.setOnCheckedChangeListener(null);
        cbSelectAll.setChecked(true);
        cbSelectAll.setOnCheckedChangeListener(selectAllListener);

    }

    // readMediaType: Read media type (audio/video) from intent
    private void readMediaType() {
        // The default is 0 when the extra is absent, which matches neither media type code.
        mediaType = getIntent().getIntExtra(AppConstants.activityKey, 0);
    }

    // onReady: Reload ads
    @Override
    public void onReady() {
        AdsManager.loadBannerAd(rlAds, this);
        AdsManager.loadInterstitialAd(this);
    }
    // updateTitles: Update screen titles based on media type
    private void updateTitles() {
        if (mediaType == AppConstants.typeCodeVideo) {
            tvTitle.setText(R.string.duplicate_videos);
            tvinfoText.setText(R.string.video);
        } else if (mediaType == AppConstants.typeCodeAudio) {
            tvTitle.setText(R.string.duplicate_audios);
            tvinfoText.setText(R.string.audio);
        }
    }

    // resetSelectionState: Reset selected values and hide delete button
    private void resetSelectionState() {
        selectedSize = 0;
        selectedChildCount = 0;
        llDelete.setVisibility(View.GONE);
    }

    // ---------------- Adapter Setup ----------------
    // showScanningState: Show scanning progress UI
    private void showScanningState() {
        llScaning.setVisibility(View.VISIBLE);
        rvAllVideoAudio.setEmptyView(llEmptyViewMain);
        rvAllVideoAudio.setEmptyData(getScanningMessage(), true);
    }

    // setupAdapter: Configure recycler view and data sources
    private void setupAdapter() {
        showScanningState();

        adapter = new DuplicateAdapter(this, mediaType) {

            @Override
            protected void onGroupSelectionChanged(FileModel group) {
                // allSelected stays true only when every group is selected. An empty group
                // list also counts as all selected.
                boolean allSelected = true;
                for (FileModel item : duplicateGroups) {
                    if (!item.isSelected()) {
                        allSelected = false;
                    }
                }
                // The listener is detached so that syncing the box to the groups does not fire
                // select-all or deselect-all and overwrite the user's per-group choice.
                cbSelectAll.setOnCheckedChangeListener(null);
                cbSelectAll.setChecked(allSelected);
                cbSelectAll.setOnCheckedChangeListener(selectAllListener);
                updateSelectionSummary();
            }

            @Override
            protected void setGroupSelected(FileModel group, AppCompatCheckBox checkbox, int groupPosition, boolean isChecked) {
                // Every file in the group follows the group checkbox, except the first, which
                // setChildrenSelected always keeps unchecked.
                setChildrenSelected(group.getValue(), checkbox, isChecked);

            }
        };
        rvAllVideoAudio.setAdapter(adapter);
         if(mediaType == AppConstants.typeCodeVideo){
             duplicateGroups.clear();
             duplicateGroups = new ArrayList<>(videoDuplicates);
        }else if(mediaType == AppConstants.typeCodeAudio){
             duplicateGroups.clear();
             duplicateGroups = new ArrayList<>(audioDuplicates);
        }

        // Whatever was copied from the static cache above is cleared here, so the screen always
        // starts empty and startScan always rebuilds the groups from a fresh MediaStore query.
        duplicateGroups.clear();
        startScan();
    }

    // ---------------- Data Loading & Scanning ----------------
    // startScan: Start background scan if not already running
    private void startScan() {
        // The null check keeps a second scan from starting. onBackPressed sets the field back to
        // null after cancelling.
        if (scanTask == null) {
            // The task runs on the thread pool instead of the default serial executor, so it is
            // not queued behind other AsyncTasks. The field is set first, since the task reads it.
            DuplicateScanTask task = new DuplicateScanTask();
            scanTask = task;
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    // ---------------- Background AsyncTask ----------------
    private class DuplicateScanTask extends AsyncTask<Void, Void, ArrayList<FileModel>> implements ProgressListener {


        @Override
        public void onProgressChanged(final int max, final int progress) {
            // Progress can arrive off the main thread, so the views are updated through
            // runOnUiThread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(pbScanning != null){

                        pbScanning.setMax(max);
                        pbScanning.setProgress(progress);
                        tvNoOfImages.setText(progress + "/" + max);
                    }
                }
            });
        }

        @Override
        protected void onPreExecute() {
            // The previous results are cleared and the adapter notified before scanning, so stale
            // groups are not shown during the new scan.
            llDelete.setVisibility(View.GONE);
            duplicateGroups.clear();
            if (adapter != null) adapter.notifyDataSetChanged();
            llScaning.setVisibility(View.VISIBLE);
        }

        @Override
        protected ArrayList<FileModel> doInBackground(Void... voids) {
            DuplicateFindActivity activity = DuplicateFindActivity.this;
            ArrayList<FileModel> allFiles = activity.queryMediaFiles(activity);
            // Compute checksums for files
            AppUtils.computeChecksums(this, allFiles, this);
            // Build groups keyed by checksum
            HashMap<String, List<FileModel>> groupedByChecksum = activity.groupByChecksum(allFiles);
            // Build entries and filter groups with > 1 item
            ArrayList<FileModel> entries = activity.buildFileModelGroups(groupedByChecksum);
            entries = activity.filterDuplicateGroups(entries);
            for (FileModel group : entries) {
                List<FileModel> files = group.getValue();
                int count = files.size();
                // Leave the first file as is; mark the others as selected
                for (int i = 0; i < count; i++) {
                    if (i != 0) {
                        files.get(i).setSelected(true);
                    }
                }
            }
            return entries;
        }

        @Override
        protected void onPostExecute(ArrayList<FileModel> result) {
            // Update adapter with computed results
            if (result == null || adapter == null) return;
            // The adapter and this activity share the same list instance from here on. Later edits
            // to duplicateGroups are seen by the adapter after a notify.
            duplicateGroups = result;

            // The result is also copied into the static cache for its media type, which outlives
            // this activity instance.
            if (mediaType == AppConstants.typeCodeVideo) {
                videoDuplicates.clear();
                videoDuplicates = new ArrayList<>(result);
            }
            else if (mediaType == AppConstants.typeCodeAudio) {
                audioDuplicates.clear();

                audioDuplicates = new ArrayList<>(result);
            }

            adapter.setFiles(duplicateGroups);
            // Every group starts selected, with all files but the first marked for deletion. This
            // matches the select-all box being checked in init.
            selectAllItems();
            updateSelectionSummary();

            // If no duplicates were found, show empty view with message
            if (duplicateGroups.size() <= 0) {
                llDelete.setVisibility(View.GONE);
                rvAllVideoAudio.setEmptyData(getEmptyMessage(), false);
            } else {
                cbSelectAll.setVisibility(View.VISIBLE);
            }
            if(progressDialog != null) progressDialog.dismiss();
            // This check decides the final visibility of llDelete and overrides what
            // updateSelectionSummary just set. It is visible whenever any duplicate group exists.
            if (duplicateGroups.isEmpty()) {
                llDelete.setVisibility(View.GONE);
            } else {
                llDelete.setVisibility(View.VISIBLE);
            }

            llScaning.setVisibility(View.GONE);
        }
    }

    /**
     * buildFileModelGroups
     * --------------------
     * Converts checksum-based grouped data into a list of FileModel objects
     * that can be shown in the RecyclerView. Each FileModel represents a
     * duplicate group with its file list.
     *
     * @param duplicateFilesMap HashMap where key = checksum, value = list of duplicate files
     * @return ArrayList<FileModel> containing grouped duplicates
     */
    private ArrayList<FileModel> buildFileModelGroups(HashMap<String, List<FileModel>> duplicateFilesMap) {
        ArrayList<FileModel> list = new ArrayList<>();

        // Loop through each group of duplicates by checksum key
        for (String key : duplicateFilesMap.keySet()) {
            // After cancellation the loop stops early and returns only the groups built so far.
            if (isScanCancelled()) break; // Stop building if task is cancelled

            // Get files for current duplicate group
            List<FileModel> value = duplicateFilesMap.get(key);

            // Create a new FileModel wrapper to hold the list of duplicates
            FileModel fileModel = new FileModel(value);

            // Add the FileModel to the list for RecyclerView display
            list.add(fileModel);
        }
        return list;
    }

    /**
     * queryMediaFiles
     * ----------------
     * Queries MediaStore (Video/Audio) and loads file details including path, name,
     * formatted size, and raw size.
     * Works for both Video and Audio based on mediaType.
     *
     * @param activity The activity context used for ContentResolver.
     * @return ArrayList<FileModel> list of media files found.
     */
    private ArrayList<FileModel> queryMediaFiles(Activity activity) {
        ArrayList<FileModel> list = new ArrayList<>(); // Holds media file data

        Uri contentUri = null; // URI for querying MediaStore
        Cursor cur = null;    // Cursor for querying rows

        // Define common MediaStore columns for data, id, name and size
        String dataColumn = MediaStore.MediaColumns.DATA;
        String idColumn = MediaStore.MediaColumns._ID;
        String nameColumn = MediaStore.MediaColumns.DISPLAY_NAME;
        String sizeColumn = MediaStore.MediaColumns.SIZE;

        String[] columns = new String[]{};

        // Set query params for Video or Audio based on mediaType
        if (mediaType == AppConstants.typeCodeVideo) {
            // Query for Video files
            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            dataColumn = MediaStore.Video.Media.DATA;
            idColumn = MediaStore.Video.Media._ID;
            nameColumn = MediaStore.Video.Media.DISPLAY_NAME;
            sizeColumn = MediaStore.Video.Media.SIZE;

            String folderColumn = MediaStore.Video.Media.BUCKET_DISPLAY_NAME;
            columns = new String[]{dataColumn, idColumn, folderColumn, nameColumn, sizeColumn};

        } else if (mediaType == AppConstants.typeCodeAudio) {
            // Query for Audio files
            contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            dataColumn = MediaStore.Audio.Media.DATA;
            idColumn = MediaStore.Audio.Media._ID;
            nameColumn = MediaStore.Audio.Media.DISPLAY_NAME;
            sizeColumn = MediaStore.Audio.Media.SIZE;

            String artistColumn = MediaStore.Audio.Media.ARTIST;
            String titleColumn = MediaStore.Audio.Media.TITLE;
            String durationColumn = MediaStore.Audio.Media.DURATION;
            columns = new String[]{idColumn, artistColumn, titleColumn, dataColumn, sizeColumn, nameColumn, durationColumn};
        }

        // Query only if we have a valid URI
        if (contentUri != null) {
            cur = activity.getContentResolver().query(contentUri, columns, null, null, null);

            if (cur != null) {
                // Get column indexes for required fields
                final int dataColumnIndex = cur.getColumnIndexOrThrow(dataColumn);
                final int sizeColumnIndex = cur.getColumnIndexOrThrow(sizeColumn);
                final int idColumnIndex = cur.getColumnIndexOrThrow(idColumn);
                final int nameColumnIndex = cur.getColumnIndexOrThrow(nameColumn);

                // Process rows only if the size column index is positive
                if (sizeColumnIndex > 0) {
                    while (cur.moveToNext()) {
                        // A cancelled scan stops reading rows and returns only the files collected
                        // so far.
                        if(isScanCancelled()){
                            break;
                        }
                        String path = cur.getString(dataColumnIndex); // File path
                        String id = cur.getString(idColumnIndex);     // File ID
                        String name = cur.getString(nameColumnIndex); // File name

                        // Format file size to readable format
                        String size = FileUtils.formatSize(cur.getLong(sizeColumnIndex));
                        // The same size column is read twice. The formatted text is for display,
                        // and the raw byte count is summed in updateSelectionSummary.
                        long rawSize = cur.getLong(sizeColumnIndex);

                        // Create FileModel object
                        FileModel fileModel = new FileModel(id, path, name, size, rawSize, false);

                        // Add file to the list
                        list.add(fileModel);

                    }
                }
                cur.close(); // Close the cursor
            }
        }

        return list; // Return the final list of media files
    }

    /**
     * groupByChecksum
     * ----------------
     * Groups files by checksum to identify duplicates.
     * Runs in background thread.
     */
    public HashMap<String, List<FileModel>> groupByChecksum(ArrayList<FileModel> filesList) {

        AppLogger.log("beforeSize", String.valueOf(filesList.size()));
        HashMap<String, List<FileModel>> duplicateFilesMap = new HashMap<>();

        for (FileModel file : filesList) {
            if (isScanCancelled()) {
                break;
            }
            // Files with equal checksums share one list. A null checksum is a valid HashMap key,
            // so all files with a null checksum form a single group.
            if (!duplicateFilesMap.containsKey(file.getChecksum()))
                duplicateFilesMap.put(file.getChecksum(), new ArrayList<FileModel>());
            duplicateFilesMap.get(file.getChecksum()).add(file);
        }
        return duplicateFilesMap;
    }


    // isScanCancelled: For the worker. onBackPressed cancels the task and then nulls the field, so
    // the field is read once and null counts as cancelled.
    private boolean isScanCancelled() {
        AsyncTask task = scanTask;
        return task == null || task.isCancelled();
    }

    // filterDuplicateGroups: Keep only groups with > 1 item (true duplicates)
    private ArrayList<FileModel> filterDuplicateGroups(ArrayList<FileModel> list) {
        ArrayList<FileModel> filteredList = new ArrayList<>();
        int size = list.size();

        for (int i = 0; i < size; i++) {
            // Only groups with two or more files are kept. This guarantees the get(0) calls in the
            // selection helpers never hit an empty list.
            if (list.get(i).getValue().size() > 1) {
                filteredList.add(list.get(i));
            }
        }

        return filteredList; // Return updated filtered list
    }

    // getScanningMessage: Return scanning message based on media type
    private String getScanningMessage() {
        if (mediaType == AppConstants.typeCodeVideo) {
            return getString(R.string.scanning_duplicate_videos);
        } else if (mediaType == AppConstants.typeCodeAudio) {

            return getString(R.string.scanning_duplicate_audios);
        } else {
            return null;
        }
    }

    private String getDeleteConfirmationMessage() {
        if (mediaType == AppConstants.typeCodeVideo) {
            return getString(R.string.video_delete_confirmaiotn);
        } else if (mediaType == AppConstants.typeCodeAudio) {
            return getString(R.string.audio_delete_confitmation);
        } else {
            return "";
        }
    }

    // getEmptyMessage: Return empty state message based on media type
    private String getEmptyMessage() {
        if (mediaType == AppConstants.typeCodeVideo) {
            return getString(R.string.no_duplicate_video_found);
        } else if (mediaType == AppConstants.typeCodeAudio) {

            return getString(R.string.no_duplicate_audio_found);
        } else {
            return null;
        }
    }

    // ---------------- Selection Helpers ----------------
    // setChildrenSelected: Mark children selected/unselected in a duplicate group
    private void setChildrenSelected(List<FileModel> list, AppCompatCheckBox cbGroup, boolean isChecked) {
        for (FileModel file : list) {
            file.setChildSelected(isChecked);
        }

        // Always keep the first file unchecked
        list.get(0).setChildSelected(false);

        adapter.notifyDataSetChanged();
        // The count is reset and then rebuilt from the flags by updateSelectionSummary.
        selectedChildCount = 0;
        updateSelectionSummary();
    }
    // selectAllItems: Select all items in all groups and mark them selected
    private void selectAllItems() {
        for (FileModel entry : duplicateGroups) {
            entry.setSelected(true);

            List<FileModel> children = entry.getValue();
            for (FileModel child : children) {
                child.setChildSelected(true);
            }
            // Always uncheck the first child
            FileModel firstChild = entry.getValue().get(0);
            firstChild.setChildSelected(false);
        }
        updateSelectionSummary();
        adapter.notifyDataSetChanged();
    }

    // deselectAllItems: Deselect all items and reset summary
    private void deselectAllItems() {
        // Loop through all groups and unselect parents and their children
        for (FileModel entry : duplicateGroups) {
            entry.setSelected(false);

            // Loop through children and unselect them
            List<FileModel> children = entry.getValue();
            for (FileModel child : children) {
                child.setChildSelected(false);
            }
        }

        // Update summary and reset data count
        updateSelectionSummary();

        // Refresh adapter to update UI
        adapter.notifyDataSetChanged();
    }

    // Listener for "Select All" checkbox
    CompoundButton.OnCheckedChangeListener selectAllListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                selectAllItems();   // select everything
            } else {
                deselectAllItems(); // remove everything
            }
        }
    };

    /**
     * updateSelectionSummary
     *
     * Updates the selection summary with the
     * total size and number of child items selected.
     */
    private void updateSelectionSummary() {
        selectedSize = 0;
        selectedCount = 0;
        selectedChildCount = 0;

        for (FileModel entry : duplicateGroups) {
            List<FileModel> children = entry.getValue();
            // Files count only when their group is selected as well. For example, with groups of 3
            // and 2 copies of 10 MB each, all selected, the summary shows 3 files and 30 MB.
            if (entry.isSelected()) {
                for (int j = 0, childListSize = children.size(); j < childListSize; j++) {
                    if (children.get(j).isChildSelected()) {
                        selectedCount++;
                        selectedSize += children.get(j).getUnReadableSize();
                        selectedChildCount++;
                    }
                }
            }
        }

        // Update total selected files and formatted size
        tvTotalFile.setText("( " + selectedCount + " File(s),");
        tvTotalSize.setText(FileUtils.formatSize(selectedSize).concat(" Size )"));

        // Show or hide delete button based on selection
        if (selectedChildCount == 0) {
            llDelete.setVisibility(View.GONE);
        } else {
            llDelete.setVisibility(View.VISIBLE);
        }
    }

    // ---------------- Deletion ----------------
    // deleteSelectedFiles: Delete selected duplicates (via a delete request on Android 11+)
    private void deleteSelectedFiles() {
        // From Android 11 the files are not deleted here. The system is asked to confirm, and the
        // lists change only in onActivityResult with request code 1991. Older versions delete
        // directly below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ArrayList<Uri> uriList = new ArrayList<>();

            for (FileModel group : duplicateGroups) {
                List<FileModel> files = group.getValue();
                for (FileModel file : files) {
                    if (file.isChildSelected()) {
                        if (mediaType == AppConstants.typeCodeVideo) {
                            uriList.add(AppUtils.getVideoUri(DuplicateFindActivity.this, file.getFilePath()));
                        } else {
                            uriList.add(AppUtils.getAudioUri(DuplicateFindActivity.this, file.getFilePath()));
                        }
                    }
                }
            }

            // 1991 is the request code that onActivityResult matches to handle this deletion.
            requestDeletePermission(uriList, 1991);
            return;
        }

        Iterator<FileModel> groupIterator = duplicateGroups.iterator();

        while (groupIterator.hasNext()) {
            FileModel group = groupIterator.next();
            List<FileModel> files = group.getValue();
            Iterator<FileModel> fileIterator = files.iterator();

            while (fileIterator.hasNext()) {
                FileModel file = fileIterator.next();
                if (file.isChildSelected()) {
                    if (AppUtils.deleteFile(this, file.getFilePath())) {
                        File f = new File(file.getFilePath());
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(f));
                        sendBroadcast(intent);
                        // A file leaves the list only when it no longer exists on disk, even if
                        // deleteFile reported success. The media scanner broadcast lets MediaStore
                        // drop its row either way.
                        if (!f.exists()) {
                            fileIterator.remove();
                        }
                    }


                }
            }
            // After deletion the group is left unselected, so its remaining files stop counting
            // toward the summary.
            group.setSelected(false);
            // A group with one file left is no longer a duplicate, so it is removed. A group can
            // still keep two or more files if some deletions failed.
            if (files.size() == 1) {
                groupIterator.remove();
            }
        }

        // The static cache is refilled from the edited list so that it matches what is on screen
        // after the deletion.
        if (mediaType == AppConstants.typeCodeVideo) {
            videoDuplicates.clear();
            videoDuplicates.addAll(duplicateGroups);
        }
        else if (mediaType == AppConstants.typeCodeAudio) {
            audioDuplicates.clear();
            audioDuplicates.addAll(duplicateGroups);
        }

        adapter.notifyDataSetChanged();
        updateSelectionSummary();

        rvAllVideoAudio.setEmptyData(getEmptyMessage(), false);
        // This hides the delete button and zeroes the counters after the list was edited.
        resetSelectionState();
    }

    // ---------------- Permissions ----------------
    // requestDeletePermission: Request permission to delete files in scoped storage (Android 11+)
    private void requestDeletePermission(List<Uri> uriList, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // createDeleteRequest returns a PendingIntent for the system confirmation dialog. Its
            // result comes back to onActivityResult under requestCode.
            PendingIntent pi = MediaStore.createDeleteRequest(getContentResolver(), uriList);
            try {
                // If sending fails, the exception is swallowed and nothing is deleted or
                // refreshed.
                startIntentSenderForResult(pi.getIntentSender(), requestCode, null, 0, 0, 0, null);
            } catch (IntentSender.SendIntentException e) {
            }
        }
    }

    // ---------------- UI Helpers ----------------
    // setUpToolbar: Set the toolbar as the action bar
    private void setUpToolbar() {
        setSupportActionBar(rlToolBar);
    }

    // ---------------- Event Handlers ----------------
    // OnClick: Handle back button and delete button clicks
    @OnClick({R.id.ivBack, R.id.llDelete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.llDelete:
                confirmDelete();
                break;
        }
    }

    // confirmDelete: Ask confirmation and delete selected duplicates
    private void confirmDelete() {

        // The dialog appears only when the last summary found at least one file marked for
        // deletion.
        if (selectedCount > 0) {
            AppDialogs.showDeleteConfirmationAlt(DuplicateFindActivity.this, view -> deleteSelectedFiles(), getDeleteConfirmationMessage());
            return;
        }
        showMessage("Please select at least one item", true);

    }

    // ---------------- Activity Result Handling ----------------
    // onActivityResult: Handle results from delete requests
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // RESULT_OK means the user approved the system delete request. Each selected file is then
        // checked on disk, and only files that are really gone leave the group.
        if (requestCode == 1991 && resultCode == Activity.RESULT_OK) {
            Iterator<FileModel> groupIterator = duplicateGroups.iterator();

            while (groupIterator.hasNext()) {
                FileModel group = groupIterator.next();
                List<FileModel> files = group.getValue();
                Iterator<FileModel> fileIterator = files.iterator();

                while (fileIterator.hasNext()) {
                    FileModel file = fileIterator.next();
                    if (file.isChildSelected()) {
                        File f = new File(file.getFilePath());
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(f));
                        sendBroadcast(intent);
                        if (!f.exists()) {
                            fileIterator.remove();
                        }
                    }
                }

                group.setSelected(false);
                if (files.size() == 1) {
                    groupIterator.remove();
                }
            }

            if (mediaType == AppConstants.typeCodeVideo) {
                videoDuplicates.clear();
                videoDuplicates.addAll(duplicateGroups);
            }
            else if (mediaType == AppConstants.typeCodeAudio) {
                audioDuplicates.clear();
                audioDuplicates.addAll(duplicateGroups);
            }

            adapter.notifyDataSetChanged();
            updateSelectionSummary();
            rvAllVideoAudio.setEmptyData(getEmptyMessage(), false);
            resetSelectionState();
        }
    }

    // onBackPressed: Handle back press and optionally cancel background scan
    @Override
    public void onBackPressed() {
        // While a scan is still running, leaving needs confirmation. cancel(true) may interrupt
        // the worker thread.
        if (scanTask != null && scanTask.getStatus() != AsyncTask.Status.FINISHED) {
            AppDialogs.showDeleteConfirmation(DuplicateFindActivity.this, view -> {
                if (scanTask != null) {
                    scanTask.cancel(true);
                    scanTask = null;
                    AdsManager.showInterstitialAd(this);
                }
                finish();
            }, getString(R.string.exit_msg));
        } else {
            AdsManager.showInterstitialAd(this);
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }
}
