/*
 * Fills the ten view fields of a DuplicateAdapter.MyViewHolder from a group card and clears them
 * again. The constructor finds each view by id inside the card, including the nested list and the
 * empty-state views, and casts it to the field's type. unbind nulls every field and may run only
 * once per binding.
 */
package com.sg.norvivel.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.common.module.view.CustomRecyclerView;
import com.sg.norvivel.R;

public class DuplicateAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private DuplicateAdapter.MyViewHolder target;

  public DuplicateAdapter$MyViewHolder_ViewBinding(DuplicateAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Every lookup is required, so a card layout missing any of these ids, or holding a view of
    // another type under one, stops binding with an error instead of leaving a null field.
    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tvGroupName, "field 'tvGroupName'", AppCompatTextView.class);
    target.rvDocumentsPics = Utils.findRequiredViewAsType(source, R.id.rvDocumentsPics, "field 'rvDocumentsPics'", CustomRecyclerView.class);
    target.ivEmptyImage = Utils.findRequiredViewAsType(source, R.id.ivEmptyImage, "field 'ivEmptyImage'", AppCompatImageView.class);
    target.pbLoader = Utils.findRequiredViewAsType(source, R.id.pbLoader, "field 'pbLoader'", ProgressBar.class);
    target.tvEmptyTitle = Utils.findRequiredViewAsType(source, R.id.tvEmptyTitle, "field 'tvEmptyTitle'", AppCompatTextView.class);
    target.tvEmptyDescription = Utils.findRequiredViewAsType(source, R.id.tvEmptyDescription, "field 'tvEmptyDescription'", AppCompatTextView.class);
    target.btnEmpty = Utils.findRequiredViewAsType(source, R.id.btnEmpty, "field 'btnEmpty'", AppCompatButton.class);
    target.llEmptyViewMain = Utils.findRequiredViewAsType(source, R.id.llEmptyViewMain, "field 'llEmptyViewMain'", LinearLayout.class);
    target.rlBelowCard = Utils.findRequiredViewAsType(source, R.id.rlBelowCard, "field 'rlBelowCard'", RelativeLayout.class);
    // The group checkbox is cast to AppCompatCheckBox because the adapter hands that exact type to
    // setGroupSelected.
    target.cbAllItem = Utils.findRequiredViewAsType(source, R.id.cbAllItem, "field 'cbAllItem'", AppCompatCheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DuplicateAdapter.MyViewHolder target = this.target;
    // Guards against a second unbind, because the first one sets target to null just below, before
    // clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGroupName = null;
    target.rvDocumentsPics = null;
    target.ivEmptyImage = null;
    target.pbLoader = null;
    target.tvEmptyTitle = null;
    target.tvEmptyDescription = null;
    target.btnEmpty = null;
    target.llEmptyViewMain = null;
    target.rlBelowCard = null;
    target.cbAllItem = null;
  }
}
