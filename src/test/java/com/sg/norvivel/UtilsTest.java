/*
 * Checks the app's size, duration, decimal and time-slot formatters, and its checksum helper,
 * against fixed inputs. clockAt moves the default time zone so that a test sees a chosen local
 * time, and restoreZone puts the saved zone back after each test.
 */
package com.sg.norvivel;

import android.app.Application;
import android.os.AsyncTask;

import com.sg.norvivel.datalayers.model.FileModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import app.ui.AppUtils;
import app.ui.DateTimeUtils;
import app.ui.FileUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    /**
     * Saved once when the class loads, before any test moves the zone.
     */
    private static final TimeZone ZONE = TimeZone.getDefault();

    /** Sets the default time zone so that the local time now is h:m:s. */
    static void clockAt(int h, int m, int s) {
        long day = TimeUnit.DAYS.toMillis(1);
        long target = TimeUnit.HOURS.toMillis(h) + TimeUnit.MINUTES.toMillis(m) + TimeUnit.SECONDS.toMillis(s);
        // Java's remainder can be negative, so a day is added; the half-day shift then keeps the
        // offset between -12 and +12 hours. Example: with now at 10:00 UTC and a target of
        // 7:00:30, the sum mod a day is 9:00:30. Subtracting 12 h gives -2:59:30, and 10:00
        // shifted by that is 7:00:30.
        long offset = ((target - System.currentTimeMillis()) % day + day + day / 2) % day - day / 2;
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "Test"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(ZONE);
    }

    @Test
    public void formatFileSize() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("1023 Bytes", AppUtils.formatFileSize(1023, app));
        assertEquals("1 KB", AppUtils.formatFileSize(1024, app));
        assertEquals("1023 KB", AppUtils.formatFileSize(1024 * 1024 - 1, app));
        assertEquals("1 MB", AppUtils.formatFileSize(1024 * 1024, app));
        // 1610612736 bytes is 1.5 GB, yet "1 GB" is expected, so the fraction is dropped here.
        assertEquals("1 GB", AppUtils.formatFileSize(1610612736L, app));
    }

    @Test
    public void formatSize() {
        assertEquals("0 B", FileUtils.formatSize(0));
        assertEquals("0 B", FileUtils.formatSize(-5));
        assertEquals("1,023 B", FileUtils.formatSize(1023));
        assertEquals("1 KB", FileUtils.formatSize(1024));
        // Unlike formatFileSize, this one keeps one decimal and groups thousands.
        assertEquals("1.5 KB", FileUtils.formatSize(1536));
        assertEquals("1.5 MB", FileUtils.formatSize(1572864));
    }

    @Test
    public void formatDuration() {
        assertEquals("00:00", DateTimeUtils.formatDuration(0));
        assertEquals("00:59", DateTimeUtils.formatDuration(59999));
        assertEquals("01:05", DateTimeUtils.formatDuration(65000));
        assertEquals("01:02:05", DateTimeUtils.formatDuration(3725000));
    }

    @Test
    public void formatDecimal() {
        // 3.999 gives 3.99, so digits are cut rather than rounded; 0.5 gives no leading zero.
        assertEquals("3.99", AppUtils.formatDecimal(3.999f));
        assertEquals(".50", AppUtils.formatDecimal(0.5f));
        assertEquals("1234.50", AppUtils.formatDecimal(1234.5f));
    }

    @Test
    public void minutesToNextSlot() {
        clockAt(7, 0, 30);
        // The expected minutes fit slots at 8:00 and 20:00, with the spare 30 s dropped. 7:00:30
        // is 59 minutes before 8:00, 8:00:30 is 719 minutes before 20:00, and 21:00:30 is 659
        // minutes before 8:00 the next day.
        assertEquals(59, AppUtils.getMinutesToNextSlot());
        clockAt(8, 0, 30);
        assertEquals(719, AppUtils.getMinutesToNextSlot());
        clockAt(21, 0, 30);
        assertEquals(659, AppUtils.getMinutesToNextSlot());
    }

    @Test
    public void checksumsGroupEqualBytes() {
        ArrayList<FileModel> files = new ArrayList<>();
        for (String name : new String[]{"a", "b", "c", "d"}) {
            // a and b hold the same two bytes, c holds one other byte, and d is empty.
            File file = TestSupport.media("Movies/" + name + ".mp4", name.equals("d") ? new byte[0] : name.equals("c") ? new byte[]{2} : new byte[]{1, 1});
            files.add(new FileModel(name, file.getPath(), name, "", file.length(), false));
        }
        AppUtils.computeChecksums(null, files, new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                return null;
            }
        });
        assertEquals(32, files.get(0).getChecksum().length());
        assertEquals(files.get(0).getChecksum(), files.get(1).getChecksum());
        assertNotEquals(files.get(0).getChecksum(), files.get(2).getChecksum());
        // An empty file gets no checksum.
        assertNull(files.get(3).getChecksum());
    }
}
