/*
 * Connects a MainActivity's layout views to its fields and sends clicks on nine views to one
 * onViewClicked handler on the activity. The constructor looks up each view by id inside source,
 * casts it where the field has a specific widget type, and keeps the clickable views in private
 * fields. unbind undoes that work: it clears the activity's fields and detaches every click
 * listener. The constructor must run before unbind, and unbind may run only once per instance.
 */
package com.sg.norvivel.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;
import com.sg.norvivel.R;

/**
 * Implements ButterKnife's Unbinder so the activity can release the bindings through a single
 * unbind call.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, and a null value marks the bindings as already
   * cleared.
   */
  private MainActivity target;

  /**
   * Each clickable view is held here only so unbind can reach it and remove its listener later.
   */
  private View viewIvEnd;

  private View viewIvCross;

  private View viewIvSearch;

  private View viewIvShare;

  private View viewIvDelete;

  /**
   * The three tab rows and the delete and close-selection icons have no field on the activity, so
   * these private fields are the only references kept to them.
   */
  private View viewLlAllFolder;

  private View viewLlPlayList;

  private View viewLlRecentAdded;

  private View viewIvCloseSelection;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing from source or the view is not of the
    // given class. The quoted text names the binding in that error message.
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
    // ivEnd is both a field and a click source, so it is looked up once and the same View is then
    // cast for the field.
    view = Utils.findRequiredView(source, R.id.ivEnd, "field 'ivEnd' and method 'onViewClicked'");
    target.ivEnd = Utils.castView(view, R.id.ivEnd, "field 'ivEnd'", AppCompatImageView.class);
    viewIvEnd = view;
    // Every listener forwards to the same onViewClicked, so the activity must tell the views apart
    // by the View it receives. The debouncing listener drops repeated clicks that arrive before it
    // resets.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tbMain = Utils.findRequiredViewAsType(source, R.id.tbMain, "field 'tbMain'", Toolbar.class);
    target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ivSearch, "field 'ivSearch' and method 'onViewClicked'");
    target.ivSearch = Utils.castView(view, R.id.ivSearch, "field 'ivSearch'", AppCompatImageView.class);
    viewIvSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvAllFolder = Utils.findRequiredViewAsType(source, R.id.tvAllFolder, "field 'tvAllFolder'", AppCompatTextView.class);
    // Bound as a plain View with no cast, so any widget type at this id is accepted.
    target.viewAllFolder = Utils.findRequiredView(source, R.id.viewAllFolder, "field 'viewAllFolder'");
    target.tvRecentAdded = Utils.findRequiredViewAsType(source, R.id.tvRecentAdded, "field 'tvRecentAdded'", AppCompatTextView.class);
    target.viewRecentAdded = Utils.findRequiredView(source, R.id.viewRecentAdded, "field 'viewRecentAdded'");
    target.tvPlayList = Utils.findRequiredViewAsType(source, R.id.tvPlayList, "field 'tvPlayList'", AppCompatTextView.class);
    target.viewPlayList = Utils.findRequiredView(source, R.id.viewPlayList, "field 'viewPlayList'");
    target.rlTab = Utils.findRequiredViewAsType(source, R.id.rlTab, "field 'rlTab'", LinearLayout.class);
    target.rlTabButtons = Utils.findRequiredViewAsType(source, R.id.rlTabButtons, "field 'rlTabButtons'", RelativeLayout.class);
    target.vpMain = Utils.findRequiredViewAsType(source, R.id.vpMain, "field 'vpMain'", ViewPager.class);
    target.rlToolBarView = Utils.findRequiredViewAsType(source, R.id.rlToolBarView, "field 'rlToolBarView'", RelativeLayout.class);
    target.rlSearchView = Utils.findRequiredViewAsType(source, R.id.rlSearchView, "field 'rlSearchView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ivCross, "field 'ivCross' and method 'onViewClicked'");
    target.ivCross = Utils.castView(view, R.id.ivCross, "field 'ivCross'", AppCompatImageView.class);
    viewIvCross = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edtSearch, "field 'edtSearch'", AppCompatEditText.class);
    target.rlSelectionView = Utils.findRequiredViewAsType(source, R.id.rlSelectionView, "field 'rlSelectionView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ivShare, "field 'ivShare' and method 'onViewClicked'");
    target.ivShare = Utils.castView(view, R.id.ivShare, "field 'ivShare'", AppCompatImageView.class);
    viewIvShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.navView = Utils.findRequiredViewAsType(source, R.id.navView, "field 'navView'", NavigationView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
    // Only a click handler is bound here, so the view is found but never cast or stored on the
    // activity.
    view = Utils.findRequiredView(source, R.id.llAllFolder, "method 'onViewClicked'");
    viewLlAllFolder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llRecentAdded, "method 'onViewClicked'");
    viewLlRecentAdded = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llPlayList, "method 'onViewClicked'");
    viewLlPlayList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDelete, "method 'onViewClicked'");
    viewIvDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCloseSelection, "method 'onViewClicked'");
    viewIvCloseSelection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Reads the target into a local first, so the field can be cleared before the activity's views
    // are released.
    MainActivity target = this.target;
    // A second call to unbind hits this check and throws instead of clearing a null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field lets the views be collected after the activity is done with them.
    // Reading a field after this point gives null.
    target.tvToolbarTitle = null;
    target.ivEnd = null;
    target.tbMain = null;
    target.rlAds = null;
    target.ivSearch = null;
    target.tvAllFolder = null;
    target.viewAllFolder = null;
    target.tvRecentAdded = null;
    target.viewRecentAdded = null;
    target.tvPlayList = null;
    target.viewPlayList = null;
    target.rlTab = null;
    target.rlTabButtons = null;
    target.vpMain = null;
    target.rlToolBarView = null;
    target.rlSearchView = null;
    target.ivCross = null;
    target.edtSearch = null;
    target.rlSelectionView = null;
    target.ivShare = null;
    target.navView = null;
    target.drawerLayout = null;

    // Each anonymous listener captures the activity, so removing the listeners stops these views
    // from keeping the activity reachable. These fields are never null here, because the
    // constructor sets them all or throws.
    viewIvEnd.setOnClickListener(null);
    viewIvEnd = null;
    viewIvSearch.setOnClickListener(null);
    viewIvSearch = null;
    viewIvCross.setOnClickListener(null);
    viewIvCross = null;
    viewIvShare.setOnClickListener(null);
    viewIvShare = null;
    viewLlAllFolder.setOnClickListener(null);
    viewLlAllFolder = null;
    viewLlRecentAdded.setOnClickListener(null);
    viewLlRecentAdded = null;
    viewLlPlayList.setOnClickListener(null);
    viewLlPlayList = null;
    viewIvDelete.setOnClickListener(null);
    viewIvDelete = null;
    viewIvCloseSelection.setOnClickListener(null);
    viewIvCloseSelection = null;
  }
}
