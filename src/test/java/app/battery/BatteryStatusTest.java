/*
 * Robolectric tests of BatteryStatus that publish a sticky battery intent through Device and then
 * read it back through a newly built BatteryStatus. They pin down which battery types count as
 * smart, how decommission codes, dates and median keys are rendered, and how non-smart batteries
 * fall back on the capacity estimate stored by the foreground service.
 */
package app.battery;

import static android.os.BatteryManager.BATTERY_STATUS_DISCHARGING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import app.battery.data.BatteryData;

import net.quaritor.mabs.db.DatabaseProvider;
import net.quaritor.mabs.service.ForegroundService;
import net.quaritor.smartbattery.zebra.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BatteryStatusTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Clears preferences, the database instance and connections so that state from an earlier
        // test cannot leak in.
        Device.reset();
    }

    /**
     * Sends the intent first and only then builds the status, so the new object sees this battery
     * state.
     */
    private static BatteryStatus status(Intent battery) {
        Device.send(battery);
        return new BatteryStatus();
    }

    private static BatteryStatus type(int type) {
        return status(Device.battery(type, 60, BATTERY_STATUS_DISCHARGING));
    }

    @Test
    public void smartTypesAndTheirPowerPrecision() {
        assertEquals("PowerPrecision+", type(201).describePowerPrecision());
        assertTrue(type(201).isSmartBattery());
        assertEquals("PowerPrecision", type(202).describePowerPrecision());
        assertTrue(type(202).isSmartBattery());
        assertEquals("PowerPrecision", type(206).describePowerPrecision());
        assertTrue(type(206).isSmartBattery());
        // Type 1 is none of 201, 202 and 206, so it gets an empty description and is not smart.
        assertEquals("", type(1).describePowerPrecision());
        assertFalse(type(1).isSmartBattery());
    }

    @Test
    public void decommissionStatus() {
        String[] expected = {"Good", "Decommissioned", "Unknown", ""};
        for (int i = 0; i < expected.length; i++) {
            // Codes 0 to 3 map in order to Good, Decommissioned, Unknown and, for code 3, an empty
            // string.
            assertEquals(expected[i], status(Device.battery(201, 60, 0).putExtra("battery_decommission", i)).getDecommissionStatus());
        }
    }

    @Test
    public void otherBatteriesDeriveHealthAndChargeFromTheStoredEstimate() {
        BatteryManager batteryManager = (BatteryManager) app.getSystemService(Context.BATTERY_SERVICE);
        shadowOf(batteryManager).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 40);
        ForegroundService.mABSPatternRepo = new DatabaseProvider(app);
        BatteryStatus status = status(Device.battery(202, 40, BATTERY_STATUS_DISCHARGING).putExtra("ratedcapacity", 3000));
        // No estimate is stored yet, so both readings are -1.
        assertEquals(-1, status.getHealthPercentage());
        assertEquals(-1, status.getRemainingCharge());

        ForegroundService.mABSPatternRepo.dao.insert(new BatteryData(1, 40, 0, 3900, 25.0, 0, 0, 0, 0, 2400, 0, "Discharging"));
        // With the stored discharge estimate of 2400 against the rated 3000, health is 2400/3000 =
        // 80 percent, and charge is 40 percent of 2400 = 960.
        assertEquals(80, status.getHealthPercentage());
        assertEquals(960, status.getRemainingCharge());
    }

    @Test
    public void medianReadsAndBatteryUsage() {
        BatteryStatus status = status(Device.battery(1, 60, 0)
                .putExtra("total_cumulative_charge", 90000).putExtra("present_capacity", 2000));
        assertEquals(90000, status.readMedianValue("totCumChg"));
        assertEquals(2000, status.readMedianValue("curCap"));
        // Keys it does not know read as 0, not -1.
        assertEquals(0, status.readMedianValue("unknown"));
        // no rated capacity: the usage is unknown
        assertEquals(-1, status.getBatteryUsage());
        // Type 206 reports the usage count straight from battery_usage_numb.
        assertEquals(112, status(Device.battery(206, 60, 0).putExtra("battery_usage_numb", 112)).getBatteryUsage());
    }

    @Test
    public void manufactureDateInBothForms() {
        // An eight-digit date gains dashes, a dashed date passes through, and other text such as
        // n/a comes back unchanged.
        assertEquals("2024-03-07", status(Device.battery(201, 60, 0).putExtra("mfd", "20240307")).getManufactureDate());
        assertEquals("2023-11-30", status(Device.battery(201, 60, 0).putExtra("mfd", "2023-11-30")).getManufactureDate());
        assertEquals("n/a", status(Device.battery(201, 60, 0).putExtra("mfd", "n/a")).getManufactureDate());
    }
}
