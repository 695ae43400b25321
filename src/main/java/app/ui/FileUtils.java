/*
 * Reads, writes and deletes one text file in the app's data directory, named by
 * AppConstants.adDataFileKey, and formats byte counts as sizes. The three file methods build the
 * same path, so readDataFile returns what writeDataFile stored until deleteDataFile removes it.
 */
package app.ui;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;

public class FileUtils {
    public static void deleteDataFile(Context context) {
        File file = new File(context.getApplicationInfo().dataDir + "/" + AppConstants.adDataFileKey);
        if (file.exists()) {
            file.delete();
        }
    }
    /**
     * Picks the unit from the integer part of log base 1024: 1536 gives about 1.06, so KB, and
     * 1536 / 1024 = 1.5 prints "1.5 KB". Shows at most one decimal with digit grouping, and 0 or
     * negative sizes give "0 B".
     */
    public static String formatSize(long size) {
        if (size <= 0) return "0 B";
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int unitIndex = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, unitIndex)) + " " + units[unitIndex];
    }

    /**
     * Returns an empty string when the file is missing or unreadable, since FileNotFoundException
     * is an IOException. Bytes are decoded with the platform default charset.
     */
    public static String readDataFile(Context context) {
        String sJson = "";
        try {
            File file = new File(context.getApplicationInfo().dataDir + "/" + AppConstants.adDataFileKey);
            FileInputStream fis = new FileInputStream(file);
            byte[] bytes = new byte[fis.available()];
            fis.read(bytes);
            fis.close();
            sJson = new String(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sJson;
    }

    /**
     * FileWriter replaces any existing content, and failures are printed rather than thrown.
     */
    public static void writeDataFile(Context context, String sJson) {

        try {
            String filePath = context.getApplicationInfo().dataDir + "/" + AppConstants.adDataFileKey;
            FileWriter fw = new FileWriter(filePath);
            fw.write(sJson);
            fw.flush();
            fw.close();
        } catch (IOException e) {
            e.printStackTrace();

        }
    }
}
