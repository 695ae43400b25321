/*
 * Connects AudioActivity's view fields and back button to the inflated layout. The constructor
 * looks up each required view, stores it in the activity's field, and routes icBack clicks through
 * a DebouncingOnClickListener to onViewClicked. unbind undoes all of this and may be called only
 * once.
 */
package com.sg.norvivel.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.module.view.CustomRecyclerView;
import com.sg.norvivel.R;

public class AudioActivity_ViewBinding implements Unbinder {
  private AudioActivity target;

  /**
   * Kept so unbind can detach the click listener from the back button after the activity's fields
   * are cleared.
   */
  private View viewIcBack;

  public AudioActivity_ViewBinding(final AudioActivity target, View source) {
    this.target = target;

    View view;
    target.rvAudio = Utils.findRequiredViewAsType(source, R.id.rvAudio, "field 'rvAudio'", CustomRecyclerView.class);
    target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
    target.llEmptyViewMain = Utils.findRequiredViewAsType(source, R.id.llEmptyViewMain, "field 'llEmptyViewMain'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.icBack, "method 'onViewClicked'");
    viewIcBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    AudioActivity target = this.target;
    // A second unbind fails here, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAudio = null;
    target.rlAds = null;
    target.llEmptyViewMain = null;

    viewIcBack.setOnClickListener(null);
    viewIcBack = null;
  }
}
