/*
 * Robolectric tests of Logger: each message is written through Logger's executor to a file named
 * for today's date in the log folder, and printed under the BatterySocket tag when printToConsole
 * is set or the DISPLAY_LOG preference is on. Adding a day's file when seven already exist removes
 * the least recently modified one.
 */
package app.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.preferences.PreferenceHolder;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.quaritor.smartbattery.zebra.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {
    private final File logs = Logger.getLogDirectory();

    @Before
    public void setUp() throws Exception {
        Device.reset();
        // the app's own start queues a line too: let it land before the folder is emptied
        Logger.executor.submit(() -> { }).get();
        // Empties the folder so that every test starts with no files.
        for (File file : logs.listFiles()) {
            file.delete();
        }
    }

    private static void log(String message, boolean printToConsole) throws Exception {
        Logger.log(message, printToConsole);
        // Waiting on an empty task lets the write queued by log finish first, as long as the
        // executor runs tasks in the order they were queued.
        Logger.executor.submit(() -> { }).get();
    }

    private static long printed(String message) {
        return ShadowLog.getLogsForTag("BatterySocket").stream().filter(item -> item.msg.equals(message)).count();
    }

    @Test
    public void appendsStampedLinesToTheDaysFileAndPrintsWhenAsked() throws Exception {
        log("quiet", false);
        log("forced", true);
        // With DISPLAY_LOG on, even messages logged without printToConsole reach the console.
        PreferenceHolder.preferences.edit().putBoolean("DISPLAY_LOG", true).commit();
        log("shown", false);
        assertEquals(0, printed("quiet"));
        assertEquals(1, printed("forced"));
        assertEquals(1, printed("shown"));

        File today = new File(logs, new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date()) + ".txt");
        List<String> lines = Files.readAllLines(today.toPath());
        assertEquals(3, lines.size());
        // Each line is the timestamp to the millisecond, then " : D : " and the message.
        assertTrue(lines.get(0).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}\\.\\d{3} : D : quiet"));
        assertTrue(lines.get(2).endsWith(" : D : shown"));
    }

    @Test
    public void aNewDaysFileBeyondSevenDeletesTheOldest() throws Exception {
        String[] days = {"2026-01-01.txt", "2026-01-02.txt", "2026-01-03.txt", "2026-01-04.txt",
                "2026-01-05.txt", "2026-01-06.txt", "2026-01-07.txt"};
        for (int i = 0; i < days.length; i++) {
            File day = new File(logs, days[i]);
            day.createNewFile();
            // the oldest by date of change is the fourth
            day.setLastModified(1_000_000_000_000L + (i == 3 ? 0 : (i + 1) * 86_400_000L));
        }
        // The first line of today creates an eighth file, so the oldest by modification time,
        // days[3], is deleted and seven remain.
        log("new day", false);
        String[] left = logs.list();
        Arrays.sort(left);
        assertEquals(7, left.length);
        assertTrue(Arrays.asList(left).containsAll(List.of(days[0], days[1], days[2], days[4], days[5], days[6])));
        assertTrue(!Arrays.asList(left).contains(days[3]));
    }
}
