package com.module.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.module.R;

public class Utils {

    // Explains the ad-free purchase; "Buy" closes the dialog and calls onBuy.
    public static void showDialogBuyAdFree(Activity activity, View.OnClickListener onBuy) {
        showDialog(activity, R.layout.module_dialog_buy_ad_free, onBuy);
    }

    // Asks for a rating; "Rate" closes the dialog and calls onRate.
    public static void showRateAppDialog(Activity activity, View.OnClickListener onRate) {
        showDialog(activity, R.layout.module_dialog_rate_app, onRate);
    }

    private static void showDialog(Activity activity, int layoutRes, View.OnClickListener onPositive) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutRes);
        dialog.findViewById(R.id.btnDialogPositive).setOnClickListener(v -> {
            dialog.dismiss();
            onPositive.onClick(v);
        });
        dialog.findViewById(R.id.btnDialogNegative).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }
}
