/*
 * Abstract adapter that draws the files of one duplicate group, each with a thumbnail chosen by
 * mode, a tick box, name, size and duration. Binding reads the rows from group.getValue() while
 * the count comes from items, so both must hold the same files. DuplicateAdapter passes the
 * group's own list as items. Tick changes go to onChildCheckedChanged with the row index, and
 * DuplicateAdapter's override uses it to update the models and redraw.
 */
package com.sg.norvivel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.AppConstants;
import app.ui.AppUtils;
import app.ui.DateTimeUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.sg.norvivel.R;
import com.sg.norvivel.datalayers.model.FileModel;

import java.io.File;
import java.util.List;

public abstract class IndividualItemAdapter extends RecyclerView.Adapter<IndividualItemAdapter.MyViewHolder> {
    private List<FileModel> items;
    private Context context;

    private FileModel group;

    int mode;

    protected IndividualItemAdapter(List<FileModel> items, Context context, FileModel group,int mode) {
        this.context = context;
        this.items = items;
        this.group = group;
        this.mode = mode;
    }

    /**
     * Only two modes draw anything: typeCodeAudio shows a fixed music icon, and typeCodeVideo loads
     * the file at path. Any other mode leaves the recycled image as it was.
     */
    private void loadImage(String path, AppCompatImageView ivFolderImage) {
        if(mode == AppConstants.typeCodeAudio){
            Glide.with(context).load(R.drawable.ic_music).into(ivFolderImage);
        }else if(mode == AppConstants.typeCodeVideo){
            Glide.with(context).load(path).into(ivFolderImage);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull IndividualItemAdapter.MyViewHolder holder, int position) {
        FileModel fileModel = group.getValue().get(position);
        // Cleared before setChecked so that a recycled holder's old listener does not report this
        // row's stored state as a user change. The new listener is attached last for the same
        // reason.
        holder.cbItem.setOnCheckedChangeListener(null);
        loadImage(fileModel.getFilePath(), holder.ivFolderImage);

        holder.cbItem.setChecked(fileModel.isChildSelected());

        // Tapping the row toggles the box, which then goes through the tick listener like a direct
        // tap.
        holder.itemView.setOnClickListener(v -> holder.cbItem.setChecked(!holder.cbItem.isChecked()));

        holder.tvFileName.setText(fileModel.getFileName());

        File file = new File(fileModel.getFilePath());
        // File.length() gives 0 when the path does not exist, so a missing file shows as size
        // zero.
        long fileSize = file.length();


        // A time of zero or less means it is not yet known. The duration is read once and stored
        // on the model, so later binds skip that read.
        if(fileModel.getTime() <= 0){
            fileModel.setTime(AppUtils.getVideoDuration(file, context));
        }

        holder.tvTime.setText(DateTimeUtils.formatDuration(fileModel.getTime()));

        String formattedSize = AppUtils.formatFileSize(fileSize, context);
        holder.tvFileSize.setText(formattedSize);

        holder.cbItem.setOnCheckedChangeListener((buttonView, isCheck) -> {
            onChildCheckedChanged(position, isCheck);
        });
    }

    /**
     * Called with the row's index in the group's list and the new tick state.
     */
    protected abstract void onChildCheckedChanged(int index, boolean isChecked);

    @NonNull
    @Override
    public IndividualItemAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_child_document_images, parent, false);
        return new IndividualItemAdapter.MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivFolderImage)
        AppCompatImageView ivFolderImage;
        @BindView(R.id.tvTime)
        AppCompatTextView tvTime;
        @BindView(R.id.rlImages)
        RelativeLayout rlImages;
        @BindView(R.id.tvFileName)
        TextView tvFileName;
        @BindView(R.id.tvModifiedDate)
        TextView tvModifiedDate;
        @BindView(R.id.tvFileSize)
        TextView tvFileSize;
        @BindView(R.id.llMain)
        RelativeLayout llMain;
        @BindView(R.id.cbItem)
        AppCompatCheckBox cbItem;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
