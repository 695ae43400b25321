/*
 * Static holder of the display size in pixels; both fields stay zero until setWindowDimensions has
 * run once.
 */
package com.common.module.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class CommonUtils {
    public static int screenWidth;
    public static int screenHeight;

    // Records the display size in pixels.
    public static void setWindowDimensions(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }
}
