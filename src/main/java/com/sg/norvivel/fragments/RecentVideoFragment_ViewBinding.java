/*
 * Fills the three view fields of RecentVideoFragment from the inflated layout and clears them
 * again on unbind. findRequiredViewAsType fails on a missing id or a wrong view type.
 */
package com.sg.norvivel.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.common.module.view.CustomRecyclerView;
import com.sg.norvivel.R;

public class RecentVideoFragment_ViewBinding implements Unbinder {
    private RecentVideoFragment target;

    @UiThread
    public RecentVideoFragment_ViewBinding(RecentVideoFragment target, View source) {
        this.target = target;

        target.rvVideo = Utils.findRequiredViewAsType(source, R.id.rvVideo, "field 'rvVideo'", CustomRecyclerView.class);
        target.llEmptyViewMain = Utils.findRequiredViewAsType(source, R.id.llEmptyViewMain, "field 'llEmptyViewMain'", LinearLayout.class);
        target.pbProgress = Utils.findRequiredViewAsType(source, R.id.pbProgress, "field 'pbProgress'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecentVideoFragment target = this.target;
        // A second call throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulled fields let loadVideos' callback see that the views are unbound.
        target.rvVideo = null;
        target.llEmptyViewMain = null;
        target.pbProgress = null;
    }
}
