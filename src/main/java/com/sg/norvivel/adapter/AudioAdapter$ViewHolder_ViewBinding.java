/*
 * Fills the five view fields of an AudioAdapter.ViewHolder from a list row and clears them again.
 * The constructor looks each view up by id inside the row and casts it to the field's type. unbind
 * nulls the fields and may run only once.
 */
package com.sg.norvivel.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.sg.norvivel.R;

public class AudioAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AudioAdapter.ViewHolder target;

  public AudioAdapter$ViewHolder_ViewBinding(AudioAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup is required, so a row layout that lacks the id, or holds a view of another type
    // under it, makes binding fail at once instead of leaving a null field.
    target.ivMusic = Utils.findRequiredViewAsType(source, R.id.ivMusic, "field 'ivMusic'", ImageView.class);
    target.ltAnimation = Utils.findRequiredViewAsType(source, R.id.ltAnimation, "field 'ltAnimation'", LottieAnimationView.class);
    target.tvAudioName = Utils.findRequiredViewAsType(source, R.id.tvAudioName, "field 'tvAudioName'", AppCompatTextView.class);
    target.icPlayMusic = Utils.findRequiredViewAsType(source, R.id.icPlayMusic, "field 'icPlayMusic'", AppCompatImageView.class);
    target.rlAudio = Utils.findRequiredViewAsType(source, R.id.rlAudio, "field 'rlAudio'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioAdapter.ViewHolder target = this.target;
    // A second unbind ends here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMusic = null;
    target.ltAnimation = null;
    target.tvAudioName = null;
    target.icPlayMusic = null;
    target.rlAudio = null;
  }
}
