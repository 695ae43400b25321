/*
 * Binds the duplicate-finder screen's views to the activity's fields and sends clicks on the back
 * icon and the delete row to its onClick. The constructor looks up each id in source and casts the
 * view to the field's type. It also keeps the two clickable views so unbind can detach their
 * listeners. unbind then clears every field and the target reference. The constructor must run
 * before any bound field is used, and unbind may run only once.
 */
package com.sg.norvivel.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.module.view.CustomRecyclerView;
import com.sg.norvivel.R;

public class DuplicateFindActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; once it is null the binding counts as
     * released, which unbind checks.
     */
    private DuplicateFindActivity target;

    /**
     * Kept only so unbind can remove the listener set on the back icon; the target's own field is
     * cleared separately.
     */
    private View viewIvBack;

    private View viewLlDelete;

    /**
     * Each required lookup throws IllegalStateException naming the field if the id is absent from
     * source or the view has another type, so a layout missing any of these views fails here
     * rather than at first use.
     */
    public DuplicateFindActivity_ViewBinding(final DuplicateFindActivity target, View source) {
        this.target = target;

        View view;
        // The quoted description only names the field in the lookup's error message.
        target.rvAllVideoAudio = Utils.findRequiredViewAsType(source, R.id.rvAllVideoAudio, "field 'rvAllVideoAudio'", CustomRecyclerView.class);
        target.ivEmptyImage = Utils.findRequiredViewAsType(source, R.id.ivEmptyImage, "field 'ivEmptyImage'", AppCompatImageView.class);
        target.pbLoader = Utils.findRequiredViewAsType(source, R.id.pbLoader, "field 'pbLoader'", ProgressBar.class);
        target.tvEmptyTitle = Utils.findRequiredViewAsType(source, R.id.tvEmptyTitle, "field 'tvEmptyTitle'", AppCompatTextView.class);
        target.tvEmptyDescription = Utils.findRequiredViewAsType(source, R.id.tvEmptyDescription, "field 'tvEmptyDescription'", AppCompatTextView.class);
        target.btnEmpty = Utils.findRequiredViewAsType(source, R.id.btnEmpty, "field 'btnEmpty'", AppCompatButton.class);
        target.llEmptyViewMain = Utils.findRequiredViewAsType(source, R.id.llEmptyViewMain, "field 'llEmptyViewMain'", LinearLayout.class);
        // This view is both a field and a click source, so it is found once untyped, cast for the
        // field, then given a listener.
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", AppCompatImageView.class);
        viewIvBack = view;
        // DebouncingOnClickListener passes only one of several rapid clicks to doClick, so a
        // double tap calls onClick once. Both clickable views share the one handler, which tells
        // them apart by the view passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", AppCompatTextView.class);
        target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.llDelete, "field 'llDelete' and method 'onClick'");
        target.llDelete = Utils.castView(view, R.id.llDelete, "field 'llDelete'", LinearLayout.class);
        viewLlDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvTotalFile = Utils.findRequiredViewAsType(source, R.id.tvTotalFile, "field 'tvTotalFile'", AppCompatTextView.class);
        target.tvTotalSize = Utils.findRequiredViewAsType(source, R.id.tvTotalSize, "field 'tvTotalSize'", AppCompatTextView.class);
        target.tvinfoText = Utils.findRequiredViewAsType(source, R.id.tvinfoText, "field 'tvinfoText'", AppCompatTextView.class);
        target.pbScanning = Utils.findRequiredViewAsType(source, R.id.pbScanning, "field 'pbScanning'", ProgressBar.class);
        target.tvNoOfImages = Utils.findRequiredViewAsType(source, R.id.tvNoOfImages, "field 'tvNoOfImages'", AppCompatTextView.class);
        target.llScaning = Utils.findRequiredViewAsType(source, R.id.llScaning, "field 'llScaning'", LinearLayout.class);
        target.rlToolBar = Utils.findRequiredViewAsType(source, R.id.rlToolBar, "field 'rlToolBar'", Toolbar.class);
        target.cbSelectAll = Utils.findRequiredViewAsType(source, R.id.cbSelectAll, "field 'cbSelectAll'", CheckBox.class);
    }

    /**
     * A second call throws because the first one nulled target. Listeners are removed so the
     * detached views no longer call back into the released activity.
     */
    @Override
    public void unbind() {
        DuplicateFindActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvAllVideoAudio = null;
        target.ivEmptyImage = null;
        target.pbLoader = null;
        target.tvEmptyTitle = null;
        target.tvEmptyDescription = null;
        target.btnEmpty = null;
        target.llEmptyViewMain = null;
        target.ivBack = null;
        target.tvTitle = null;
        target.rlAds = null;
        target.llDelete = null;
        target.tvTotalFile = null;
        target.tvTotalSize = null;
        target.tvinfoText = null;
        target.pbScanning = null;
        target.tvNoOfImages = null;
        target.llScaning = null;
        target.rlToolBar = null;
        target.cbSelectAll = null;

        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewLlDelete.setOnClickListener(null);
        viewLlDelete = null;
    }
}
