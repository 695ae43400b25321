/*
 * Builds and shows the app's dialogs: confirmations, media and folder details, rename, a resume
 * prompt, a connection notice and a progress wheel. Every show method except showProgress puts a
 * layout into a plain Dialog, makes its window background transparent and sets its width to
 * AppConstants.screenWidth minus a tenth of it. It then wires the layout's buttons to close the
 * dialog and, when the caller passed a callback, to forward the click. Only showProgress returns
 * anything: the Dialog, or null, which the caller later closes through dismissSafely. All methods
 * build views, so call them on the main thread.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.listener.RenameListener;
import app.listener.ResumeListener;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.sg.norvivel.R;
import com.sg.norvivel.datalayers.model.AllImageModel;
import com.sg.norvivel.datalayers.storage.PlayListData;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

public class AppDialogs {
    /**
     * Shows a message under a fixed "Exit" title with two buttons. Only tvResume runs
     * onClickListener; tvStartOver just closes the dialog. Because setCancelable(false) is
     * applied, back press cannot close it, so the user must tap one of the two buttons.
     */
    public static void showDeleteConfirmation(Context mActivity, View.OnClickListener onClickListener, String checkMsg){
        final Dialog dialog = new Dialog(mActivity);
        dialog.setContentView(R.layout.dialog_delete_confirmation);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        // The view lookups and click handlers below sit inside this check, so they are wired only
        // when getWindow() returns a window.
        if (window != null) {
            dialog.setCanceledOnTouchOutside(false);
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Uses integer division: a screenWidth of 1080 gives 1080 - 108 = 972 pixels, and 1085
            // gives 1085 - 108 = 977. This value replaces the MATCH_PARENT width set just above.
            lp.width = AppConstants.screenWidth - (AppConstants.screenWidth / 10);
            window.setAttributes(lp);
            AppCompatTextView msg = dialog.findViewById(R.id.tvMsg);

            AppCompatTextView fileName = dialog.findViewById(R.id.tvFileName);
            fileName.setText("Exit");
            AppCompatTextView tvResume = dialog.findViewById(R.id.tvResume);
            AppCompatTextView tvStartOver = dialog.findViewById(R.id.tvStartOver);

            msg.setText(checkMsg);

            // Dismisses first, then hands the tapped view to the callback.
            tvResume.setOnClickListener(v -> {
                dialog.dismiss();
                onClickListener.onClick(v);
            });
            tvStartOver.setOnClickListener(v -> {
                dialog.dismiss();
            });
        }
        dialog.setCancelable(false);
        dialog.show();
    }
    /**
     * Shows a notice that closes only through tvBuy, because back press is turned off and the
     * method takes no callback.
     */
    public static void showBuyAdFreePending(Context mActivity){

        final Dialog dialog = new Dialog(mActivity);
        dialog.setContentView(R.layout.dialog_buy_adfree_pending);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = AppConstants.screenWidth - (AppConstants.screenWidth / 10);
            window.setAttributes(lp);
        }
        dialog.setCancelable(false);
        AppCompatTextView tvBuy = dialog.findViewById(R.id.tvBuy);

        tvBuy.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Offers an update. tvUpdateNow opens the store listing through AppUtils.openPlayStore and
     * then closes; tvLater just closes. Back press still cancels the dialog, but touching outside
     * it does not.
     */
    public static void showUpdateCheck(Context mActivity){


        Dialog dialog = new Dialog(mActivity);
        dialog.setContentView(R.layout.dialog_update_check_temp);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = AppConstants.screenWidth - (AppConstants.screenWidth / 10);
            window.setAttributes(lp);
        }
        TextView tvUpdateNow = dialog.findViewById(R.id.tvUpdateNow);
        TextView tvLater = dialog.findViewById(R.id.tvLater);

        tvUpdateNow.setOnClickListener(view -> {
            AppUtils.openPlayStore(mActivity);
            // cancel() would also fire an OnCancelListener, but none is set here, so it acts like
            // dismiss().
            dialog.cancel();
        });

        tvLater.setOnClickListener(view -> {
            dialog.cancel();
        });

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
    /**
     * Asks the user to confirm deleting one video. tvOK forwards the click; tvCancel and back
     * press close the dialog without any callback.
     */
    public static void showDeleteSingleVideo(Context mActivity, View.OnClickListener onClickListener){


        Dialog dialog = new Dialog(mActivity);
        dialog.setContentView(R.layout.dialog_delete_single_video);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = AppConstants.screenWidth - (AppConstants.screenWidth / 10);
            window.setAttributes(lp);
        }
        TextView tvOK = dialog.findViewById(R.id.tvOK);
        TextView tvCancel = dialog.findViewById(R.id.tvCancel);

        tvOK.setOnClickListener(view -> {
            // The callback runs while the dialog is still showing, and dismissal follows. This is
            // the reverse of the order in showDeleteConfirmation.
            onClickListener.onClick(view);
            dialog.dismiss();

        });

        tvCancel.setOnClickListener(view -> {
            dialog.cancel();
        });

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }
    /**
     * Same confirm flow as showDeleteSingleVideo but with the dialog_delete_video layout: callback
     * on tvOK, then dismiss.
     */
    public static void showDeleteVideo(Context mActivity, View.OnClickListener onClickListener) {
        Dialog dialog = new Dialog(mActivity);
        dialog.setContentView(R.layout.dialog_delete_video);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = AppConstants.screenWidth - (AppConstants.screenWidth / 10);
            window.setAttributes(lp);
        }
        TextView tvOK = dialog.findViewById(R.id.tvOK);
        TextView tvCancel = dialog.findViewById(R.id.tvCancel);

        tvOK.setOnClickListener(view -> {
            onClickListener.onClick(view);
            dialog.dismiss();
        });

        tvCancel.setOnClickListener(view -> {
            dialog.cancel();
        });

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
    /**
     * Lets the user choose video or audio. Each choice runs its own callback and then closes the
     * dialog; tvCancel closes it with neither callback.
     */
    public static void showDuplicateFinder(Context mActivity, View.OnClickListener videoClick, View.OnClickListener audioClick) {

        Dialog dialog = new Dialog(mActivity);
        dialog.setContentView(R.layout.dialog_duplicate_finder);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = AppConstants.screenWidth - (AppConstants.screenWidth / 10);
            window.setAttributes(lp);

        }
        AppCompatTextView tvVideo = dialog.findViewById(R.id.tvVideo);
        AppCompatTextView tvAudio = dialog.findViewById(R.id.tvAudio);
        TextView tvCancel = dialog.findViewById(R.id.tvCancel);

        tvAudio.setOnClickListener(view -> {
            audioClick.onClick(view);
            dialog.dismiss();
        });
        tvVideo.setOnClickListener(view -> {
            videoClick.onClick(view);
            dialog.dismiss();
        });

        tvCancel.setOnClickListener(view -> {
            dialog.cancel();
        });

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
    /**
     * Shows folder details from an AllImageModel: name, file count and total size, plus the parent
     * path and its modification date for any album not named "All".
     */
    public static void showFolderDetails(Context mContext, AllImageModel data){
        Dialog dialog = new Dialog(mContext);
        dialog.setContentView(R.layout.dialog_detail_screen_folder);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = AppConstants.screenWidth - (AppConstants.screenWidth / 10);
            window.setAttributes(lp);
        }
        AppCompatTextView tvFileName = dialog.findViewById(R.id.tvFileName);
        AppCompatTextView tvLocation = dialog.findViewById(R.id.tvLocation);
        AppCompatTextView tvContains
                = dialog.findViewById(R.id.tvContains);
        AppCompatTextView tvDate
                = dialog.findViewById(R.id.tvDate);
        AppCompatTextView tvTotalSize = dialog.findViewById(R.id.tvTotalSize);

        tvFileName.setText(data.getAlbumName());
        // Prints the count and then the R.string.videos text, so 12 becomes "12 " followed by that
        // string. %d needs getFileCount() to return an integer type.
        tvContains.setText(String.format("%d %s",data.getFileCount(),
                mContext.getString(R.string.videos)));
        tvTotalSize.setText(AppUtils.formatFileSize(data.getSize(), mContext));
        // The exact, case-sensitive name "All" skips the file lookups and hides tvDateTitle and
        // tvLocation. Any other name reads from the parent directory of data.getFile().
        if (!data.getAlbumName().equals("All")) {
            File file = new File(data.getFile().getParent());
            // lastModified() returns milliseconds, which go straight to DateTimeUtils.formatDate.
            // File returns 0 when the directory does not exist.
            tvDate.setText(DateTimeUtils.formatDate(file.lastModified()));
            tvLocation.setText(data.getFile().getParent());
        }else{
            dialog.findViewById(R.id.tvDateTitle).setVisibility(View.GONE);
            dialog.findViewById(R.id.tvLocation).setVisibility(View.GONE);
        }

        TextView tvOK = dialog.findViewById(R.id.tvOK);
        tvOK.setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
    /**
     * Explains the overlay permission. tvOk forwards the click and then closes; tvCancel or back
     * press cancels without a callback.
     */
    public static void showOverlayPermission(Context mActivity, View.OnClickListener onClickListener){


        Dialog dialog = new Dialog(mActivity);
        dialog.setContentView(R.layout.dialog_overlay_permission);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = AppConstants.screenWidth - (AppConstants.screenWidth / 10);
            window.setAttributes(lp);
        }
        TextView tvOk = dialog.findViewById(R.id.tvOk);
        TextView tvCancel = dialog.findViewById(R.id.tvCancel);

        tvOk.setOnClickListener(view -> {
            onClickListener.onClick(view);
            dialog.dismiss();
        });

        tvCancel.setOnClickListener(view -> {
            dialog.cancel();
        });

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
    /**
     * Prefills the current name for editing and passes the trimmed new name to
     * RenameListener.onRename. The dialog stays up until a non-empty name is entered or the user
     * cancels.
     */
    public static void showRenameDialog(Context mContext,String fileName, RenameListener onClickListener){
        final Dialog dialog = new Dialog(mContext);
        dialog.setContentView(R.layout.dialog_rename);

        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        final Window window = dialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = AppConstants.screenWidth - (AppConstants.screenWidth / 10);
            window.setAttributes(lp);

        }
        final EditText edtFileName = dialog.findViewById(R.id.edtFileName);
        edtFileName.setText(fileName);
        // Gives the field focus and places the cursor after the last character, for example after
        // the 8th for "clip.mp4", so typing appends to the name.
        edtFileName.requestFocus();
        edtFileName.setFocusable(true);
        edtFileName.setSelection(fileName.length());
        TextView tvOK = dialog.findViewById(R.id.tvOK);
        TextView tvCancel = dialog.findViewById(R.id.tvCancel);

        tvOK.setOnClickListener(view -> {
            // Strips surrounding spaces: "  clip  " becomes "clip", and "   " becomes empty.
            String newName = edtFileName.getText().toString().trim();
            if (!TextUtils.isEmpty(newName)) {
                onClickListener.onRename(newName);
                dialog.dismiss();
            } else {
                // On empty input, shows an inline error on the field, leaves the dialog open and
                // does not call onRename.
                edtFileName.setError("please enter name");
            }
        });

        tvCancel.setOnClickListener(view -> {
            dialog.cancel();
        });

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
    /**
     * Asks whether to resume or restart the video called name. On every cancel,
     * resumeListener.onCancelled reports whether a choice callback already ran: true after
     * tvStartOver, false after back press. tvResume dismisses rather than cancels, so that path
     * never reaches onCancelled.
     */
    public static void showResumeVideo(Context mActivity, String name, View.OnClickListener onClickListenerStart, View.OnClickListener onClickListenerResume, ResumeListener resumeListener){
        Dialog dialog = new Dialog(mActivity);
        dialog.setContentView(R.layout.dialog_resume_video);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        // An AtomicBoolean serves as a mutable flag the lambdas below can capture, since captured
        // locals must be effectively final.
        AtomicBoolean isListenerCalled =new AtomicBoolean(false);
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = AppConstants.screenWidth - (AppConstants.screenWidth / 10);
            window.setAttributes(lp);
        }
        TextView tvFileName = dialog.findViewById(R.id.tvFileName);

        TextView tvResume = dialog.findViewById(R.id.tvResume);
        TextView tvStartOver = dialog.findViewById(R.id.tvStartOver);
        tvFileName.setText(name);


        tvResume.setOnClickListener(view -> {
            onClickListenerResume.onClick(view);
            isListenerCalled.set(true);
            dialog.dismiss();
        });

        tvStartOver.setOnClickListener(view -> {
            onClickListenerStart.onClick(view);
            // Set before cancel(), so the cancel listener reads true on this path.
            isListenerCalled.set(true);
            dialog.cancel();
        });

        dialog.setCanceledOnTouchOutside(false);
        // Fires on cancel() from tvStartOver and on back press, which cancels a Dialog by default.
        // Outside touches are blocked just above.
        dialog.setOnCancelListener(dialogInterface -> resumeListener.onCancelled(isListenerCalled.get()));
        dialog.show();
    }
    /**
     * Shows file details for an AllImageModel item in the video detail layout, reading the pixel
     * dimensions from the file itself.
     */
    public static void showImageDetails(Context mActivity, AllImageModel data) {
        Dialog dialog = new Dialog(mActivity);
        dialog.setContentView(R.layout.dialog_detail_screen_video);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = AppConstants.screenWidth - (AppConstants.screenWidth / 10);
            window.setAttributes(lp);
        }
        AppCompatTextView tvFileName = dialog.findViewById(R.id.tvFileName);
        AppCompatTextView tvLocation = dialog.findViewById(R.id.tvLocation);
        AppCompatTextView tvDate = dialog.findViewById(R.id.tvDate);
        AppCompatTextView tvSize = dialog.findViewById(R.id.tvSize);
        AppCompatTextView tvFile = dialog.findViewById(R.id.tvFile);
        AppCompatTextView tvResolution = dialog.findViewById(R.id.tvResolution);
        AppCompatTextView tvLength = dialog.findViewById(R.id.tvLength);

        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
        // setDataSource opens the file at getImagePath() on the calling thread, before the dialog
        // is shown.
        metaRetriever.setDataSource(data.getImagePath());
        String height = metaRetriever.
                extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        String width = metaRetriever.
                extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        // release() is declared to throw IOException, so a failure is only printed and the dialog
        // still shows.
        try {
            metaRetriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Width comes first, as in "1920 X 1080". extractMetadata returns null for a missing key,
        // and String.format prints that as "null".
        tvResolution.setText(String.format("%s X %s", width, height));
        tvFile.setText(data.getName());
        // Keeps the text before the first dot: "clip.final.mp4" gives "clip", a name with no dot
        // stays whole, and ".hidden" gives an empty title.
        tvFileName.setText(data.getName().replace(".", "##").split("##")[0]);
        tvSize.setText(AppUtils.formatFileSize(data.getSize(), mActivity));
        // Multiplying by 1000L in long arithmetic treats the stored value as seconds and turns it
        // into milliseconds for formatDate, so 1,000 becomes 1,000,000.
        tvDate.setText(DateTimeUtils.formatDate(data.getModifiedDate() * 1000L));
        tvLocation.setText(data.getImagePath());
        tvLength.setText(DateTimeUtils.formatDuration(data.getDuration()));
        TextView tvOK = dialog.findViewById(R.id.tvOK);

        tvOK.setOnClickListener(view -> {
            dialog.dismiss();
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
    /**
     * Same as showImageDetails but for a PlayListData entry: the path comes from getPath(), and
     * the date comes from getCreatedDate(), also scaled by 1000L.
     */
    public static void showVideoDetails(Context mContext, PlayListData data){


        Dialog dialog = new Dialog(mContext);
        dialog.setContentView(R.layout.dialog_detail_screen_video);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = AppConstants.screenWidth - (AppConstants.screenWidth / 10);
            window.setAttributes(lp);
        }
        AppCompatTextView tvFileName = dialog.findViewById(R.id.tvFileName);
        AppCompatTextView tvLocation = dialog.findViewById(R.id.tvLocation);
        AppCompatTextView tvDate = dialog.findViewById(R.id.tvDate);
        AppCompatTextView tvSize = dialog.findViewById(R.id.tvSize);
        AppCompatTextView tvFile = dialog.findViewById(R.id.tvFile);
        AppCompatTextView tvResolution = dialog.findViewById(R.id.tvResolution);
        AppCompatTextView tvLength = dialog.findViewById(R.id.tvLength);

        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
        metaRetriever.setDataSource(data.getPath());
        String height = metaRetriever.
                extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        String width = metaRetriever.
                extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        try {
            metaRetriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        tvResolution.setText(String.format("%s X %s", width, height));
        tvFile.setText(data.getName());
        tvFileName.setText(data.getName().replace(".", "##").split("##")[0]);
        tvSize.setText(AppUtils.formatFileSize(data.getSize(), mContext));
        tvDate.setText(DateTimeUtils.formatDate(data.getCreatedDate() * 1000L));
        tvLocation.setText(data.getPath());
        tvLength.setText(DateTimeUtils.formatDuration(data.getDuration()));
        TextView tvOK = dialog.findViewById(R.id.tvOK);

        tvOK.setOnClickListener(view -> {
            dialog.dismiss();
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
    /**
     * Shows a connection notice that ivClose closes. No cancel settings are changed, so the
     * platform defaults apply to back press and outside touch.
     */
    public static void showInternetConnection(Context mActivity){


        Dialog dialog = new Dialog(mActivity);
        dialog.setContentView(R.layout.dialog_internet_connection);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = AppConstants.screenWidth - (AppConstants.screenWidth / 10);
            window.setAttributes(lp);
        }
        AppCompatImageView ivClose = dialog.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Shows a progress wheel in the com.module.R.style.AlertDialogCustom style, with its bar in
     * colorAccent. Returns the dialog so the caller can close it later, or null if any step
     * throws.
     */
    public static Dialog showProgress(Context context) {
        try {
            Dialog dialog = new Dialog(context, com.module.R.style.AlertDialogCustom);
            dialog.setContentView(R.layout.dialog_progress);
            ProgressWheel progressWheel = dialog.findViewById(R.id.progressBar);
            progressWheel.setBarColor(context.getResources().getColor(com.module.R.color.colorAccent));
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            // Back press still closes the dialog even though it is not cancelable, because this
            // listener calls dismiss() itself.
            dialog.setOnKeyListener(new Dialog.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode,
                                     KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                    }
                    // Returning true consumes every key event, so no key reaches the dialog's
                    // default handling.
                    return true;
                }
            });

            dialog.show();
            return dialog;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Dismisses the dialog only when it exists and is showing, and prints instead of rethrowing
     * any exception from dismiss(). This lets it take showProgress's null result directly.
     */
    public static void dismissSafely(Dialog dialog) {
        try {
            if (dialog != null && dialog.isShowing()){
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Same as showDeleteConfirmation except that tvFileName is not set, so the title keeps
     * whatever text the layout defines.
     */
    public static void showDeleteConfirmationAlt(Context mActivity, View.OnClickListener onClickListener, String checkMsg){
        final Dialog dialog = new Dialog(mActivity);
        dialog.setContentView(R.layout.dialog_delete_confirmation);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            dialog.setCanceledOnTouchOutside(false);
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = AppConstants.screenWidth - (AppConstants.screenWidth / 10);
            window.setAttributes(lp);
            AppCompatTextView msg = dialog.findViewById(R.id.tvMsg);

            AppCompatTextView tvResume = dialog.findViewById(R.id.tvResume);
            AppCompatTextView tvStartOver = dialog.findViewById(R.id.tvStartOver);

            msg.setText(checkMsg);

            tvResume.setOnClickListener(v -> {
                dialog.dismiss();
                onClickListener.onClick(v);
            });
            tvStartOver.setOnClickListener(v -> {
                dialog.dismiss();
            });
        }
        dialog.setCancelable(false);
        dialog.show();
    }

}
