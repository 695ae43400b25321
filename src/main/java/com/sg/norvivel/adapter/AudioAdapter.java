/*
 * Abstract RecyclerView adapter that draws one row per MusicModel and leaves click handling to
 * subclasses through onItemClick and onPlayPauseClick. Binding sets the audio name and reads the
 * model's play flag. That flag decides whether the row shows a still icon or a Lottie animation,
 * and a pause or a play drawable. The list is held by reference, so the caller's later edits show
 * after a notify call.
 */
package com.sg.norvivel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.sg.norvivel.R;
import com.sg.norvivel.datalayers.model.MusicModel;

import java.util.ArrayList;

public abstract class AudioAdapter extends RecyclerView.Adapter<AudioAdapter.ViewHolder> {
    ArrayList<MusicModel> models = new ArrayList<>();
    Context context;

    public AudioAdapter(ArrayList<MusicModel> models, Context context) {
        // Replaces the empty default list; a null argument would make getItemCount throw.
        this.models = models;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull AudioAdapter.ViewHolder holder, int position) {
        MusicModel model = models.get(position);
        holder.tvAudioName.setText(model.getAudio());
        // A true flag means the item is playing, so the animation shows and the button offers
        // pause. Both branches set every view, because a recycled holder keeps the looks of its
        // previous row.
        if (model.isAudioPlayPause()) {
            holder.ivMusic.setVisibility(View.INVISIBLE);
            holder.ltAnimation.setVisibility(View.VISIBLE);
            holder.icPlayMusic.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_pause_button));
        } else {
            holder.ltAnimation.setVisibility(View.INVISIBLE);
            holder.ivMusic.setVisibility(View.VISIBLE);
            holder.icPlayMusic.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_play_button));
        }

        // The position is the one captured at this bind, so both callbacks receive the index as of
        // the last bind.
        holder.rlAudio.setOnClickListener(v -> onItemClick(position));

        holder.icPlayMusic.setOnClickListener(view -> onPlayPauseClick(position, model));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_audio, parent, false);
        return new AudioAdapter.ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return models.size();
    }
    public abstract void onItemClick(int pos);
    public abstract void onPlayPauseClick(int position, MusicModel model);

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivMusic)
        ImageView ivMusic;
        @BindView(R.id.ltAnimation)
        LottieAnimationView ltAnimation;
        @BindView(R.id.tvAudioName)
        AppCompatTextView tvAudioName;
        @BindView(R.id.icPlayMusic)
        AppCompatImageView icPlayMusic;
        @BindView(R.id.rlAudio)
        RelativeLayout rlAudio;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills the annotated fields through the matching ViewBinding class.
            ButterKnife.bind(this, itemView);

        }
    }
}
