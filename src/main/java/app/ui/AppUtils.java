/*
 * Static helpers used across the app, with no state of their own apart from the screen size that
 * loadScreenSize writes into AppConstants. The media helpers hash files, find MediaStore entries
 * by path, delete files, read durations and format sizes. Files become shareable URIs through a
 * FileProvider on newer Android and plain file URIs before that. Other helpers build share,
 * settings, Play Store and splash intents, handle the soft keyboard and check connectivity. They
 * also post notifications, check the installer and compute the delay to the next 08:00 or 20:00
 * slot.
 */
package app.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.RecoverableSecurityException;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.listener.ProgressListener;
import app.ui.logging.AppLogger;

import com.sg.norvivel.R;
import com.sg.norvivel.activities.SplashActivity;
import com.sg.norvivel.datalayers.model.FileModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AppUtils {

    /**
     * Each byte is masked to 0..255 and written as lowercase hex, padded to two digits: byte -1
     * becomes ff and byte 10 becomes 0a. The result is twice as long as the input.
     */
    private static String toHexString(byte[] bytes) {
        StringBuilder hexString = new StringBuilder();

        for (byte aByte : bytes) {
            String hex = Integer.toString(0xFF & aByte, 16);
            if (hex.length() == 1) {
                hexString.append('0');
            }
            hexString.append(hex);
        }

        return hexString.toString();
    }

    /**
     * NEW_TASK with CLEAR_TASK drops the app's existing task and starts the splash screen as the
     * new root. NEW_TASK also lets the intent start from a non-activity context. The extra marks
     * that the launch came through this path.
     */
    public static Intent createSplashIntent(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(AppConstants.launchedFromNotifKey, true);
        return intent;
    }

    /**
     * Up to Android 10 the file is deleted directly. Newer versions go through MediaStore: the
     * path must match a row in the video collection, and the call reports true only if a row was
     * removed. A RecoverableSecurityException, raised when the app lacks write access to that
     * item, returns false.
     */
    public static boolean deleteFile(Activity activity, String absolutePath) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            return new File(absolutePath).delete();
        }
        Uri fileUri = getVideoUri(activity, absolutePath);
        if (fileUri != null) {
            try {
                return activity.getContentResolver().delete(fileUri, null, null) > 0;
            } catch (RecoverableSecurityException ignored) {
                return false;
            }
        }
        return false;
    }

    /**
     * Hashes each non-empty file with MD5, stores the 32-character hex digest on its FileModel and
     * returns the same list. Empty or missing files have length 0, so they are skipped and keep
     * any old checksum. IO and algorithm errors are logged and leave that file unchanged.
     */
    public static ArrayList<FileModel> computeChecksums(ProgressListener listener, ArrayList<FileModel> mediaFiles, AsyncTask task) {
        long start = System.currentTimeMillis();
        for (FileModel file : mediaFiles) {
            if (new File(file.getFilePath()).length() > 0) {
                if (listener != null) {
                    // Progress is reported before hashing, as the total count and the file's
                    // index, so a file at position i reports i.
                    listener.onProgressChanged(mediaFiles.size(), mediaFiles.indexOf(file));
                }
                try {
                    // Cancellation is checked once per file, before hashing. After a cancel the
                    // loop stops, and the list comes back with only the earlier files hashed.
                    if (task.isCancelled()) {
                        break;
                    }
                    try (FileInputStream fis = new FileInputStream(file.getFilePath())) {
                        MessageDigest md = MessageDigest.getInstance("MD5");
                        // Reads in 16384-byte chunks (1 << 14), so a large file is never held in
                        // memory whole.
                        byte[] byteArray = new byte[1 << 14];
                        int bytesCount;
                        while ((bytesCount = fis.read(byteArray)) > 0) {
                            md.update(byteArray, 0, bytesCount);
                        }
                        byte[] bytes = md.digest();
                        String checksum = AppUtils.toHexString(bytes);
                        file.setChecksum(checksum);
                    }
                } catch (IOException e) {
                    AppLogger.debug("IOException", String.valueOf(e));
                } catch (NoSuchAlgorithmException e) {
                    AppLogger.debug("NoSuchAlgorithmException ", String.valueOf(e));
                }
            }
        }
        long end = System.currentTimeMillis();

        // The elapsed milliseconds go through formatDateTime, which prints them as a UTC
        // date-time.
        AppLogger.debug("Total Time : ", DateTimeUtils.formatDateTime(end - start));

        return mediaFiles;
    }

    /**
     * Carries a message with this app's store link as text and the given URI as the stream. It
     * sets no MIME type and no chooser; shareFiles adds both.
     */
    public static Intent createShareIntent(Context context, Uri imageUri) {

        // create the intent to share
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_image_msg) + " https://play.google.com/store/apps/details?id=" + context.getPackageName());
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);

        return intent;
    }

    /**
     * From Android 11 this is a Video Player folder in the app-specific external directory. Before
     * that, it is the same folder name at the root of shared external storage.
     */
    public static String getAppStorageDirectory(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "Video Player";
        } else {
            return Environment.getExternalStorageDirectory() + File.separator + "Video Player";
        }
    }

    /**
     * Before 08:00 this returns the minutes until 08:00 today. From 08:00 on it returns the
     * minutes until 20:00 today, and from 20:00 on the minutes until 08:00 tomorrow. Seconds carry
     * over from now, and the result is truncated to whole minutes.
     */
    public static long getMinutesToNextSlot() {

        Calendar morning = Calendar.getInstance();
        Calendar evening = Calendar.getInstance();
        Calendar now = Calendar.getInstance();


        morning.set(Calendar.HOUR_OF_DAY, 8);
        morning.set(Calendar.MINUTE, 0);
        morning.set(Calendar.SECOND, 0);

        evening.set(Calendar.HOUR_OF_DAY, 20);
        evening.set(Calendar.MINUTE, 0);
        evening.set(Calendar.SECOND, 0);


        Date currentDate = now.getTime();
        Date morningDate = morning.getTime();
        Date eveningDate = evening.getTime();


        // Example: at 19:30:20 the morning diff is negative and the evening diff is 29 min 40 s,
        // which truncates to 29.
        long diff = morningDate.getTime() - currentDate.getTime();

        if (diff <= 0) {

            diff = eveningDate.getTime() - currentDate.getTime();

        }

        // Only reached from 20:00 on. At 21:00 the next morning is 11 hours away, giving 660.
        if (diff <= 0) {
            morning.add(Calendar.DAY_OF_MONTH, 1);
            diff = morning.getTimeInMillis() - currentDate.getTime();
        }

        return TimeUnit.MILLISECONDS.toMinutes(diff);
    }

    /**
     * Returns milliseconds, or 0 when MediaPlayer.create cannot open the file. The player is
     * released as soon as the duration is read.
     */
    public static int getVideoDuration(File videoPath, Context context) {
        int duration = 0;
        MediaPlayer mp = MediaPlayer.create(context, getFileUri(context, videoPath));
        if (mp != null) {
            duration = mp.getDuration();
            mp.release();
        }
        return duration;
    }

    /**
     * Integer division picks the largest unit with a nonzero whole count and truncates the rest.
     * For example, 1,572,864 bytes is 1536 KB and 1 MB, so it prints 1 MB. 1023 bytes prints 1023
     * with the bytes label.
     */
    public static String formatFileSize(long fileSize, Context context) {

        String returnString = "";
        long bytesInKb = fileSize / 1024;
        long bytesInMb = bytesInKb / 1024;
        long bytesInGb = bytesInMb / 1024;
        if (bytesInGb > 0) {
            returnString = String.format("%d %s", bytesInGb, context.getString(R.string.GB));
        } else if (bytesInMb > 0) {
            returnString = String.format("%d %s", bytesInMb, context.getString(R.string.MB));
        } else if (bytesInKb > 0) {
            returnString = String.format("%d %s", bytesInKb, context.getString(R.string.KB));
        } else {
            returnString = String.format("%d %s", fileSize, context.getString(R.string.Bytes));
        }
        return returnString;
    }

    /**
     * On Android 7 and up the URI comes from FileProvider under the authority
     * packageName.provider. That provider must declare a path covering the file, or the call
     * throws. Older versions return a file URI, or null if building it fails.
     */
    public static Uri getFileUri(Context mContext, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".provider", file);
        }
        Uri uri = null;
        try {
            uri = Uri.fromFile(file);
        } catch (Exception e) {
            e.printStackTrace();
            uri = null;
        }
        return uri;
    }

    /**
     * Finds the video row whose DATA column equals the absolute path and builds a content URI from
     * its id. It returns null when there is no match or no cursor, and the cursor is closed on
     * both branches.
     */
    public static Uri getVideoUri(Activity activity, String absolutePath) {
        String[] projection = {MediaStore.Video.Media._ID};
        String selection = MediaStore.Video.Media.DATA + " = ?";
        String[] selectionArgs = new String[]{absolutePath};
        Uri queryUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = activity.getContentResolver().query(queryUri, projection, selection, selectionArgs, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int idIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
                long id = cursor.getLong(idIndex);
                cursor.close();
                return ContentUris.withAppendedId(queryUri, id);
            } else {
                cursor.close();
            }
        }
        return null;
    }

    public static Uri getAudioUri(Activity activity, String absolutePath) {
        String[] projection = {MediaStore.Audio.Media._ID};
        String selection = MediaStore.Audio.Media.DATA + " = ?";
        String[] selectionArgs = new String[]{absolutePath};
        Uri queryUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = activity.getContentResolver().query(
                queryUri,
                projection,
                selection,
                selectionArgs,
                null
        );
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int idIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
                long id = cursor.getLong(idIndex);
                cursor.close();
                return ContentUris.withAppendedId(queryUri, id);
            } else {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * From Android 11 this is an Audios folder in the app-specific external directory. Before that
     * it is the external storage root itself, with no subfolder.
     */
    public static String getAudioStorageDirectory(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "Audios";
        } else {
            return Environment.getExternalStorageDirectory().getPath();
        }
    }

    /**
     * The window token comes from the focused view, so with nothing focused the call returns
     * without hiding. HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
     */
    public static void hideKeyboard(Activity activity) {
        try {
            InputMethodManager inputManager = (InputMethodManager)
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager == null) return;

            if (activity.getCurrentFocus() != null) {
                inputManager.hideSoftInputFromWindow(
                        activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Uses the given view's window token, so no focused view is needed. A null activity or view
     * returns at once, and errors are logged.
     */
    public static void hideKeyboardForView(final Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        try {

            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

            if (inputManager == null) {
                return;
            }
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

        } catch (Exception e) {
            AppLogger.error("KeyBoardUtil", e.toString());
        }
    }

    /**
     * Tries the application context first and falls back to the given context. Before Lollipop,
     * any network in the CONNECTED state counts. From Lollipop on, the active network must be
     * connected or connecting. An exception, or no ConnectivityManager, gives false.
     */
    public static boolean isInternetConnected(Context context) {
        try {
            //check connectivity from getApplicationContext
            ConnectivityManager cm = null;
            try {
                cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                    //if that fails, fall back to the given context
                    cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            if (cm != null) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    NetworkInfo[] netInfoAll = cm.getAllNetworkInfo();
                    if (netInfoAll != null) {
                        for (NetworkInfo netInfo : netInfoAll) {
                            if (netInfo.getState() == NetworkInfo.State.CONNECTED) {
                                AppLogger.error("Utils", "isConnectingToInternet: NETWORKNAME=" + netInfo.getTypeName());
                                return true;
                            }
                        }
                    }
                } else {
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    return null != activeNetwork
                            && activeNetwork.isConnectedOrConnecting();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A requestCode of 0 or less starts settings without expecting a result.
     */
    public static void openAppSettings(Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI points the settings screen at this app's own details page.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        if (requestCode > 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * Tries the market: scheme first and falls back to the web store page when no app handles it.
     * NO_HISTORY keeps the store out of the back stack, and NEW_TASK with MULTIPLE_TASK opens it
     * as a separate task. NEW_DOCUMENT is added only from Lollipop on.
     */
    public static void openPlayStore(Context context) {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        } else {
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        }
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }

    /**
     * Keeps two decimals, rounds toward zero and requires no integer digit: 3.456 gives 3.45 and
     * 0.5 gives .50. The decimal separator follows the default locale.
     */
    public static String formatDecimal(float value) {

        DecimalFormat decimalFormat = new DecimalFormat("##.00");
        decimalFormat.setRoundingMode(RoundingMode.DOWN);
        return decimalFormat.format(value);
    }

    /**
     * Stores the default display size in pixels. Without a WindowManager, the previous values
     * stay.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public static void loadScreenSize(Context context) {

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) return;

        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        AppConstants.screenWidth = size.x;
        AppConstants.screenHeight = size.y;
    }

    public static void shareText(Context mContext, String message) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, message + "\n\nhttps://play.google.com/store/apps/details?id="
                + mContext.getPackageName());
        sendIntent.setType("text/plain");
        mContext.startActivity(Intent.createChooser(sendIntent, "Share"));
    }

    /**
     * Android 6 and below share a file URI. Newer versions use FileProvider with a fixed authority
     * rather than the package-derived one in getFileUri. The read grant lets the receiving app
     * open that content URI.
     */
    public static void shareVideo(Activity mActivity, File file) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("video/mp4");
        share.putExtra(Intent.EXTRA_TEXT, mActivity.getString(R.string.share_app_message) + "\n\nhttps://play.google.com/store/apps/details?id="
                + mActivity.getPackageName());
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        share.putExtra(Intent.EXTRA_STREAM, (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) ?
                Uri.fromFile(file) : FileProvider.getUriForFile(mActivity, "com.sg.norvivel.provider", file));
        mActivity.startActivity(Intent.createChooser(share, "Share Video"));
    }

    public static void shareFiles(Context context, Uri oneUri, ArrayList<Uri> imageUris) {

        Intent intent = null;
        try {
            if (oneUri != null) {

                intent = AppUtils.createShareIntent(context, oneUri);
            } else if (imageUris != null) {

                if (imageUris.size() == 1) {
                    intent = AppUtils.createShareIntent(context, imageUris.get(0));
                } else {
                    intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                }

            }

            intent.setType("video/*");
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_image_msg)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * SHOW_FORCED toggling shows the keyboard when it is hidden and hides it when it is shown, so
     * the result depends on its current state.
     */
    public static void toggleKeyboard(Activity activity, View view) {
        InputMethodManager inputManager = (InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager == null) return;

        inputManager.toggleSoftInputFromWindow(view.getWindowToken(), InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * From Android 8 the channel is created on every call; creating an existing id again keeps the
     * settings the user changed. The pending intent uses request code 0 and FLAG_ONE_SHOT, so it
     * can be sent only once. BigTextStyle shows the full body when expanded, and auto-cancel
     * removes the notification on tap. Reusing a notificationId replaces the earlier notification.
     */
    public static void showNotification(Context context, String channelId, int notificationId, String title, String body, Intent intent) {

        NotificationManager notifManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notifManager == null) return;


        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        int notificationColor = ContextCompat.getColor(context, com.module.R.color.colorPrimary);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel(channelId, context.getString(R.string.scheduled_notification), importance);
            notificationChannel.setDescription(context.getString(R.string.scheduled_notification));
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.enableVibration(true);
            notificationChannel.setShowBadge(true);
            notifManager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId);
        notificationBuilder.setSmallIcon(R.drawable.ic_notification);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(body);
        NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
        bigText.bigText(body);
        notificationBuilder.setStyle(bigText);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSound(alarmSound);

        notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
        notificationBuilder.setColor(notificationColor);
        notificationBuilder.setContentIntent(pendingIntent);

        notifManager.notify(notificationId, notificationBuilder.build());

    }

    /**
     * Matches by substring, so an entry counts if it appears anywhere in the installer package
     * name; the short entries match any installer containing them. A null installer, which the
     * platform reports when the installer is unknown, returns false.
     */
    public static boolean isInstalledFromStore(Context context) {
        final List<String> validInstallers = new ArrayList<>(Arrays.asList(
                "com.android.vending",
                "com.google.android.feedback",
                "com.sec.android.app.samsungapps",
                "com.realmestore.app",
                "com.amazon.venezia",
                "vivo",
                "xiaomi",
                "com.heytap.market"));

        final String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());

        if (installer != null) {
            for (final String valid : validInstallers) {
                if (installer.contains(valid)) {
                    return true;
                }
            }
        }
        return false;
    }

}
