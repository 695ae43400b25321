/*
 * Lists groups of duplicate files as cards, each holding its own nested list of the group's files.
 * A group is a FileModel whose getValue() list holds the child FileModels, and each bind builds a
 * fresh IndividualItemAdapter over that list. Ticking a file recomputes the group's selected flag
 * from its children and redraws all cards. Ticking the group box hands the choice to the
 * subclass's setGroupSelected and redraws that group's files. Both paths end by reporting the
 * group through onGroupSelectionChanged, and setFiles must supply the groups because the list
 * starts empty.
 */
package com.sg.norvivel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.module.view.CustomRecyclerView;
import com.sg.norvivel.R;
import com.sg.norvivel.datalayers.model.FileModel;

import java.util.ArrayList;

public abstract class DuplicateAdapter extends RecyclerView.Adapter<DuplicateAdapter.MyViewHolder> {

    /**
     * Passed unchanged to every nested adapter, where it picks the thumbnail style.
     */
    int mode;
    private Context context;
    private ArrayList<FileModel> files = new ArrayList<>();

    protected DuplicateAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    private void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final FileModel group = files.get(position);
        // A new child adapter is built on each bind and captures this group and position, so its
        // callbacks update the group at the position of this bind.
        IndividualItemAdapter individualItemAdapter = new IndividualItemAdapter(group.getValue(), context, group, mode) {
            @Override
            protected void onChildCheckedChanged(int index, boolean isChecked) {
                group.getValue().get(index).setChildSelected(isChecked);

                // The group box follows the files; the files keep their own ticks.
                boolean anySelected = false;
                // Example: with two files where only the first is ticked, the group is selected;
                // unticking that file leaves none ticked and the group flag turns false.
                for (FileModel item : group.getValue()) {
                    if (item.isChildSelected()) {
                        anySelected = true;
                        break;
                    }
                }

                files.get(position).setSelected(anySelected);

                // Rebinds every card, which rebuilds each nested adapter from the models, so the
                // group box picks up the new flag.
                refresh();
                onGroupSelectionChanged(files.get(position));
            }
        };

        // Detached first so that setChecked below, on a recycled holder, does not fire the
        // previous row's listener.
        holder.cbAllItem.setOnCheckedChangeListener(null);
        // Groups are numbered from one, so position 0 reads "GROUP :- 1".
        holder.tvGroupName.setText("GROUP :- " + (position + 1));
        holder.rlBelowCard.setVisibility(View.VISIBLE);
        holder.cbAllItem.setChecked(group.isSelected());

        holder.cbAllItem.setOnCheckedChangeListener((buttonView, isChecked) -> {
            files.get(position).setSelected(isChecked);
            setGroupSelected(group, holder.cbAllItem, position, isChecked);
            // Rebinds this group's files so their boxes re-read isChildSelected after the subclass
            // has run.
            individualItemAdapter.notifyDataSetChanged();
            onGroupSelectionChanged(files.get(position));
        });

        holder.rvDocumentsPics.setAdapter(individualItemAdapter);
    }

    protected abstract void setGroupSelected(FileModel selectedGroup, AppCompatCheckBox checkbox, int position, boolean isChecked);

    protected abstract void onGroupSelectionChanged(FileModel group);

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_doc_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    public void setFiles(ArrayList<FileModel> files) {
        this.files = files;
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvGroupName)
        AppCompatTextView tvGroupName;
        @BindView(R.id.rvDocumentsPics)
        CustomRecyclerView rvDocumentsPics;
        @BindView(R.id.ivEmptyImage)
        AppCompatImageView ivEmptyImage;
        @BindView(R.id.pbLoader)
        ProgressBar pbLoader;
        @BindView(R.id.tvEmptyTitle)
        AppCompatTextView tvEmptyTitle;
        @BindView(R.id.tvEmptyDescription)
        AppCompatTextView tvEmptyDescription;
        @BindView(R.id.btnEmpty)
        AppCompatButton btnEmpty;
        @BindView(R.id.llEmptyViewMain)
        LinearLayout llEmptyViewMain;
        @BindView(R.id.rlBelowCard)
        RelativeLayout rlBelowCard;
        @BindView(R.id.cbAllItem)
        AppCompatCheckBox cbAllItem;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
