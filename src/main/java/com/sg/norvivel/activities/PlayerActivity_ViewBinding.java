/*
 * Binds the video_view view into PlayerActivity.videoView when constructed and clears the field on
 * unbind. A second unbind throws, because the target is already null.
 */
package com.sg.norvivel.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sg.norvivel.R;

import tcking.github.com.giraffeplayer2.VideoView;

public class PlayerActivity_ViewBinding implements Unbinder {
    private PlayerActivity target;

    public PlayerActivity_ViewBinding(PlayerActivity target, View source) {
        this.target = target;

        target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", VideoView.class);
    }

    @Override
    public void unbind() {
        PlayerActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.videoView = null;
    }
}
