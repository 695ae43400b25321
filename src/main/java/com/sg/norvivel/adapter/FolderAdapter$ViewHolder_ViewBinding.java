/*
 * Fills the seven view fields of a FolderAdapter.ViewHolder from a folder row and clears them
 * again. The constructor finds each view by id inside the row and casts it to the field's type.
 * unbind nulls the fields and may run only once.
 */
package com.sg.norvivel.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sg.norvivel.R;

public class FolderAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FolderAdapter.ViewHolder target;

  public FolderAdapter$ViewHolder_ViewBinding(FolderAdapter.ViewHolder target, View source) {
    this.target = target;

    // A missing id, or a view of another type under it, makes the lookup fail at once rather than
    // leave a null field.
    target.ivFolderImage = Utils.findRequiredViewAsType(source, R.id.ivFolderImage, "field 'ivFolderImage'", AppCompatImageView.class);
    target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tvFileName, "field 'tvFileName'", TextView.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tvSize, "field 'tvSize'", TextView.class);
    target.tvFileCount = Utils.findRequiredViewAsType(source, R.id.tvFileCount, "field 'tvFileCount'", TextView.class);
    target.ivPopup = Utils.findRequiredViewAsType(source, R.id.ivPopup, "field 'ivPopup'", AppCompatImageView.class);
    // llMain is bound as a RelativeLayout, and FolderAdapter paints its background to show
    // selection.
    target.llMain = Utils.findRequiredViewAsType(source, R.id.llMain, "field 'llMain'", RelativeLayout.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FolderAdapter.ViewHolder target = this.target;
    // A repeated unbind throws, because the first call sets target to null before clearing the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivFolderImage = null;
    target.tvFileName = null;
    target.tvSize = null;
    target.tvFileCount = null;
    target.ivPopup = null;
    target.llMain = null;
    target.tvCount = null;
  }
}
