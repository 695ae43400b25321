/*
 * Binds the video_view player view to FullscreenActivity's videoView field, throwing if the layout
 * lacks it or holds another type there; unbind clears the field and throws if called a second
 * time.
 */
package com.sg.norvivel.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sg.norvivel.R;

import tcking.github.com.giraffeplayer2.VideoView;

public class FullscreenActivity_ViewBinding implements Unbinder {
    private FullscreenActivity target;

    public FullscreenActivity_ViewBinding(FullscreenActivity target, View source) {
        this.target = target;

        target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", VideoView.class);
    }

    @Override
    public void unbind() {
        FullscreenActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.videoView = null;
    }
}
