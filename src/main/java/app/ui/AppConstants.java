/*
 * Holds shared static values: string keys, media type codes, the screen size written by
 * AppUtils.loadScreenSize, and a Consent object.
 */
package app.ui;

import com.common.module.model.Consent;
import com.sg.norvivel.application.BaseApplication;

public class AppConstants {
    public static int screenWidth;
    public static int screenHeight;

    static String adDataFileKey = "adDataFile";

    public static String launchedFromNotifKey = "launchedFromNotif";
    /**
     * Computed once from the application instance, when the class is first initialized.
     */
    public static String appStoragePath = AppUtils.getAppStorageDirectory(BaseApplication.getInstance());

    public static String activityKey = "activityKey";

    public static int typeCodeVideo = 2;
    public static int typeCodeAudio = 3;
    public static Consent consent;
}
