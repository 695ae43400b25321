/*
 * Looks up the list view and the empty-state layout by id in the inflated fragment view and
 * assigns them to the fragment's fields, so they are ready once onCreateView has bound them.
 * unbind sets both fields back to null.
 */
package com.sg.norvivel.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.common.module.view.CustomRecyclerView;
import com.sg.norvivel.R;

public class PlayListFragment_ViewBinding implements Unbinder {
  private PlayListFragment target;

  public PlayListFragment_ViewBinding(PlayListFragment target, View source) {
    this.target = target;

    target.rvVideo = Utils.findRequiredViewAsType(source, R.id.rvVideo, "field 'rvVideo'", CustomRecyclerView.class);
    target.llEmptyViewMain = Utils.findRequiredViewAsType(source, R.id.llEmptyViewMain, "field 'llEmptyViewMain'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PlayListFragment target = this.target;
    // target is cleared before the fields, so a second unbind call throws instead of clearing them
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvVideo = null;
    target.llEmptyViewMain = null;
  }
}
