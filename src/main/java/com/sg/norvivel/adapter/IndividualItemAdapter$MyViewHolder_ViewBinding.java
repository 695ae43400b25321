/*
 * Fills the eight view fields of an IndividualItemAdapter.MyViewHolder from a file row and clears
 * them again. The constructor finds each view by id inside the row and casts it to the field's
 * type. unbind nulls the fields and may run only once.
 */
package com.sg.norvivel.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sg.norvivel.R;

public class IndividualItemAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private IndividualItemAdapter.MyViewHolder target;

  public IndividualItemAdapter$MyViewHolder_ViewBinding(IndividualItemAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required, so if the row layout lacks one of these ids, or holds a view of
    // another type under it, binding fails at once instead of leaving a null field.
    target.ivFolderImage = Utils.findRequiredViewAsType(source, R.id.ivFolderImage, "field 'ivFolderImage'", AppCompatImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", AppCompatTextView.class);
    target.rlImages = Utils.findRequiredViewAsType(source, R.id.rlImages, "field 'rlImages'", RelativeLayout.class);
    target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tvFileName, "field 'tvFileName'", TextView.class);
    target.tvModifiedDate = Utils.findRequiredViewAsType(source, R.id.tvModifiedDate, "field 'tvModifiedDate'", TextView.class);
    target.tvFileSize = Utils.findRequiredViewAsType(source, R.id.tvFileSize, "field 'tvFileSize'", TextView.class);
    target.llMain = Utils.findRequiredViewAsType(source, R.id.llMain, "field 'llMain'", RelativeLayout.class);
    // cbItem is the row's tick box, which the adapter reads and sets on every bind.
    target.cbItem = Utils.findRequiredViewAsType(source, R.id.cbItem, "field 'cbItem'", AppCompatCheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndividualItemAdapter.MyViewHolder target = this.target;
    // A second unbind throws here, because the first sets target to null before clearing the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivFolderImage = null;
    target.tvTime = null;
    target.rlImages = null;
    target.tvFileName = null;
    target.tvModifiedDate = null;
    target.tvFileSize = null;
    target.llMain = null;
    target.cbItem = null;
  }
}
