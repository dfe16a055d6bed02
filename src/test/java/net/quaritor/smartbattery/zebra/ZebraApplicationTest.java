/*
 * Robolectric tests of the application's onCreate: it creates the log folder, and it starts
 * ForegroundService for smart type 201 but not for type 3.
 */
package net.quaritor.smartbattery.zebra;

import static android.os.BatteryManager.BATTERY_STATUS_CHARGING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import app.logging.Logger;

import java.io.File;

import net.quaritor.mabs.service.ForegroundService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZebraApplicationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Device.reset();
    }

    @Test
    public void makesTheLogsFolderAndStartsTheServiceOnASmartBattery() {
        File logs = Logger.getLogDirectory();
        // The folder is removed first so that the isDirectory check shows onCreate made it.
        logs.delete();
        Device.send(Device.battery(201, 60, BATTERY_STATUS_CHARGING));
        app.onCreate();
        assertTrue(logs.isDirectory());
        // Robolectric records started services instead of running them; the first recorded one
        // must be ForegroundService.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(ForegroundService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void startsNoServiceOnAnotherBattery() {
        // Type 3 is not a smart battery type, so no service start is recorded.
        Device.send(Device.battery(3, 60, BATTERY_STATUS_CHARGING));
        app.onCreate();
        assertNull(shadowOf(app).getNextStartedService());
    }
}
