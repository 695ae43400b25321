/*
 * Formats millisecond values as dates, date-times and clock-style durations, and counts whole days
 * between two dates. The two date formatters return an empty string if formatting throws.
 */
package app.ui;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class DateTimeUtils {
    public static String formatDateTime(long millis) {
        String formattedDateTime = "";
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
            // With UTC fixed, the value prints with no local offset: 65000 ms gives 01/01/1970
            // 00:01, which is how computeChecksums logs elapsed time.
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            formattedDateTime = simpleDateFormat.format(new Date(millis));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return formattedDateTime;
    }

    public static String formatDate(long millis) {
        String formattedDate = "";
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
            formattedDate = simpleDateFormat.format(new Date(millis));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return formattedDate;
    }

    public static long daysBetween(Date startDate, Date endDate) {
        // Truncates toward zero: 47 hours gives 1, and an end before the start gives a negative
        // count.
        long diff = endDate.getTime() - startDate.getTime();
        return TimeUnit.MILLISECONDS.toDays(diff);
    }

    public static String formatDuration(long inputDuration) {
        // Example: 3,725,000 ms is 1 h, 2 min and 5 s, printed as 01:02:05. Under an hour, 65,000
        // ms prints as 01:05.
        long hours = TimeUnit.MILLISECONDS.toHours(inputDuration);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(inputDuration) - TimeUnit.HOURS.toMinutes(hours);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(inputDuration) - TimeUnit.MINUTES.toSeconds(minutes) - TimeUnit.HOURS.toSeconds(hours);

        if (hours > 0) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
        }
    }
}
