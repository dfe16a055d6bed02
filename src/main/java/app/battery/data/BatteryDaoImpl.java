package app.battery.data;

import android.database.Cursor;

import androidx.activity.m_2;

import dbutil.CursorUtil;

import java.util.ArrayList;

import sqlite.SqlDatabase;
import sqlite.SqlStatement;

import storage.Database;
import storage.SqlQuery;

public final class BatteryDaoImpl implements BatteryDao {
    public final Database __db;
    public final InsertionAdapter __insertionAdapter;

    public BatteryDaoImpl(Database database) {
        this.__db = database;
        this.__insertionAdapter = new InsertionAdapter(database);
    }

    @Override
    public void insert(BatteryData batteryData) {
        // Write path: checks access, syncs the tracker, and wraps the insert in a transaction so
        // that endTransaction always runs.
        this.__db.assertQueryAllowed();
        Database database = this.__db;
        database.assertAccessAllowed();
        database.assertAccessAllowed();
        SqlDatabase writable = database.getOpenHelper().getWritableDatabase();
        database.tracker.sync(writable);
        // With write-ahead logging, a non-exclusive transaction lets readers proceed during the
        // insert.
        if (writable.isWriteAheadLoggingEnabled()) {
            writable.beginTransactionNonExclusive();
        } else {
            writable.beginTransaction();
        }
        try {
            InsertionAdapter adapter = this.__insertionAdapter;
            adapter.database.assertAccessAllowed();
            // Reuse the shared statement when it is free, otherwise create a new one
            SqlStatement statement;
            // Only one caller may hold the cached statement; a concurrent caller gets a fresh
            // statement instead of sharing bound parameters.
            if (adapter.locked.compareAndSet(false, true)) {
                statement = (SqlStatement) adapter.statement.getValue();
            } else {
                statement = adapter.createStatement();
            }
            try {
                adapter.bind(statement, batteryData);
                statement.executeInsert();
            } finally {
                // Releases the statement even when binding or executing throws, so the shared one
                // is unlocked again.
                adapter.release(statement);
            }
            // Marking success before endTransaction commits; if an exception skips this line, the
            // transaction rolls back.
            this.__db.getOpenHelper().getWritableDatabase().setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public ArrayList getChargeDqValues() {
        // Returns up to 100 latest charging dQ values (positive current) and up to 100 latest
        // discharging ones (negative current), at most 200 in ascending dQ order. Rows with zero
        // current or any other status are left out.
        SqlQuery query = SqlQuery.acquire("SELECT*FROM(SELECT dQ FROM battery_data WHERE batteryCurrent > 0 AND batteryStatus == 'Charging' ORDER BY timestamp DESC LIMIT 100) AS charging_data UNION ALL SELECT * FROM ( SELECT dQ FROM battery_data WHERE batteryCurrent < 0 AND batteryStatus == 'Discharging' ORDER BY timestamp DESC LIMIT 100) AS discharging_data ORDER BY dQ", 0);
        this.__db.assertQueryAllowed();
        Database database = this.__db;
        Cursor cursor = m_2.x(database, query);
        try {
            // Presized to the row count; a null dQ is kept as a null element.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                Integer num = null;
                if (!cursor.isNull(0)) {
                    num = Integer.valueOf(cursor.getInt(0));
                }
                arrayList.add(num);
            }
            return arrayList;
        } finally {
            // Closes the cursor and returns the query to its pool even when reading throws.
            cursor.close();
            query.release();
        }
    }

    @Override
    public BatteryData getLatest() {
        BatteryData batteryData;
        String str;
        // Only the newest row by timestamp is read.
        SqlQuery query = SqlQuery.acquire("SELECT * FROM battery_data ORDER BY timestamp DESC LIMIT 1", 0);
        this.__db.assertQueryAllowed();
        Database database = this.__db;
        Cursor cursor = m_2.x(database, query);
        try {
            int timestampIndex = CursorUtil.columnIndex(cursor, "timestamp");
            int levelIndex = CursorUtil.columnIndex(cursor, "batteryLevel");
            int currentIndex = CursorUtil.columnIndex(cursor, "batteryCurrent");
            int voltageIndex = CursorUtil.columnIndex(cursor, "batteryVoltage");
            int temperatureIndex = CursorUtil.columnIndex(cursor, "batteryTemperature");
            int dQIndex = CursorUtil.columnIndex(cursor, "dQ");
            int chargeCountIndex = CursorUtil.columnIndex(cursor, "chargeCount");
            int dischargeCountIndex = CursorUtil.columnIndex(cursor, "dischargeCount");
            int cycleCountIndex = CursorUtil.columnIndex(cursor, "cycleCount");
            int capacityDischargeIndex = CursorUtil.columnIndex(cursor, "estimatedBatteryCapacityDischarge");
            int capacityChargeIndex = CursorUtil.columnIndex(cursor, "estimatedBatteryCapacityCharge");
            int statusIndex = CursorUtil.columnIndex(cursor, "batteryStatus");
            // An empty table yields null instead of a record.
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
                // A null status column reaches the constructor, which rejects null.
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
