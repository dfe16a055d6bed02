/*
 * Binds a BatteryData to a positional INSERT for the battery_data table, so Room can reuse one
 * compiled statement across inserts.
 */
package app.battery.data;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class InsertionAdapter extends EntityInsertionAdapter {
    @Override
    public final String createQuery() {
        // OR REPLACE turns a uniqueness conflict into a replacement of the existing row instead of
        // an error.
        return "INSERT OR REPLACE INTO `battery_data` (`timestamp`,`batteryLevel`,`batteryCurrent`,`batteryVoltage`,`batteryTemperature`,`dQ`,`chargeCount`,`dischargeCount`,`cycleCount`,`estimatedBatteryCapacityDischarge`,`estimatedBatteryCapacityCharge`,`batteryStatus`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    public InsertionAdapter(RoomDatabase database) {
        super(database);
    }

    /**
     * Placeholders are 1-based and follow the column order in createQuery. Ints are widened to
     * long because bindLong is the only integer binder.
     */
    public final void bind(SupportSQLiteStatement statement, Object o) {
        BatteryData batteryData = (BatteryData) o;
        statement.bindLong(1, batteryData.timestamp);
        statement.bindLong(2, (long) batteryData.batteryLevel);
        statement.bindDouble(3, batteryData.batteryCurrent);
        statement.bindLong(4, (long) batteryData.batteryVoltage);
        statement.bindDouble(5, batteryData.batteryTemperature);
        statement.bindLong(6, (long) batteryData.dQ);
        statement.bindLong(7, (long) batteryData.chargeCount);
        statement.bindLong(8, (long) batteryData.dischargeCount);
        statement.bindLong(9, (long) batteryData.cycleCount);
        statement.bindLong(10, (long) batteryData.estimatedBatteryCapacityDischarge);
        statement.bindLong(11, (long) batteryData.estimatedBatteryCapacityCharge);
        String batteryStatus = batteryData.batteryStatus;
        // A null status is bound as SQL NULL, since bindString does not accept null.
        if (batteryStatus == null) {
            statement.bindNull(12);
        } else {
            statement.bindString(12, batteryStatus);
        }
    }
}
