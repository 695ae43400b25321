/*
 * Connects ExitActivity's two answer buttons and two containers to its fields, and sends both
 * buttons' clicks to onViewClicked through a debouncing listener. The clickable views are
 * remembered so unbind can detach them after clearing the fields, and unbind may run only once.
 */
package com.sg.norvivel.activities;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sg.norvivel.R;

public class ExitActivity_ViewBinding implements Unbinder {
    private ExitActivity target;

    private View viewBtnYes;

    private View viewBtnNo;

    public ExitActivity_ViewBinding(final ExitActivity target, View source) {
        this.target = target;

        View view;
        // Looked up untyped first because the same view feeds both the field and the click
        // listener; a missing or mistyped view throws IllegalStateException carrying the quoted
        // description.
        view = Utils.findRequiredView(source, R.id.btnYes, "field 'btnYes' and method 'onViewClicked'");
        target.btnYes = Utils.castView(view, R.id.btnYes, "field 'btnYes'", AppCompatTextView.class);
        viewBtnYes = view;
        // The debouncing listener lets only one of several rapid taps through, so a quick double
        // tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnNo, "field 'btnNo' and method 'onViewClicked'");
        target.btnNo = Utils.castView(view, R.id.btnNo, "field 'btnNo'", AppCompatTextView.class);
        viewBtnNo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rlContent = Utils.findRequiredViewAsType(source, R.id.rlContent, "field 'rlContent'", RelativeLayout.class);
        target.rlExitActivityRoot = Utils.findRequiredViewAsType(source, R.id.rlExitActivityRoot, "field 'rlExitActivityRoot'", RelativeLayout.class);
    }

    /**
     * The null check makes a second call throw, since the first one clears target; removing the
     * listeners stops the views from calling into the released activity.
     */
    @Override
    public void unbind() {
        ExitActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnYes = null;
        target.btnNo = null;
        target.rlContent = null;
        target.rlExitActivityRoot = null;

        viewBtnYes.setOnClickListener(null);
        viewBtnYes = null;
        viewBtnNo.setOnClickListener(null);
        viewBtnNo = null;
    }
}
