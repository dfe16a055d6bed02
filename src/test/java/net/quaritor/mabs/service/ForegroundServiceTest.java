/*
 * Robolectric tests of ForegroundService and its BatteryDao. The service writes a BatteryData row
 * when it starts and again whenever the battery level changes, summing the charge drawn in
 * between, and on a set tick it estimates capacity from stored dQ values. Tests either let the
 * service's own poller run against the sticky battery intent, or stop it and invoke the poller
 * function directly after setting its counters by reflection, then read the results back through
 * the DAO.
 */
package net.quaritor.mabs.service;

import static android.os.BatteryManager.BATTERY_STATUS_CHARGING;
import static android.os.BatteryManager.BATTERY_STATUS_DISCHARGING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.BatteryManager;

import app.battery.BatteryStatus;
import app.battery.data.BatteryDao;
import app.battery.data.BatteryData;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;

import net.quaritor.mabs.db.DatabaseProvider;
import net.quaritor.mabs.db.MABSDatabase;
import net.quaritor.smartbattery.zebra.Device;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ForegroundServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ForegroundService service;

    @Before
    public void setUp() {
        Device.reset();
        BatteryManager batteryManager = (BatteryManager) app.getSystemService(Context.BATTERY_SERVICE);
        // CURRENT_NOW is in microamperes, so 400000 is the 400 mA that later shows up as dQ steps
        // of 400.
        shadowOf(batteryManager).setIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW, 400000);
        // Smart type 201 at 76 percent, discharging: the state every test starts from unless it
        // sends another.
        Device.send(Device.battery(201, 76, BATTERY_STATUS_DISCHARGING));
    }

    @After
    public void stopPoller() throws InterruptedException {
        // Removing the sticky intent stops any poller still running, so it cannot write into the
        // next test's database.
        Device.removeBattery();
    }

    private BatteryDao dao() {
        return ForegroundService.mABSPatternRepo.dao;
    }

    private static BatteryData row(long timestamp, double current, int dQ, String status) {
        return new BatteryData(timestamp, 50, current, 3900, 25.0, dQ, 0, 0, 0, 0, 0, status);
    }

    /** Stops the service's own poller so that the test drives it tick by tick. */
    private Function0<?> poller() throws InterruptedException {
        // Removing the battery makes the running poller stop; the intent is then sent again so
        // that direct poller calls still find a battery.
        Device.removeBattery();
        Device.send(Device.battery(201, 76, BATTERY_STATUS_DISCHARGING));
        // The poller is a function object kept in a private field, so each invoke runs exactly one
        // tick on the test thread.
        return ReflectionHelpers.getField(service, "poller");
    }

    @Test
    public void storesFirstRowThenARowOnEachLevelChange() throws InterruptedException {
        service = Robolectric.setupService(ForegroundService.class);
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        BatteryData first = dao().getLatest();
        assertEquals(76, first.batteryLevel);
        assertEquals("Discharging", first.batteryStatus);

        Device.send(Device.battery(201, 75, BATTERY_STATUS_DISCHARGING));
        BatteryData change = first;
        // The new level is picked up by the service's own poller thread, so the test checks the
        // DAO up to 50 times, 100 ms apart, about five seconds in all.
        for (int i = 0; i < 50 && change.batteryLevel != 75; i++) {
            Thread.sleep(100);
            change = dao().getLatest();
        }
        assertEquals(75, change.batteryLevel);
        // Going from 76 to 75 while discharging counts one discharge and no charge.
        assertEquals(1, change.dischargeCount);
        assertEquals(0, change.chargeCount);
        // 400 mA drawn on each tick since the last change
        assertTrue(change.dQ < 0 && change.dQ % 400 == 0);
    }

    @Test
    public void pollingStopsWhenTheServiceIsDestroyed() throws InterruptedException {
        Robolectric.buildService(ForegroundService.class).create().destroy();
        Device.send(Device.battery(201, 75, BATTERY_STATUS_DISCHARGING));
        Thread.sleep(600);
        // After destroy no poller runs, so 600 ms later the newest row is still the start-up row
        // at 76.
        assertEquals(76, dao().getLatest().batteryLevel);
    }

    @Test
    public void restoresCountsAndDischargeEstimateFromNewestRow() {
        // A fresh provider lets the test seed the newest row before the service reads it at start.
        new DatabaseProvider(app).dao.insert(new BatteryData(1, 80, 0, 3900, 25.0, 0, 7, 9, 3, 2500, 2700, "Full"));
        service = Robolectric.setupService(ForegroundService.class);
        BatteryData first = dao().getLatest();
        assertEquals(7, first.chargeCount);
        assertEquals(9, first.dischargeCount);
        assertEquals(3, first.cycleCount);
        assertEquals(2500, first.estimatedBatteryCapacityDischarge);
        // Counts and the discharge estimate carry over, but the charge estimate starts again at 0.
        assertEquals(0, first.estimatedBatteryCapacityCharge);
    }

    @Test
    public void hundredChargesAndDischargesMakeOneCycle() throws InterruptedException {
        service = Robolectric.setupService(ForegroundService.class);
        Function0<?> poller = poller();
        ReflectionHelpers.setField(service, "tickCount", 4);
        ReflectionHelpers.setField(service, "chargeCount", 100);
        ReflectionHelpers.setField(service, "dischargeCount", 104);
        // One tick with both counts at 100 or more adds a cycle and takes 100 from each: 100
        // becomes 0 and 104 becomes 4.
        poller.invoke();
        assertEquals(1, (int) ReflectionHelpers.getField(service, "cycleCount"));
        assertEquals(0, (int) ReflectionHelpers.getField(service, "chargeCount"));
        assertEquals(4, (int) ReflectionHelpers.getField(service, "dischargeCount"));
    }

    @Test
    public void estimatesBothCapacitiesFromTheMiddleOfTheStoredDqValues() throws InterruptedException {
        service = Robolectric.setupService(ForegroundService.class);
        Function0<?> poller = poller();
        for (int i = 1; i <= 60; i++) {
            // Sixty charge dQ values from 200 to 12000 and sixty discharge values from -100 to
            // -6000.
            dao().insert(row(i, 500, i * 200, "Charging"));
            dao().insert(row(100 + i, -500, -i * 100, "Discharging"));
        }
        // A single invoke starting from 4499 is the tick on which the estimate runs.
        ReflectionHelpers.setField(service, "tickCount", 4499);
        poller.invoke();
        BatteryData estimate = dao().getLatest();
        // sorted values 27 to 32 of 60: discharge 2800..3300 (mean 3050), charge 5600..6600 (6100)
        assertEquals(16, estimate.estimatedBatteryCapacityDischarge);
        assertEquals(33, estimate.estimatedBatteryCapacityCharge);
        // the tick's partial sum is no level step, so the estimate row is read back as none
        assertEquals(0, estimate.dQ);
    }

    @Test
    public void noEstimateWithTooLittleData() throws InterruptedException {
        service = Robolectric.setupService(ForegroundService.class);
        Function0<?> poller = poller();
        long newest = dao().getLatest().timestamp;
        // 100 values are not enough
        for (int i = 1; i <= 50; i++) {
            dao().insert(row(i, 500, i * 200, "Charging"));
            // Only 40 of these rows are Discharging; the ten marked Full are left out of the
            // discharge values.
            dao().insert(row(100 + i, -500, -i * 100, i <= 40 ? "Discharging" : "Full"));
        }
        ReflectionHelpers.setField(service, "tickCount", 4499);
        poller.invoke();
        // No estimate row was written, so the newest row is still the one stored at start, whose
        // timestamp is later than every seeded row's.
        assertEquals(newest, dao().getLatest().timestamp);
        // more than 100, but fewer than 50 discharges
        for (int i = 51; i <= 70; i++) {
            dao().insert(row(i, 500, i * 200, "Charging"));
        }
        ReflectionHelpers.setField(service, "tickCount", 4499);
        poller.invoke();
        assertEquals(newest, dao().getLatest().timestamp);
    }

    @Test
    public void dqValuesAreTheNewestHundredOfEachDirectionInAscendingOrder() {
        BatteryDao dao = new DatabaseProvider(app).dao;
        for (int i = 1; i <= 110; i++) {
            dao.insert(row(i, 500, i, "Charging"));
            dao.insert(row(1000 + i, -500, -i, "Discharging"));
        }
        // Charge values need Charging status and positive current, discharge values Discharging
        // status and negative current; each of these three rows breaks one rule and is left out.
        dao.insert(row(2000, 0, 9999, "Charging"));
        dao.insert(row(2001, 500, 9998, "Full"));
        dao.insert(row(2002, -500, 9997, "Charging"));
        List<Integer> values = dao.getChargeDqValues();
        assertEquals(200, values.size());
        List<Integer> expected = new ArrayList<>();
        // Expected: the newest hundred discharges, -110 up to -11, then the newest hundred
        // charges, 11 to 110, as one ascending list.
        for (int i = 110; i > 10; i--) {
            expected.add(-i);
        }
        for (int i = 11; i <= 110; i++) {
            expected.add(i);
        }
        assertEquals(expected, values);
    }

    @Test
    public void newestRowIsNullOnAnEmptyTableAndReplacedOnTheSameTimestamp() {
        BatteryDao dao = new DatabaseProvider(app).dao;
        assertNull(dao.getLatest());
        dao.insert(row(1, 500, 10, "Charging"));
        dao.insert(row(2, 500, 20, "Charging"));
        // Same timestamp as the row before, so it replaces that row instead of adding one.
        dao.insert(row(2, -500, 30, "Discharging"));
        BatteryData newest = dao.getLatest();
        assertEquals(2, newest.timestamp);
        assertEquals(30, newest.dQ);
        assertEquals("Discharging", newest.batteryStatus);
        // Clearing all tables goes through the shared database instance.
        MABSDatabase.instance.clearAllTables();
        assertNull(dao.getLatest());
    }

    @Test
    public void capacityOfOtherBatteriesIsTheStoredDischargeEstimate() {
        Device.send(Device.battery(202, 76, BATTERY_STATUS_CHARGING));
        ForegroundService.mABSPatternRepo = new DatabaseProvider(app);
        // Type 202 is not read like 201 here: with no stored row its capacity is -1, and once a
        // row holds a discharge estimate of 2500 the capacity reads 2500.
        assertEquals(-1, new BatteryStatus().getCurrentCapacity());
        dao().insert(new BatteryData(1, 80, 0, 3900, 25.0, 0, 0, 0, 0, 2500, 0, "Full"));
        assertEquals(2500, new BatteryStatus().getCurrentCapacity());
        dao().insert(new BatteryData(2, 80, 0, 3900, 25.0, 0, 0, 0, 0, 25000, 0, "Full"));
        assertEquals(25, new BatteryStatus().getCurrentCapacity());
    }
}
