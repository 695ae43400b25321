/*
 * Connects Mp3EditActivity to its inflated layout through ButterKnife. The constructor finds each
 * required view under source and stores it in the activity's fields. It also hooks the back icon
 * and the save button to onViewClicked. unbind undoes all of this and may run only once.
 */
package com.sg.norvivel.activities;

import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sg.norvivel.R;

/**
 * Binds Mp3EditActivity's views. The back icon and the save button route to onViewClicked.
 */
public class Mp3EditActivity_ViewBinding implements Unbinder {
    private Mp3EditActivity target;

    /**
     * Kept, with viewBtnSave, only so unbind can remove the click listener set on it; the activity
     * has no field for the back icon.
     */
    private View viewIcBack;

    private View viewBtnSave;

    public Mp3EditActivity_ViewBinding(final Mp3EditActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws, naming the description string, when the id is absent from
        // source, so a layout without icBack fails here instead of leaving a null.
        view = Utils.findRequiredView(source, R.id.icBack, "method 'onViewClicked'");
        viewIcBack = view;
        // The debouncing listener drops a repeat click that arrives before the previous one has
        // been handled, so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnSave, "field 'btnSave' and method 'onViewClicked'");
        target.btnSave = Utils.castView(view, R.id.btnSave, "field 'btnSave'", AppCompatButton.class);
        viewBtnSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tvFileName, "field 'tvFileName'", AppCompatTextView.class);
        target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tvDuration, "field 'tvDuration'", AppCompatTextView.class);
        target.tvStart = Utils.findRequiredViewAsType(source, R.id.tvStart, "field 'tvStart'", AppCompatTextView.class);
        target.tvEnd = Utils.findRequiredViewAsType(source, R.id.tvEnd, "field 'tvEnd'", AppCompatTextView.class);
        target.sbStart = Utils.findRequiredViewAsType(source, R.id.sbStart, "field 'sbStart'", SeekBar.class);
        target.sbEnd = Utils.findRequiredViewAsType(source, R.id.sbEnd, "field 'sbEnd'", SeekBar.class);
        target.tvSavedPath = Utils.findRequiredViewAsType(source, R.id.tvSavedPath, "field 'tvSavedPath'", AppCompatTextView.class);
    }

    @Override
    public void unbind() {
        Mp3EditActivity target = this.target;
        // A second unbind is an error, not a no-op; target is cleared first so that state sticks.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnSave = null;
        target.tvFileName = null;
        target.tvDuration = null;
        target.tvStart = null;
        target.tvEnd = null;
        target.sbStart = null;
        target.sbEnd = null;
        target.tvSavedPath = null;

        // The anonymous listeners capture the activity, so detaching them lets it be released even
        // if the views outlive it.
        viewIcBack.setOnClickListener(null);
        viewIcBack = null;
        viewBtnSave.setOnClickListener(null);
        viewBtnSave = null;
    }
}
