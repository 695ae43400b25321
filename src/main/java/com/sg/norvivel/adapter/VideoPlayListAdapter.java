/*
 * Shows saved playlist entries in the same row layout as the video list, with thumbnail, name,
 * created date, duration and size, and reports taps to an ItemStateListener by position. A shared
 * selectionMode flag, set by the owner or by a long press, makes taps select rows instead of
 * checking them and hides the popup icon on rows bound afterwards. Rows have no "new" tag, and the
 * layout's tag view is left as it is.
 */
package com.sg.norvivel.adapter;

import android.content.Context;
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
import com.sg.norvivel.datalayers.storage.DaoAccess;
import com.sg.norvivel.datalayers.storage.PlayListData;

import java.util.List;

public class VideoPlayListAdapter extends RecyclerView.Adapter<VideoPlayListAdapter.ViewHolder> {


    private Context context;
    private List<PlayListData> playList;
    private ItemStateListener listener;
    /**
     * Read when a click fires, so a mode change affects taps on all rows at once, while icons
     * update only on rebind.
     */
    private boolean selectionMode = false;


    public VideoPlayListAdapter(List<PlayListData> playList, Context context, DaoAccess dao, ItemStateListener listener) {
        this.playList = playList;
        this.context = context;
        this.listener = listener;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_video_view, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * Redraws nothing, so the caller must refresh the adapter for popup icons to change.
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    /**
     * Swaps the list reference and rebinds every row.
     */
    public void setPlayList(List<PlayListData> playList) {
        this.playList = playList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final PlayListData model = playList.get(position);

        Glide.with(context).load(model.getPath()).into(holder.ivFolderImage);

        holder.tvFileName.setText(model.getName());
        // The created date is stored in seconds, and multiplying by 1000 gives the milliseconds
        // the formatter takes.
        holder.tvModifiedDate.setText(DateTimeUtils.formatDate(model.getCreatedDate() * 1000L));

        // Outside selection mode the check callback always gets false for the new flag, because
        // playlist entries are never tagged new.
        holder.itemView.setOnClickListener(v -> {
            if (selectionMode) listener.onItemSelected(position);
            else listener.onItemChecked(position, false);
        });

        // Turns selection mode on without a redraw, so other visible rows keep their popup icon
        // until they are bound again. The press is consumed, so no click toggles the row back.
        holder.itemView.setOnLongClickListener(v -> {
            selectionMode = true;
            listener.onItemSelected(position);
            return true;
        });

        // The highlight follows the entry's selected flag as it was at the last bind.
        if (model.isSelected())
            holder.llMain.setBackgroundColor(ContextCompat.getColor(context, R.color.app_color_dark_blue_trasprent));
        else
            holder.llMain.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));

        if (!selectionMode)
            holder.ivPopup.setVisibility(View.VISIBLE);
        else
            holder.ivPopup.setVisibility(View.GONE);

        // Duration and size come straight from the stored entry, with no file read.
        holder.tvTime.setText(DateTimeUtils.formatDuration(model.getDuration()));
        holder.tvFileSize.setText(AppUtils.formatFileSize(model.getSize(), context));

        // Removal is reported only outside selection mode, checked at click time.
        holder.ivPopup.setOnClickListener(view -> {
            if (!selectionMode) {
                listener.onItemRemoved(position);
            }
        });
    }


    @Override
    public int getItemCount() {
        // The row count follows the current list, so changing that list in place requires a notify
        // call from the owner.
        return playList.size();
    }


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
