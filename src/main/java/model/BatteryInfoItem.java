/*
 * Pairs a display label with text read from a BatteryStatus, choosing the getter by matching the
 * label against a fixed set of names.
 */
package model;

import app.battery.BatteryStatus;

/**
 * One row of the battery info list: a label and the value read for it from the battery status.
 */
public final class BatteryInfoItem {

    public final String label;
    public final String value;

    public BatteryInfoItem(String label, BatteryStatus status) {
        this.label = label;
        // The value is read only once, here, so an item is a snapshot; showing fresher readings
        // needs new items built from a new status.
        this.value = read(label, status);
    }

    /**
     * Matches the exact label text, case and spacing included: an unknown label yields an empty
     * string, and a null label makes the string switch throw NullPointerException.
     */
    private static String read(String label, BatteryStatus status) {
        switch (label) {
            case "Battery type":
                return status.describePowerPrecision();
            case "Manufacture Date":
                return status.getManufactureDate();
            case "Part Number":
                return status.getPartNumber();
            case "Serial Number":
                return status.getSerialNumber();
            case "Rated Capacity":
                // String.valueOf turns numeric getters into plain decimal text, for example 3000
                // becomes "3000"; type, date, part and serial numbers and decommission status
                // already come back as text.
                return String.valueOf(status.getRatedCapacity());
            case "Decommission Status":
                return status.getDecommissionStatus();
            case "Cycle Count":
                return String.valueOf(status.getBatteryUsage());
            case "Current Capacity":
                return String.valueOf(status.getCurrentCapacity());
            case "Current Charge":
                return String.valueOf(status.getRemainingCharge());
            case "Health Percentage":
                return String.valueOf(status.getHealthPercentage());
            case "Time to Full":
                return String.valueOf(status.getTimeToFull());
            case "Time to Empty":
                return String.valueOf(status.getTimeToEmpty());
            case "Total Cumulative Charge":
                return String.valueOf(status.getTotalCumulativeCharge());
            case "Base Cumulative Charge":
                return String.valueOf(status.getBaseCumulativeCharge());
            case "Seconds Since First Use":
                return String.valueOf(status.getSecondsSinceFirstUse());
            default:
                return "";
        }
    }
}
