/*
 * Tests the main screen under Robolectric, after setUp sends a battery broadcast carrying serial,
 * part number, manufacture date and rated capacity. The screen shows device and battery details.
 * HostConfig names a missing manifest meta-data key. The connection label, colour and icon follow
 * connect and disconnect broadcasts only while the screen is started. Five quick taps on either
 * title open a hidden screen, and a saved log mode is applied again when the screen starts.
 */
package net.quaritor.smartbattery.zebra.ui;

import static android.os.BatteryManager.BATTERY_STATUS_CHARGING;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import alarm.AlarmScheduler;

import app.logging.HostConfig;
import app.preferences.PreferenceHolder;
import app.viewmodel.MainViewModel;

import net.quaritor.smartbattery.zebra.Device;
import net.quaritor.smartbattery.zebra.R;
import net.quaritor.xtsocket.error.build.MetadataNotFoundException;
import net.quaritor.xtsocket.ipc.services.ConnectionService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Device.reset();
        // Sent before any activity is built, so each screen reads these extras when it starts.
        Device.send(Device.battery(201, 60, BATTERY_STATUS_CHARGING)
                .putExtra("serialnumber", "T4590112")
                .putExtra("partnumber", "BT-000442-50")
                .putExtra("mfd", "20240307")
                .putExtra("ratedcapacity", 3000));
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void showsTheDeviceAndBatteryDetails() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals("Model: " + Build.MODEL, text(activity, R.id.device_model));
        assertEquals("OS Version: " + Build.VERSION.RELEASE, text(activity, R.id.os_version));
        assertEquals("Manufacturer: " + Build.MANUFACTURER, text(activity, R.id.device_manufacturer));
        assertEquals("Serial Number: T4590112", text(activity, R.id.serial_no));
        assertEquals("Part Number: BT-000442-50", text(activity, R.id.part_no));
        // The manufacture date extra "20240307" is shown with dashes as 2024-03-07.
        assertEquals("Manufacture Date: 2024-03-07", text(activity, R.id.mfd_date));
        // The rated capacity is shown with an "mAh" suffix.
        assertEquals("Rated Capacity: 3000 mAh", text(activity, R.id.rated_capacity));
        assertEquals("App Version: 1 Build 0.3", text(activity, R.id.app_version));
        assertEquals("XTS Version: net.quaritor.smartbattery.zebra:2024.0.3.39", text(activity, R.id.xts_version));
    }

    @Test
    public void aMissingMetaDataKeyIsNamed() {
        // The package's own mutable meta-data bundle, so removing a key changes what HostConfig
        // reads.
        Bundle metaData = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        // Removals add up: on the second pass both keys are gone, and the message must still name
        // "xts_host".
        for (String key : new String[] {"xts_type", "xts_host"}) {
            metaData.remove(key);
            try {
                HostConfig.getHostId();
                // fail() throws an AssertionError, which the catch of Exception below does not
                // take, so a call that does not throw fails the test.
                fail();
            } catch (Exception e) {
                assertTrue(e instanceof MetadataNotFoundException);
                assertTrue(e.getMessage().contains(key));
            }
        }
    }

    @Test
    public void connectionStatusFollowsTheBroadcastsWhileStarted() {
        // The controller is kept so the lifecycle can be driven later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        TextView status = activity.findViewById(R.id.conn_status);
        ImageView icon = activity.findViewById(R.id.conn_status_icon);
        assertEquals("Disconnected", status.getText().toString());
        assertEquals(app.getColor(R.color.red), status.getCurrentTextColor());
        assertEquals(R.drawable.ic_device_disconnected, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // The broadcast is delivered only when the main looper is idled.
        app.sendBroadcast(new Intent("soti.xtsocket.ipc.conn.CONNECTED"));
        ShadowLooper.idleMainLooper();
        assertEquals("Connected", status.getText().toString());
        assertEquals(app.getColor(R.color.lime), status.getCurrentTextColor());
        assertEquals(R.drawable.ic_device_connected, shadowOf(icon.getDrawable()).getCreatedFromResId());

        app.sendBroadcast(new Intent("soti.xtsocket.ipc.conn.DISCONNECTED"));
        ShadowLooper.idleMainLooper();
        assertEquals("Disconnected", status.getText().toString());

        // After pause and stop no MainViewModel receiver is registered, so connection broadcasts
        // sent while stopped are not seen.
        controller.pause().stop();
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().noneMatch(w -> w.broadcastReceiver instanceof MainViewModel));
        // Adding a connection while stopped and then starting again shows "Connected" without any
        // broadcast, so starting reads the current connection list.
        ConnectionService.connections.add(new Object());
        controller.start().resume();
        assertEquals("Connected", status.getText().toString());
    }

    @Test
    public void fiveTapsWithinFiveSecondsOpenTheHiddenScreens() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        for (int i = 0; i < 5; i++) {
            activity.findViewById(R.id.battery_info_title).performClick();
        }
        // getNextStartedActivity removes the intent it returns, so each check sees only the taps
        // since the one before.
        assertEquals(BatteryInfoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        for (int i = 0; i < 5; i++) {
            activity.findViewById(R.id.socket_info_title).performClick();
        }
        assertEquals(LogConfigActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Four taps, then a 5 s jump of the main looper's clock, then a fifth tap: the five taps
        // do not fall within five seconds, so no screen opens.
        for (int i = 0; i < 4; i++) {
            activity.findViewById(R.id.battery_info_title).performClick();
        }
        ShadowLooper.idleMainLooper(5, SECONDS);
        activity.findViewById(R.id.battery_info_title).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aSavedLogModeIsResumedOnStart() {
        // The "always" mode turns the display flag on without needing an end time.
        PreferenceHolder.preferences.edit().putInt("CONFIG_BUTTON_ID ", R.id.radio_always).commit();
        Robolectric.setupActivity(MainActivity.class);
        assertTrue(PreferenceHolder.preferences.getBoolean("DISPLAY_LOG", false));

        long end = System.currentTimeMillis() + 60_000;
        // clear() in the same editor runs before the puts, so each case starts from only these
        // keys; an end 60 s ahead is resumed with an alarm at that end.
        PreferenceHolder.preferences.edit().clear().putInt("CONFIG_BUTTON_ID ", R.id.radio_one_hour).putLong("LOG_END_TIME", end).commit();
        Robolectric.setupActivity(MainActivity.class);
        assertTrue(PreferenceHolder.preferences.getBoolean("DISPLAY_LOG", false));
        assertEquals(end, alarms().peekNextScheduledAlarm().triggerAtTime);

        // An end time of 1 ms after the epoch is already past, so logging is turned off and no
        // alarm is set.
        PreferenceHolder.preferences.edit().clear().putInt("CONFIG_BUTTON_ID ", R.id.radio_one_day).putLong("LOG_END_TIME", 1).commit();
        Robolectric.setupActivity(MainActivity.class);
        assertFalse(PreferenceHolder.preferences.getBoolean("DISPLAY_LOG", false));
        assertNull(alarms().peekNextScheduledAlarm());
    }
}
