/*
 * Shows the device's media folders in a list and lets the user search, open or rename them. A
 * LoadFoldersTask fetches the folders from FolderHelper on a background thread, then fills
 * allFolders and builds a new FolderAdapter on the UI thread. filterFolders puts matches into
 * filteredFolders and shows them; whenever filteredFolders is non-empty, adapter positions index
 * it, otherwise they index allFolders. A receiver registered in onCreate reloads the list on the
 * NEW_OPEN and DELETE actions and is unregistered in onDestroy.
 */
package com.sg.norvivel.fragments;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.ui.AppDialogs;
import app.ui.AppUtils;
import app.common.base.ui.media.FolderHelper;

import app.listener.ItemStateListener;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.module.view.CustomRecyclerView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sg.norvivel.R;
import com.sg.norvivel.activities.MainActivity;
import com.sg.norvivel.activities.VideoListActivity;
import com.sg.norvivel.adapter.FolderAdapter;
import com.sg.norvivel.datalayers.model.AllImageModel;
import com.sg.norvivel.datalayers.storage.PlayerDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class FolderViseFragment extends Fragment {


    @BindView(R.id.rvFolders)
    CustomRecyclerView rvFolders;
    @BindView(R.id.ivEmptyImage)
    AppCompatImageView ivEmptyImage;
    @BindView(R.id.llEmptyViewMain)
    LinearLayout llEmptyViewMain;
    @BindView(R.id.pbProgress)
    ProgressBar pbProgress;
    /**
     * The full sorted folder list; it is refilled in place, so the adapter and filterFolders keep
     * working on the same list object.
     */
    private ArrayList<AllImageModel> allFolders = new ArrayList<>();
    private ArrayList<AllImageModel> filteredFolders = new ArrayList<>();
    private FolderAdapter folderAdapter;
    private Context context;
    private LoadFoldersTask loadTask;
    private FolderHelper folderHelper;

    /**
     * Any non-null intent for the registered actions starts a fresh load; the extras are not read.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null)
                reloadFolders();
        }
    };

    @SuppressLint("StaticFieldLeak")
    private void reloadFolders() {
        // Cancelling with cancel(true) means the older task's onPostExecute never runs, so a
        // slower stale load cannot overwrite newer results.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }

        loadTask = new LoadFoldersTask();
        // The thread pool executor lets this load run without queueing behind other AsyncTasks on
        // the default serial executor.
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @SuppressLint("StaticFieldLeak")
    class LoadFoldersTask extends AsyncTask<Void, Void, Void> {
        // Filled off the UI thread; allFolders, which the adapter shows, changes only in
        // onPostExecute.
        private final ArrayList<AllImageModel> folders = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... voids) {
            ArrayList<AllImageModel> list = folderHelper.getFolderList(false, true, folderHelper);

            // The first entry stays on top, the remaining folders are sorted by album name.
            if (!list.isEmpty()) {
                folders.add(list.get(0));
                List<AllImageModel> restOfFolders = list.subList(1, list.size());
                // subList is a view, so sorting it reorders the tail of list in place; comparing
                // lower-cased names makes the order case-insensitive, e.g. [All, zeta, Alpha]
                // becomes [All, Alpha, zeta].
                Collections.sort(restOfFolders, (first, second) -> first.getAlbumName().toLowerCase().compareTo(second.getAlbumName().toLowerCase()));
                folders.addAll(restOfFolders);
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before loading starts, so rvFolders must already be bound.
            rvFolders.setEmptyView(llEmptyViewMain);
            rvFolders.setEmptyData(true);
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            // Results are dropped when the activity is closing, so no views of a finishing screen
            // are touched.
            if (!getActivity().isFinishing()) {
                allFolders.clear();
                allFolders.addAll(folders);
                pbProgress.setVisibility(View.GONE);
                // A fresh adapter is built on each completed load, which also resets any search in
                // progress.
                setupAdapter();
            }
        }
    }

    private void initFolderHelper() {
        context = getActivity();
        // Caches the host activity as the Context used later for intents, the adapter and
        // broadcasts.
        folderHelper = new FolderHelper((FragmentActivity) context);
        // The first load starts here, from onCreateView after binding, because onPreExecute
        // touches rvFolders.
        reloadFolders();
    }

    /**
     * Announces a folder rename with both paths, the sender's class name and a folder flag, so
     * other screens can update their own entries.
     */
    private void broadcastModify(String oldPath, String newPath) {
        Intent intent = new Intent("com.sg.norvivel.MODIFY");
        intent.putExtra("oldPath", oldPath);
        intent.putExtra("newPath", newPath);
        intent.putExtra("className", FolderViseFragment.class.getName());
        intent.putExtra("folder", true);
        getActivity().sendBroadcast(intent);
    }

    private void openFolder(int position) {
        // Picks the list the adapter is showing, so the clicked position matches the visible item.
        AllImageModel imageModel = filteredFolders.isEmpty() ? allFolders.get(position) : filteredFolders.get(position);
        Intent intent = new Intent(context, VideoListActivity.class);
        intent.putExtra("folderName", imageModel.getFolderName());
        intent.putExtra("folderId", imageModel.getFolderId());
        // The folder path passed on is the parent directory of the folder's representative file.
        intent.putExtra("folPath", imageModel.getFile().getParent());
        startActivity(intent);
        // After opening a folder from search results, the search bar is hidden and the full list
        // comes back.
        if (!filteredFolders.isEmpty()) {
            ((MainActivity) getActivity()).hideSearchBar();
            folderAdapter.setFolders(allFolders);
            filteredFolders.clear();
        }
    }

    private void setupAdapter() {
        // The new adapter shows the full list, so positions no longer index a search result.
        filteredFolders.clear();
        // onItemChecked opens the folder and onItemRemoved opens the folder menu; onItemSelected
        // does nothing.
        folderAdapter = new FolderAdapter(allFolders, context, new ItemStateListener() {
            @Override
            public void onItemSelected(int position) {

            }

            @Override
            public void onItemChecked(int position, boolean checked) {
                openFolder(position);
            }

            @Override
            public void onItemRemoved(int position) {
                showFolderMenu(position);
            }
        });
        rvFolders.setEmptyData(getString(R.string.no_video_found), false);
        rvFolders.setAdapter(folderAdapter);

    }

    private void showFolderMenu(int position) {
        AllImageModel folder = filteredFolders.isEmpty() ? allFolders.get(position) : filteredFolders.get(position);
        // From Android 11 (API 30) on, only the details dialog is shown, so the rename sheet
        // exists only on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            AppDialogs.showFolderDetails(getContext(), folder);
        } else {
            View view = getLayoutInflater().inflate(R.layout.folder_bottom_sheet, null);
            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getContext(), R.style.TransparentDialogTheme);
            AppCompatTextView tvFileName = view.findViewById(R.id.tvFileName);
            LinearLayout llProperty = view.findViewById(R.id.llProperty);
            LinearLayout llRename = view.findViewById(R.id.llRename);
            tvFileName.setText(folder.getAlbumName());

            llRename.setOnClickListener(v -> {
                // Folders with no name or named "All" in any case cannot be renamed; the user gets
                // a message instead.
                if (folder.getAlbumName() != null && !folder.getAlbumName().equalsIgnoreCase("All")) {
                    String albumName = folder.getAlbumName();
                    AppDialogs.showRenameDialog(getContext(), albumName, (folderName) -> {
                        // Drop a leading dot from the new name.
                        if (folderName.startsWith(".")) {
                            folderName = folderName.replaceFirst(".", " ").trim();
                        }
                        // The folder is the directory holding its file, and the new name is made a
                        // sibling, e.g. /sd/Movies/Trip/a.mp4 with name "Trip2" renames
                        // /sd/Movies/Trip to /sd/Movies/Trip2.
                        File folderDir = new File(folder.getFile().getParent());

                        File file = new File(folderDir.getParent(), folderName);
                        // If renameTo fails, nothing is updated or broadcast and the user is not
                        // told.
                        if (folderDir.renameTo(file)) {
                            // Broadcast before setImagePath so the old path is still the one read
                            // from the model.
                            broadcastModify(folder.getImagePath(), file.getAbsolutePath());

                            folder.setAlbumName(folderName);
                            folder.setImagePath(file.getAbsolutePath());
                            // Rebuilds the file path under the renamed directory with the same
                            // file name, e.g. /sd/Movies/Trip2/a.mp4.
                            File newFile = new File(file.getAbsolutePath(), folder.getFile().getName());
                            folder.setFile(newFile);

                            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                            folderAdapter.notifyDataSetChanged();
                            Objects.requireNonNull(getActivity()).sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                    AppUtils.getFileUri(getContext(), file)));
                        }
                    });
                    // The sheet closes as soon as the rename dialog opens; the rename callback
                    // runs later.
                    bottomSheetDialog.dismiss();
                } else {
                    // Any exception while showing the message is only printed.
                    try {
                        ((MainActivity) getActivity()).showMessage(getString(R.string.can_not_rename_this_album), true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            });

            llProperty.setOnClickListener(v -> {
                AppDialogs.showFolderDetails(getContext(), folder);
                bottomSheetDialog.dismiss();
            });

            bottomSheetDialog.setContentView(view);
            bottomSheetDialog.show();

        }

    }

    /**
     * Puts the full list back in the adapter without reloading; nothing happens before the first
     * load has built the adapter.
     */
    public void refreshAdapter() {
        if (folderAdapter != null) {
            folderAdapter.setFolders(allFolders);
        }
    }

    /**
     * Case-insensitive substring match on album names, e.g. query "MOV" matches "Movies"; folders
     * without a name are skipped, and an empty query shows every folder again.
     */
    public void filterFolders(String query) {
        filteredFolders.clear();
        if (TextUtils.isEmpty(query)) {
            if (folderAdapter != null) {
                folderAdapter.setFolders(allFolders);
            }
            return;
        }
        query = query.toLowerCase();
        for (AllImageModel folder : allFolders) {
            if (!TextUtils.isEmpty(folder.getAlbumName()) && folder.getAlbumName().toLowerCase().contains(query)) {
                filteredFolders.add(folder);
            }
        }
        // Before the first load finishes there is no adapter, so only filteredFolders is updated.
        if (folderAdapter != null) {
            folderAdapter.setFolders(filteredFolders);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        folderHelper = new FolderHelper(getActivity());
        IntentFilter filter = new IntentFilter("com.sg.norvivel.NEW_OPEN");
        PlayerDatabase db = PlayerDatabase.getInstance(getContext());
        // Calling daoAccess creates the database's DAO ahead of use; the return value is not kept.
        db.daoAccess();
        filter.addAction("com.sg.norvivel.DELETE");
        // Registered on the activity, so onDestroy must unregister it on that same activity.
        getActivity().registerReceiver(updateReceiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_folder_vise, container, false);
        // Binding must come before initFolderHelper, because the load it starts uses the bound
        // views.
        ButterKnife.bind(this, view);
        initFolderHelper();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        getActivity().unregisterReceiver(updateReceiver);
        // A cancelled load skips onPostExecute, which would find no activity after detach.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
    }
}
