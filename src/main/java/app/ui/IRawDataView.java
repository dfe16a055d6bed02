package app.ui;

import java.util.ArrayList;

import model.BatteryInfoItem;

/**
 * The battery info screen, which lists the battery's readings.
 */
public interface IRawDataView {
    /**
     * Receives the whole list at once, one item per row.
     */
    void showBatteryInfo(ArrayList<BatteryInfoItem> batteryInfo);
}
