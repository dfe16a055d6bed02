/*
 * Declares insertion, newest-row lookup and recent dQ queries for battery samples.
 */
package app.battery.data;

import java.util.ArrayList;

public interface BatteryDao {
    ArrayList<Integer> getChargeDqValues();

    BatteryData getLatest();

    void insert(BatteryData batteryData);
}
