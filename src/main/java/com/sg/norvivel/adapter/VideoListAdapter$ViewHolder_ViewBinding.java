/*
 * Fills each view field of a VideoListAdapter row holder with the view carrying the matching id in
 * that row, and clears the fields again on unbind. All lookups happen once, in the constructor.
 * Each binding can be unbound only once, because unbind drops its holder reference and a second
 * call throws.
 */
package com.sg.norvivel.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sg.norvivel.R;

public class VideoListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VideoListAdapter.ViewHolder target;

  public VideoListAdapter$ViewHolder_ViewBinding(VideoListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, with a message naming the field, when the id is missing from the row or
    // the view has another type, so the row layout must contain all eight ids.
    target.ivFolderImage = Utils.findRequiredViewAsType(source, R.id.ivFolderImage, "field 'ivFolderImage'", AppCompatImageView.class);
    target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tvFileName, "field 'tvFileName'", TextView.class);
    target.tvModifiedDate = Utils.findRequiredViewAsType(source, R.id.tvModifiedDate, "field 'tvModifiedDate'", TextView.class);
    target.tvFileSize = Utils.findRequiredViewAsType(source, R.id.tvFileSize, "field 'tvFileSize'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", AppCompatTextView.class);
    target.tvNew = Utils.findRequiredViewAsType(source, R.id.tvNew, "field 'tvNew'", TextView.class);
    target.ivPopup = Utils.findRequiredViewAsType(source, R.id.ivPopup, "field 'ivPopup'", AppCompatImageView.class);
    target.llMain = Utils.findRequiredViewAsType(source, R.id.llMain, "field 'llMain'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    VideoListAdapter.ViewHolder target = this.target;
    // Clearing target before the fields means a repeated unbind fails here instead of touching a
    // holder that is already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivFolderImage = null;
    target.tvFileName = null;
    target.tvModifiedDate = null;
    target.tvFileSize = null;
    target.tvTime = null;
    target.tvNew = null;
    target.ivPopup = null;
    target.llMain = null;
  }
}
