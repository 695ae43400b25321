/*
 * Lists the device's audio files from the media store and lets the user preview one on a looping
 * MediaPlayer or open it in Mp3EditActivity. LoadMusicTask runs loadAudioFiles off the UI thread
 * and copies the result into musicList, the list the AudioAdapter was built on, so the adapter
 * only needs notifying. Each MusicModel's play/pause flag marks the row that is playing. The flag
 * and the single shared mediaPlayer are kept in step by onPlayPauseClick, stopPlayer, onItemClick
 * and onPause.
 */
package com.sg.norvivel.activities;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.listener.ReadyListener;
import app.ui.AdsManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.module.view.CustomRecyclerView;
import com.sg.norvivel.R;
import com.sg.norvivel.adapter.AudioAdapter;
import com.sg.norvivel.datalayers.model.MusicModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class AudioActivity extends BaseActivity implements ReadyListener {

    private ArrayList<MusicModel> musicList = new ArrayList<>();
    private MediaPlayer mediaPlayer;
    private AudioAdapter adapter;

    @BindView(R.id.rvAudio)
    CustomRecyclerView rvAudio;

    @BindView(R.id.rlAds)
    RelativeLayout rlAds;

    @BindView(R.id.llEmptyViewMain)
    LinearLayout llEmptyViewMain;

    /**
     * Its result is delivered on the UI thread, which only happens after onCreate returns. That is
     * why starting it before initViews still finds adapter created.
     */
    private class LoadMusicTask extends AsyncTask<Void, Void, ArrayList<MusicModel>> {

        @Override
        protected ArrayList<MusicModel> doInBackground(Void... voids) {
            return loadAudioFiles();
        }

        @Override
        protected void onPostExecute(ArrayList<MusicModel> found) {
            // The list is shared with the adapter, so it is filled in place, and only here on the
            // UI thread, where the adapter and onPause read it.
            musicList.clear();
            musicList.addAll(found);
            // The adapter is only notified while the list view is still bound.
            if (rvAudio != null) {
                adapter.notifyDataSetChanged();
                rvAudio.setEmptyData(getString(R.string.emty_music), "", R.drawable.ic_music, false);
            }
            super.onPostExecute(found);
        }
    }

    /**
     * Only files that exist, are non-empty, are not inside a folder whose name starts with "." and
     * do not themselves start with "." are kept. Example: /storage/emulated/0/.cache/a.mp3 is
     * skipped because of its parent folder. The path must also contain the external storage root.
     * Returns an empty list when the query gives no cursor.
     */
    private ArrayList<MusicModel> loadAudioFiles() {
        ArrayList<MusicModel> found = new ArrayList<>();
        ContentResolver musicResolver = this.getContentResolver();
        String[] projection = {MediaStore.Audio.Media.DATA};
        String sortOrder = MediaStore.Audio.Media.DISPLAY_NAME;

        Cursor cursor = musicResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, sortOrder);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                String data = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                File file = new File(data);
                if (file.exists()) {
                    if (file.length() > 0 && !file.getParentFile().getName().startsWith(".") && !file.getName().startsWith(".")) {
                        if (file.getAbsolutePath().contains(Environment.getExternalStorageDirectory().getAbsolutePath())) {
                            found.add(0, new MusicModel(file.getName(), file.getAbsolutePath(), file.length(), false, false,file.lastModified()));
                        }
                    }
                }
            }
            cursor.close();
        }
        // The final order comes from MusicModel.sortBySize, not from the DISPLAY_NAME query order
        // or the insertions at index 0.
        Collections.sort(found, MusicModel.sortBySize);
        return found;
    }

    @Override
    public void onReady() {
        AdsManager.loadBannerAd(rlAds, this);
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_audio;
    }

    @Override
    protected ReadyListener getReadyListener() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdsManager.loadBannerAd(rlAds, this);
        AdsManager.loadInterstitialAd(this);
        // The executor lets this task run alongside other AsyncTasks instead of queueing behind
        // them.
        new LoadMusicTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        initViews();
    }

    private void initViews() {
        setupRecyclerView();
    }

    /**
     * Reuses the held player. stopPlayer nulls it only after stopping one that was playing, so a
     * held one is reset first. Returns whether the file could be played.
     */
    private boolean playAudio(String path) {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            } else {
                mediaPlayer.reset();
            }
            mediaPlayer.setDataSource(path);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepare();
            mediaPlayer.setOnPreparedListener(mp -> {
                mediaPlayer = mp;
                mediaPlayer.start();
                mediaPlayer.setLooping(true);
            });
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Passes the chosen file's absolute path under the "path" extra, then shows an interstitial ad
     * on top.
     */
    private void openEditor(int pos) {
        Intent intent = new Intent(this, Mp3EditActivity.class);
        intent.putExtra("path", musicList.get(pos).getPath());
        launchActivity(intent);
        AdsManager.showInterstitialAd(this);
    }

    private void setupRecyclerView() {
        adapter = new AudioAdapter(musicList, this) {

            @Override
            public void onItemClick(int position) {
                // All rows are cleared of the playing mark before the editor opens.
                for (MusicModel item : musicList) {
                    item.setAudioPlayPause(false);
                }
                adapter.notifyDataSetChanged();
                openEditor(position);
            }

            @Override
            public void onPlayPauseClick(int position, MusicModel musicModel) {
                // The player is stopped before any flag changes, so at most one row can end up
                // marked as playing.
                stopPlayer();
                for (MusicModel music : musicList) {
                    // Rows are matched by identity. Tapping the row already marked playing leaves
                    // it off, because stopPlayer has already stopped it. Any other tap marks that
                    // row with playAudio's result, so a file that fails to load shows as not
                    // playing. Example: with A playing, tapping B stops A, clears A, and marks B
                    // true if B prepares.
                    if (music == musicModel) {
                        if (musicModel.isAudioPlayPause()) {
                            music.setAudioPlayPause(false);
                        } else {
                            music.setAudioPlayPause(playAudio(musicModel.getPath()));
                        }
                    } else {
                        music.setAudioPlayPause(false);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        };
        rvAudio.setEmptyView(llEmptyViewMain);
        rvAudio.setEmptyData("", "", true);
        rvAudio.setAdapter(adapter);
    }

    /**
     * Does nothing when no player exists or it is not playing. IllegalStateException from a player
     * in a bad state is only logged.
     */
    public void stopPlayer() {
        try {
            if (mediaPlayer!=null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.icBack)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.icBack) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        stopPlayer();
        AdsManager.showInterstitialAd(this);
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        // Stops playback and clears every row's mark, so no row still shows as playing when the
        // activity returns.
        stopPlayer();
        for (MusicModel music : musicList) {
            music.setAudioPlayPause(false);
        }
        adapter.notifyDataSetChanged();
        super.onPause();
    }
}
