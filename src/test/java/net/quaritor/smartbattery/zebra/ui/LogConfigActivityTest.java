/*
 * Tests the log configuration screen under Robolectric. Submitting a radio choice writes the
 * button id, end time and display flag into PreferenceHolder's preferences, and schedules or
 * clears an alarm that later turns logging off. Saving debug logs writes one zip into Downloads
 * and announces it with a toast, and below API 29 it asks for storage permission first. All tests
 * share the preferences, the alarm manager's shadow and the SDK_INT field, which one test
 * overrides and the @After hook restores.
 */
package net.quaritor.smartbattery.zebra.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;

import app.battery.data.BatteryData;
import app.logging.Logger;
import app.preferences.PreferenceHolder;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import net.quaritor.mabs.db.DatabaseProvider;
import net.quaritor.smartbattery.zebra.Device;
import net.quaritor.smartbattery.zebra.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LogConfigActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceHolder.preferences;
    /**
     * Captured when the test instance is built, so restoreSdk can put back the value that
     * belowApi29TheStoragePermissionIsAskedFirst overrides; without it, later tests in the same
     * run could see API 28.
     */
    private final int sdk = Build.VERSION.SDK_INT;

    @Before
    public void setUp() {
        // Each test starts from Device's reset state.
        Device.reset();
    }

    @After
    public void restoreSdk() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Checks the radio by id and then calls the submit handler directly with a null view, so the
     * handler sees that button as the group's checked choice.
     */
    private static void submit(LogConfigActivity activity, int radio) {
        ((RadioButton) activity.findViewById(radio)).setChecked(true);
        activity.onClickSubmitBtn(null);
    }

    @Test
    public void eachModeIsStoredWithItsAlarm() {
        LogConfigActivity activity = Robolectric.setupActivity(LogConfigActivity.class);
        // Taken before the submit so the stored end can be bounded on both sides: with before =
        // 1,000 the end must be at least 3,601,000 and at most the current time plus 3,600,000.
        long before = System.currentTimeMillis();
        submit(activity, R.id.radio_one_hour);
        long end = prefs.getLong("LOG_END_TIME", 0);
        assertTrue(end >= before + 3_600_000 && end <= System.currentTimeMillis() + 3_600_000);
        assertEquals(R.id.radio_one_hour, prefs.getInt("CONFIG_BUTTON_ID ", 0));
        assertTrue(prefs.getBoolean("DISPLAY_LOG", false));
        // The scheduled alarm fires exactly at the stored end time.
        assertEquals(end, alarms().peekNextScheduledAlarm().triggerAtTime);

        // "Always" stores -1 as the end and leaves no pending alarm, so the one-hour alarm set
        // above is gone.
        submit(activity, R.id.radio_always);
        assertEquals(R.id.radio_always, prefs.getInt("CONFIG_BUTTON_ID ", 0));
        assertEquals(-1, prefs.getLong("LOG_END_TIME", 0));
        assertTrue(prefs.getBoolean("DISPLAY_LOG", false));
        assertNull(alarms().peekNextScheduledAlarm());

        // Disabling stores -1 for the button id as well and turns the display flag off.
        submit(activity, R.id.radio_disable);
        assertEquals(-1, prefs.getInt("CONFIG_BUTTON_ID ", 0));
        assertEquals(-1, prefs.getLong("LOG_END_TIME", 0));
        assertFalse(prefs.getBoolean("DISPLAY_LOG", true));

        ((RadioGroup) activity.findViewById(R.id.radio_log_config_group)).clearCheck();
        prefs.edit().putBoolean("DISPLAY_LOG", true).commit();
        activity.onClickSubmitBtn(null);
        assertTrue(prefs.getBoolean("DISPLAY_LOG", false));
        assertEquals(-1, prefs.getInt("CONFIG_BUTTON_ID ", 0));
    }

    @Test
    public void theSavedModeIsCheckedAndDisabledWhenNone() {
        // With no saved button id the disable radio is checked; after saving the one-day id, a new
        // screen checks that radio instead.
        assertTrue(((RadioButton) Robolectric.setupActivity(LogConfigActivity.class).findViewById(R.id.radio_disable)).isChecked());
        prefs.edit().putInt("CONFIG_BUTTON_ID ", R.id.radio_one_day).commit();
        assertTrue(((RadioButton) Robolectric.setupActivity(LogConfigActivity.class).findViewById(R.id.radio_one_day)).isChecked());
    }

    @Test
    public void theAlarmEndsTimedLoggingAndTheScreenShowsDisabled() {
        LogConfigActivity activity = Robolectric.setupActivity(LogConfigActivity.class);
        submit(activity, R.id.radio_one_hour);
        // Firing the alarm only queues its delivery; idling the main looper runs the receiver
        // before the checks.
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        ShadowLooper.idleMainLooper();
        assertFalse(prefs.getBoolean("DISPLAY_LOG", true));
        assertEquals(-1, prefs.getInt("CONFIG_BUTTON_ID ", 0));
        assertEquals(-1, prefs.getLong("LOG_END_TIME", 0));
        // The screen that is already open updates its radio, not just the preferences.
        assertTrue(((RadioButton) activity.findViewById(R.id.radio_disable)).isChecked());
    }

    /** Waits for the zip's STATUS_ZIP broadcast to reach the screen, and lists the zip's entries. */
    private static List<String> savedZip() throws Exception {
        // Polls at most 100 times with 50 ms sleeps, about 5 s in all, idling the main looper each
        // time so the broadcast can reach the screen; the loop stops as soon as a toast appears.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Debug logs saved to Downloads", ShadowToast.getTextOfLatestToast());
        File[] zips = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles();
        // Exactly one file is expected in Downloads, so a second save in the same test would fail
        // this check.
        assertEquals(1, zips.length);
        // The name is "xts_" followed by a date and a time to the minute, e.g.
        // xts_2024-03-07_14-05.zip.
        assertTrue(zips[0].getName().matches("xts_\\d{4}-\\d{2}-\\d{2}_\\d{2}-\\d{2}\\.zip"));
        List<String> entries = new ArrayList<>();
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zips[0]))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                entries.add(entry.getName());
            }
        }
        return entries;
    }

    @Test
    public void savesTheLogsAndTheDatabaseIntoDownloads() throws Exception {
        // Writes one BatteryData row through the dao, so the database has a row before the zip is
        // made.
        new DatabaseProvider(app).dao.insert(new BatteryData(1, 80, 0, 3900, 25.0, 0, 0, 0, 0, 0, 0, "Full"));
        Logger.log("before the zip", false);
        // get() blocks until the executor has run this empty task, which gives the log line queued
        // just before it time to be written.
        Logger.executor.submit(() -> { }).get();
        LogConfigActivity activity = Robolectric.setupActivity(LogConfigActivity.class);
        activity.saveDebugLogs(null);
        List<String> entries = savedZip();
        assertTrue(entries.contains("Logs/"));
        // The log file inside the zip's Logs folder is named by date.
        assertTrue(entries.stream().anyMatch(name -> name.matches("Logs/\\d{4}-\\d{2}-\\d{2}\\.txt")));
        assertTrue(entries.contains("battery_database.db"));
    }

    @Test
    public void belowApi29TheStoragePermissionIsAskedFirst() throws Exception {
        // Forces API 28; restoreSdk puts the real value back after the test.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        LogConfigActivity activity = Robolectric.setupActivity(LogConfigActivity.class);
        activity.saveDebugLogs(null);
        // The first call asks for permission instead of saving.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // after a refusal the rationale comes first, and its button asks again
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        // A new screen is built after the rationale flag is set.
        activity = Robolectric.setupActivity(LogConfigActivity.class);
        activity.saveDebugLogs(null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // While the rationale dialog is showing, no permission has been requested yet.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Nothing is saved, and so no toast is shown, until the request is answered.
        assertNull(ShadowToast.getTextOfLatestToast());

        // A grant result of 0 is PackageManager.PERMISSION_GRANTED, and answering request code 1
        // with it lets the save go ahead.
        activity.onRequestPermissionsResult(1, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {0});
        assertTrue(savedZip().contains("Logs/"));
    }
}
