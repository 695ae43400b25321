/*
 * Shows one row per AllImageModel folder with its name, file count, size, a badge for new items
 * and a selection tint. It forwards the row's three gestures to an ItemStateListener. A tap calls
 * onItemChecked with false, a long press calls onItemSelected and the info icon calls
 * onItemRemoved, each with the row's position from its last bind. setFolders swaps in a new list
 * and redraws all rows.
 */
package com.sg.norvivel.adapter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.listener.ItemStateListener;
import app.ui.AppUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sg.norvivel.R;
import com.sg.norvivel.datalayers.model.AllImageModel;

import java.util.ArrayList;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.ViewHolder> {
    private ArrayList<AllImageModel> folders;
    private Context context;
    private ItemStateListener listener;

    public FolderAdapter(ArrayList<AllImageModel> folders, Context context, ItemStateListener listener) {
        this.folders = folders;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull FolderAdapter.ViewHolder holder, int position) {
        AllImageModel folder = folders.get(position);
        // An empty name is replaced on the model itself, so later binds and any other reader of
        // the model see the fallback too.
        if (TextUtils.isEmpty(folder.getAlbumName())) {
            folder.setAlbumName("Internal memory");
        }
        holder.tvFileName.setText(folder.getAlbumName());
        // Example: a folder with 12 files shows "12 " followed by the videos string.
        String fileCountText = String.format("%d %s", folder.getFileCount(), context.getString(R.string.videos));
        holder.tvFileCount.setText(fileCountText);
        String formattedSize = AppUtils.formatFileSize(folder.getSize(), context);
        holder.tvSize.setText(formattedSize);
        holder.itemView.setOnClickListener(view -> listener.onItemChecked(position, false));
        // A count of zero or below hides the badge; a count of 3 shows "3".
        if (folder.getNewCount() <= 0) {
            holder.tvCount.setVisibility(View.GONE);
        } else {
            holder.tvCount.setVisibility(View.VISIBLE);
            holder.tvCount.setText(String.valueOf(folder.getNewCount()));
        }
        holder.itemView.setOnLongClickListener(view -> {
            listener.onItemSelected(position);
            // Returning false reports the long press as not consumed, so Android may still deliver
            // the tap to the click listener on release.
            return false;
        });
        // Both branches set the background, because a recycled holder keeps the colour of its
        // previous row.
        if(folder.isSelected()) {
            holder.llMain.setBackgroundColor(ContextCompat.getColor(context,R.color.app_color_dark_blue_trasprent));
        } else {
            holder.llMain.setBackgroundColor(ContextCompat.getColor(context,R.color.transparent));
        }
        holder.ivPopup.setVisibility(View.VISIBLE);
        holder.ivPopup.setOnClickListener(view ->
                listener.onItemRemoved(position)
        );
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_folder_view, parent, false);
        return new ViewHolder(view);
    }

    public void setFolders(ArrayList<AllImageModel> folders) {
        this.folders = folders;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivFolderImage)
        AppCompatImageView ivFolderImage;
        @BindView(R.id.tvFileName)
        TextView tvFileName;
        @BindView(R.id.tvSize)
        TextView tvSize;
        @BindView(R.id.tvFileCount)
        TextView tvFileCount;
        @BindView(R.id.ivPopup)
        AppCompatImageView ivPopup;
        @BindView(R.id.llMain)
        RelativeLayout llMain;
        @BindView(R.id.tvCount)
        AppCompatTextView tvCount;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // On API 30 and later the popup icon becomes the info drawable, while older versions
            // keep the layout's icon. This runs once per holder, not on every bind.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                ivPopup.setImageResource(R.drawable.ic_info);
            }
        }
    }
}
