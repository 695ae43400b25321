/*
 * Binds the video list screen's layout to a VideoListActivity. The constructor looks up toolbar,
 * list, empty-state, progress, ads, search and selection views by id and stores them in the
 * activity's fields. Seven views get debouncing click listeners that all call target.onViewClicked
 * with the clicked view. References to those seven views are kept here so unbind can detach their
 * listeners, including ivCross, ivCloseSelection, ivDelete and ivShare, which the activity never
 * gets as fields. unbind works once, and afterwards every bound field on the activity is null.
 */
package com.sg.norvivel.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.module.view.CustomRecyclerView;
import com.sg.norvivel.R;

public class VideoListActivity_ViewBinding implements Unbinder {
  private VideoListActivity target;

  /**
   * Holds the view that was given a listener; each ...View field here is kept only so unbind can
   * remove that listener.
   */
  private View ivEndView;

  private View ivMenuView;

  private View ivSearchView;

  private View ivCrossView;

  private View ivCloseSelectionView;

  private View ivDeleteView;

  private View ivShareView;

  public VideoListActivity_ViewBinding(final VideoListActivity target, View source) {
    // Kept so unbind can clear the activity's fields and detect a repeated call.
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or the view is not of the stated class,
    // naming the field in the message.
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
    target.tbMain = Utils.findRequiredViewAsType(source, R.id.tbMain, "field 'tbMain'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.ivEnd, "field 'ivEnd' and method 'onViewClicked'");
    target.ivEnd = Utils.castView(view, R.id.ivEnd, "field 'ivEnd'", AppCompatImageView.class);
    ivEndView = view;
    // Debouncing drops rapid repeat taps, so a quick burst of taps on ivEnd calls onViewClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // rvVideo is typed as CustomRecyclerView, so the layout must use that class at this id or the
    // cast fails.
    target.rvVideo = Utils.findRequiredViewAsType(source, R.id.rvVideo, "field 'rvVideo'", CustomRecyclerView.class);
    target.ivEmptyImage = Utils.findRequiredViewAsType(source, R.id.ivEmptyImage, "field 'ivEmptyImage'", AppCompatImageView.class);
    target.pbLoader = Utils.findRequiredViewAsType(source, R.id.pbLoader, "field 'pbLoader'", ProgressBar.class);
    target.tvEmptyTitle = Utils.findRequiredViewAsType(source, R.id.tvEmptyTitle, "field 'tvEmptyTitle'", AppCompatTextView.class);
    target.tvEmptyDescription = Utils.findRequiredViewAsType(source, R.id.tvEmptyDescription, "field 'tvEmptyDescription'", AppCompatTextView.class);
    target.btnEmpty = Utils.findRequiredViewAsType(source, R.id.btnEmpty, "field 'btnEmpty'", AppCompatButton.class);
    target.llEmptyViewMain = Utils.findRequiredViewAsType(source, R.id.llEmptyViewMain, "field 'llEmptyViewMain'", LinearLayout.class);
    target.pbProgress = Utils.findRequiredViewAsType(source, R.id.pbProgress, "field 'pbProgress'", ProgressBar.class);
    target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ivMenu, "field 'ivMenu' and method 'onViewClicked'");
    target.ivMenu = Utils.castView(view, R.id.ivMenu, "field 'ivMenu'", AppCompatImageView.class);
    ivMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The field tvSelectedCount is bound from the id tvCount; the two names differ, so renaming
    // either side needs the other checked.
    target.tvSelectedCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvSelectedCount'", AppCompatTextView.class);
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edtSearch, "field 'edtSearch'", AppCompatEditText.class);
    target.rlSearchView = Utils.findRequiredViewAsType(source, R.id.rlSearchView, "field 'rlSearchView'", RelativeLayout.class);
    target.rlSelectionView = Utils.findRequiredViewAsType(source, R.id.rlSelectionView, "field 'rlSelectionView'", RelativeLayout.class);
    target.rlToolBarView = Utils.findRequiredViewAsType(source, R.id.rlToolBarView, "field 'rlToolBarView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ivSearch, "field 'ivSearch' and method 'onViewClicked'");
    target.ivSearch = Utils.castView(view, R.id.ivSearch, "field 'ivSearch'", AppCompatImageView.class);
    ivSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // ivCross, ivCloseSelection, ivDelete and ivShare are click-only, with no activity field, so
    // the message names just the method and only the ...View fields keep them.
    view = Utils.findRequiredView(source, R.id.ivCross, "method 'onViewClicked'");
    ivCrossView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCloseSelection, "method 'onViewClicked'");
    ivCloseSelectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDelete, "method 'onViewClicked'");
    ivDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivShare, "method 'onViewClicked'");
    ivShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    VideoListActivity target = this.target;
    // A second unbind throws, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the same set of fields the constructor filled; a field added there needs a matching
    // line here.
    target.tvToolbarTitle = null;
    target.tbMain = null;
    target.ivEnd = null;
    target.rvVideo = null;
    target.ivEmptyImage = null;
    target.pbLoader = null;
    target.tvEmptyTitle = null;
    target.tvEmptyDescription = null;
    target.btnEmpty = null;
    target.llEmptyViewMain = null;
    target.pbProgress = null;
    target.rlAds = null;
    target.ivMenu = null;
    target.tvSelectedCount = null;
    target.edtSearch = null;
    target.rlSearchView = null;
    target.rlSelectionView = null;
    target.rlToolBarView = null;
    target.ivSearch = null;

    // Listeners are detached before the references are dropped, since each anonymous listener
    // holds the activity.
    ivEndView.setOnClickListener(null);
    ivEndView = null;
    ivMenuView.setOnClickListener(null);
    ivMenuView = null;
    ivSearchView.setOnClickListener(null);
    ivSearchView = null;
    ivCrossView.setOnClickListener(null);
    ivCrossView = null;
    ivCloseSelectionView.setOnClickListener(null);
    ivCloseSelectionView = null;
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
    ivShareView.setOnClickListener(null);
    ivShareView = null;
  }
}
