package net.quaritor.smartbattery.zebra;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;

import app.preferences.PreferenceHolder;

import java.util.Map;

import net.quaritor.mabs.db.MABSDatabase;
import net.quaritor.xtsocket.ipc.services.ConnectionService;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test helper: plays the device's part (its sticky battery state) and clears the app's shared
 * state that outlives one test.
 */
public final class Device {

    public static Intent battery(int type, int level, int status) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("battery_type", type)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_STATUS, status);
    }

    public static void send(Intent battery) {
        // Sticky, so a later registerReceiver with a null receiver returns this intent, as
        // BatteryBase reads it.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
    }

    /** Takes the sticky battery state away; a service poller still running stops on it. */
    public static void removeBattery() throws InterruptedException {
        Map<String, Intent> sticky = ReflectionHelpers.getField(
                shadowOf(ShadowInstrumentation.getInstrumentation()), "stickyIntents");
        sticky.clear();
        Thread.sleep(600);
    }

    public static void reset() {
        // commit, not apply, so the cleared preferences are written before the test goes on.
        PreferenceHolder.preferences.edit().clear().commit();
        MABSDatabase.instance = null;
        ConnectionService.connections.clear();
    }
}
