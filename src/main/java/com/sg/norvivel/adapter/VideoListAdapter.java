/*
 * Shows video files as rows with a thumbnail, name, modified date, size, duration and a "new" tag,
 * and reports taps to an ItemStateListener by row position. Each bind reads the model at that
 * position and fills in a missing duration. It also checks the played-video store to decide the
 * tag, and stores the result in the model's new flag, which a normal tap passes on. A shared
 * selectionMode flag, set by the owner or by a long press, makes taps select rows instead of
 * checking them and hides the popup icon on rows bound afterwards.
 */
package com.sg.norvivel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.listener.ItemStateListener;
import app.ui.AppUtils;
import app.ui.DateTimeUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.sg.norvivel.R;
import com.sg.norvivel.datalayers.model.AllImageModel;
import com.sg.norvivel.datalayers.storage.DaoAccess;
import com.sg.norvivel.datalayers.storage.PlayedVideoListData;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.ViewHolder> {


    private Context context;
    private ArrayList<AllImageModel> videoList;
    private DaoAccess dao;
    private ItemStateListener listener;
    /**
     * Shared by every row and read when a click fires, not when the row was bound, so a change
     * affects taps on all rows at once even though their icons change only on rebind.
     */
    private boolean selectionMode = false;


    public VideoListAdapter(ArrayList<AllImageModel> videoList, Context context, DaoAccess dao, ItemStateListener listener) {
        this.videoList = videoList;
        this.context = context;
        this.dao = dao;
        this.listener = listener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_video_view, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * Redraws nothing, so the caller must refresh the adapter for popup icons to appear or
     * disappear.
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    /**
     * Replaces the reference rather than copying items, then rebinds every row.
     */
    public void setVideoList(ArrayList<AllImageModel> videoList) {
        this.videoList = videoList;
        notifyDataSetChanged();
    }

    /**
     * The list the rows show; the positions the listener gets index it.
     */
    public ArrayList<AllImageModel> getVideoList() {
        return videoList;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final AllImageModel model = videoList.get(position);
        Glide.with(context).load(model.getImagePath()).into(holder.ivFolderImage);

        model.setNew(false);
        holder.tvFileName.setText(model.getName());
        // The stored date is in seconds and the formatter takes milliseconds, so 90 seconds
        // becomes 90000.
        holder.tvModifiedDate.setText(DateTimeUtils.formatDate(model.getModifiedDate() * 1000L));
        holder.tvFileSize.setText(AppUtils.formatFileSize(model.getSize(), context));
        // A duration of 0 means it is not yet known, so it is read from the file once and kept in
        // the model, and later binds skip the file read.
        if (model.getDuration() == 0) {
            model.setDuration(AppUtils.getVideoDuration(new File(model.getImagePath()), context));
        }
        //  set New tag to video in a week
        PlayedVideoListData data = dao.getPlayedVideoListDataByPath(model.getImagePath());
        // A stored played entry with a non-empty name means the video was watched, so it is never
        // tagged new, whatever its age.
        if (data != null && !TextUtils.isEmpty(data.getName())) {
            holder.tvNew.setVisibility(View.GONE);
            model.setNew(false);
        } else {
            long dateDiff = DateTimeUtils.daysBetween(new Date(model.getModifiedDate() * 1000L), new Date(System.currentTimeMillis()));
            // With the day count from daysBetween, a difference of 6 still shows the tag and 7
            // hides it.
            if (dateDiff > 6) {
                model.setNew(false);
                holder.tvNew.setVisibility(View.GONE);
            } else {
                holder.tvNew.setVisibility(View.VISIBLE);
                model.setNew(true);
            }
        }

        // The position captured at bind time is the index into getVideoList() that the listener
        // receives, along with the new flag this bind just set.
        holder.itemView.setOnClickListener(v -> {
            if (selectionMode) listener.onItemSelected(position);
            else  listener.onItemChecked(position, model.isNew());
        });

        // Turns selection mode on without a redraw, so other visible rows keep their popup icon
        // until they are bound again. The press is consumed, so no click toggles the row back.
        holder.itemView.setOnLongClickListener(v -> {
            selectionMode = true;
            listener.onItemSelected(position);
            return true;
        });

        // The owner toggles the model's selected flag, and the highlight shows only after the row
        // is bound again.
        if (model.isSelected())
            holder.llMain.setBackgroundColor(ContextCompat.getColor(context, R.color.app_color_dark_blue_trasprent));
        else
            holder.llMain.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));

        if (!selectionMode)
            holder.ivPopup.setVisibility(View.VISIBLE);
        else
            holder.ivPopup.setVisibility(View.GONE);

        holder.tvTime.setText(DateTimeUtils.formatDuration(model.getDuration()));

        // Removal is reported only outside selection mode, so an icon still visible after a long
        // press does nothing.
        holder.ivPopup.setOnClickListener(view -> {
            if (!selectionMode) {
                listener.onItemRemoved(position);
            }
        });
    }


    @Override
    public int getItemCount() {
        return videoList.size();
    }


    /**
     * The fields are filled by ButterKnife.bind in the constructor, which must run before
     * onBindViewHolder reads them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivFolderImage)
        AppCompatImageView ivFolderImage;
        @BindView(R.id.tvFileName)
        TextView tvFileName;
        @BindView(R.id.tvModifiedDate)
        TextView tvModifiedDate;
        @BindView(R.id.tvFileSize)
        TextView tvFileSize;
        @BindView(R.id.tvTime)
        AppCompatTextView tvTime;
        @BindView(R.id.tvNew)
        TextView tvNew;
        @BindView(R.id.ivPopup)
        AppCompatImageView ivPopup;
        @BindView(R.id.llMain)
        RelativeLayout llMain;


        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
