/*
 * Click callback, given either a resource id or the clicked view.
 */
package com.common.module.interfaces;

import android.view.View;

public interface OnViewClicked {
    void onViewClicked(int resId);

    void onViewClickedPopUp(View view);
}
