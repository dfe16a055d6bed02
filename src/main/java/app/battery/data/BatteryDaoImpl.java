/*
 * Implements the battery-sample storage operations on a Room database, running hand-written SQL
 * against the battery_data table. Writes go through the InsertionAdapter's reusable statement
 * inside a transaction. Reads acquire a pooled RoomSQLiteQuery, walk the resulting Cursor and map
 * its columns to Integers or a BatteryData. Every path releases its statement, cursor and query in
 * finally blocks, so pooled resources go back even when binding or reading throws.
 */
package app.battery.data;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;

public final class BatteryDaoImpl implements BatteryDao {
    public final RoomDatabase __db;
    /**
     * Owns the compiled INSERT statement; insert() borrows it with acquire and must hand it back
     * with release.
     */
    public final InsertionAdapter __insertionAdapter;

    public BatteryDaoImpl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapter = new InsertionAdapter(database);
    }

    @Override
    public void insert(BatteryData batteryData) {
        // Guards against running this blocking write inside a suspending transaction.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            InsertionAdapter adapter = this.__insertionAdapter;
            SupportSQLiteStatement statement = adapter.acquire();
            try {
                adapter.bind(statement, batteryData);
                statement.executeInsert();
            } finally {
                // Releasing in finally lets the next insert reuse the statement even if binding or
                // executing throws.
                adapter.release(statement);
            }
            // Without marking success, endTransaction below rolls the insert back instead of
            // committing it.
            this.__db.getOpenHelper().getWritableDatabase().setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public ArrayList<Integer> getChargeDqValues() {
        // Takes up to 100 newest charging rows with positive current and up to 100 newest
        // discharging rows with negative current. UNION ALL keeps duplicate dQ values, and the
        // combined rows are sorted by dQ ascending. For example, 150 charging and 30 discharging
        // rows yield 100 + 30 = 130 values. The trailing 0 is the number of bind arguments.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT*FROM(SELECT dQ FROM battery_data WHERE batteryCurrent > 0 AND batteryStatus == 'Charging' ORDER BY timestamp DESC LIMIT 100) AS charging_data UNION ALL SELECT * FROM ( SELECT dQ FROM battery_data WHERE batteryCurrent < 0 AND batteryStatus == 'Discharging' ORDER BY timestamp DESC LIMIT 100) AS discharging_data ORDER BY dQ", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, query, false, null);
        try {
            // The cursor's row count pre-sizes the list, which holds at most 200 values.
            ArrayList<Integer> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // A NULL dQ is kept as a null element rather than skipped, so the list size always
                // equals the row count.
                Integer num = null;
                if (!cursor.isNull(0)) {
                    num = Integer.valueOf(cursor.getInt(0));
                }
                arrayList.add(num);
            }
            return arrayList;
        } finally {
            // Closing the cursor and releasing the query returns both even if reading throws.
            cursor.close();
            query.release();
        }
    }

    @Override
    public BatteryData getLatest() {
        BatteryData batteryData;
        String str;
        // Only the row with the newest timestamp is read; an empty table yields no row.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM battery_data ORDER BY timestamp DESC LIMIT 1", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, query, false, null);
        try {
            // Column indexes are resolved by name once, before any row is read, and the lookup
            // throws if the result lacks any of these columns.
            int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
            int levelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "batteryLevel");
            int currentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "batteryCurrent");
            int voltageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "batteryVoltage");
            int temperatureIndex = CursorUtil.getColumnIndexOrThrow(cursor, "batteryTemperature");
            int dQIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dQ");
            int chargeCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "chargeCount");
            int dischargeCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dischargeCount");
            int cycleCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cycleCount");
            int capacityDischargeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "estimatedBatteryCapacityDischarge");
            int capacityChargeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "estimatedBatteryCapacityCharge");
            int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "batteryStatus");
            // moveToFirst is false when the table is empty, and the method then returns null.
            if (cursor.moveToFirst()) {
                long timestamp = cursor.getLong(timestampIndex);
                int batteryLevel = cursor.getInt(levelIndex);
                double batteryCurrent = cursor.getDouble(currentIndex);
                int batteryVoltage = cursor.getInt(voltageIndex);
                double batteryTemperature = cursor.getDouble(temperatureIndex);
                int dQ = cursor.getInt(dQIndex);
                int chargeCount = cursor.getInt(chargeCountIndex);
                int dischargeCount = cursor.getInt(dischargeCountIndex);
                int cycleCount = cursor.getInt(cycleCountIndex);
                int capacityDischarge = cursor.getInt(capacityDischargeIndex);
                int capacityCharge = cursor.getInt(capacityChargeIndex);
                // batteryStatus is the only column read with a null check; the numeric columns are
                // read directly.
                if (cursor.isNull(statusIndex)) {
                    str = null;
                } else {
                    str = cursor.getString(statusIndex);
                }
                batteryData = new BatteryData(timestamp, batteryLevel, batteryCurrent, batteryVoltage, batteryTemperature, dQ, chargeCount, dischargeCount, cycleCount, capacityDischarge, capacityCharge, str);
            } else {
                batteryData = null;
            }
            return batteryData;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
