/*
 * Checks runtime permissions, tells whether a rationale should be shown, requests permissions, and
 * shows one explanation dialog with allow and skip buttons. The dialog lives in the static field
 * permissionDialog. showPermissionDialog assigns a new one on each call, and
 * dismissPermissionDialog closes it and clears the field. hasPermissions and
 * getFirstDeniedPermission use the same test for whether a permission is granted.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.ui.logging.AppLogger;

import com.sg.norvivel.R;

public class PermissionUtils {
    /**
     * Walks the permissions in order and returns the first one not granted. Returns an empty
     * string when all are granted or the array is empty.
     */
    private static String getFirstDeniedPermission(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return permission;
            }
        }
        return "";
    }

    /**
     * Asks about the first denied permission only: for [granted A, denied B, denied C] the answer
     * is B's. Returns false below API 23 (M), which has no runtime permission prompts, and false
     * when nothing is denied.
     */
    public static boolean shouldShowRationale(Activity activity, String[] permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String firstDeniedPermission = getFirstDeniedPermission(activity, permissions);
            if (TextUtils.isEmpty(firstDeniedPermission))
                return false;
            else
                return activity.shouldShowRequestPermissionRationale(firstDeniedPermission);
        }
        return false;
    }

    /**
     * True only when every listed permission is granted; an empty array returns true.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
    /**
     * Holds the most recent dialog from showPermissionDialog, or null after
     * dismissPermissionDialog.
     */
    private static Dialog permissionDialog = null;

    /**
     * Dismisses the dialog only if it is showing, but logs and clears the field every time, so
     * further calls only log.
     */
    public static void dismissPermissionDialog() {
        try {
            if (permissionDialog != null && permissionDialog.isShowing()) {
                permissionDialog.dismiss();
            }
            AppLogger.log("hideDialogWhenDeniedPermission", "dismiss");
            permissionDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The result is delivered to the activity's onRequestPermissionsResult with the same
     * requestCode.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }


    /**
     * Back press cannot close this dialog, so the user must choose allow or skip. Each button
     * dismisses the dialog before running its callback.
     */
    public static void showPermissionDialog(Activity activity, String title, String description, View.OnClickListener onAllowClick, View.OnClickListener onSkipClick) {
        permissionDialog = new Dialog(activity);
        permissionDialog.setContentView(R.layout.dialog_external_permisions);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = permissionDialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = AppConstants.screenWidth - (AppConstants.screenWidth / 10);
            window.setAttributes(lp);
        }

        TextView allow = permissionDialog.findViewById(R.id.tvAllow);
        TextView skip = permissionDialog.findViewById(R.id.tvSkip);
        TextView titleTV = permissionDialog.findViewById(R.id.tvPermissionMsg);
        TextView tvPurposePermissionMsg = permissionDialog.findViewById(R.id.tvPurposePermissionMsg);

        titleTV.setText(title);
        tvPurposePermissionMsg.setText(description);
        permissionDialog.setCancelable(false);
        allow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the static field at tap time rather than a local, so if a later call has
                // replaced it, the newer dialog is the one dismissed.
                permissionDialog.dismiss();
                onAllowClick.onClick(v);
            }
        });
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionDialog.dismiss();
                onSkipClick.onClick(v);
            }
        });
        permissionDialog.show();


    }


}
