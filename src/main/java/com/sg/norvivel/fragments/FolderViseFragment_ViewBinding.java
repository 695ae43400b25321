/*
 * Copies the fragment's four annotated views from its inflated layout into its fields, and clears
 * them again on unbind.
 */
package com.sg.norvivel.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.common.module.view.CustomRecyclerView;
import com.sg.norvivel.R;

public class FolderViseFragment_ViewBinding implements Unbinder {
  private FolderViseFragment target;

  public FolderViseFragment_ViewBinding(FolderViseFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, using the
    // field text in the message.
    target.rvFolders = Utils.findRequiredViewAsType(source, R.id.rvFolders, "field 'rvFolders'", CustomRecyclerView.class);
    target.ivEmptyImage = Utils.findRequiredViewAsType(source, R.id.ivEmptyImage, "field 'ivEmptyImage'", AppCompatImageView.class);
    target.llEmptyViewMain = Utils.findRequiredViewAsType(source, R.id.llEmptyViewMain, "field 'llEmptyViewMain'", LinearLayout.class);
    target.pbProgress = Utils.findRequiredViewAsType(source, R.id.pbProgress, "field 'pbProgress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    FolderViseFragment target = this.target;
    // A second unbind throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvFolders = null;
    target.ivEmptyImage = null;
    target.llEmptyViewMain = null;
    target.pbProgress = null;
  }
}
