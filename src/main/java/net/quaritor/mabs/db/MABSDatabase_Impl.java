/*
 * Implements MABSDatabase on Room for a single table, battery_data, which holds battery readings
 * keyed by timestamp. createOpenHelper gives Room a delegate that creates and drops the table,
 * checks its layout on open and stamps the identity hash into room_master_table. Its onOpen stores
 * the opened database and starts the invalidation tracker built by createInvalidationTracker,
 * which watches battery_data only. getBatteryDao creates one BatteryDaoImpl per database instance
 * on first use. No migrations or auto-migrations are declared, so moving between schema versions
 * relies on the destructive fallback that DatabaseProvider sets on the builder.
 */
package net.quaritor.mabs.db;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.battery.data.BatteryDao;
import app.battery.data.BatteryDaoImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** @noinspection unused */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MABSDatabase_Impl extends MABSDatabase {
    // Volatile so that the unlocked read in getBatteryDao sees a fully built DAO that another
    // thread has published.
    public volatile BatteryDaoImpl batteryDao;

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // No shadow tables or views exist, so both maps are empty and the tracker observes
        // battery_data directly.
        HashMap shadowTablesMap = new HashMap(0);
        HashMap viewTables = new HashMap(0);
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "battery_data");
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The 2 given to the delegate is the schema version, and opening a file stored under a
        // different version leads to migration handling.
        RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // timestamp is the primary key, so two readings with the same timestamp collide,
                // and every other column is NOT NULL and must be supplied.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `battery_data` (`timestamp` INTEGER NOT NULL, `batteryLevel` INTEGER NOT NULL, `batteryCurrent` REAL NOT NULL, `batteryVoltage` INTEGER NOT NULL, `batteryTemperature` REAL NOT NULL, `dQ` INTEGER NOT NULL, `chargeCount` INTEGER NOT NULL, `dischargeCount` INTEGER NOT NULL, `cycleCount` INTEGER NOT NULL, `estimatedBatteryCapacityDischarge` INTEGER NOT NULL, `estimatedBatteryCapacityCharge` INTEGER NOT NULL, `batteryStatus` TEXT NOT NULL, PRIMARY KEY(`timestamp`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 holds the identity hash that Room compares on later opens, and it must
                // equal the first hash string passed at the end of this constructor call.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6cf331eb59e10f59772ababbbac42975')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `battery_data`");
                List callbacks = MABSDatabase_Impl.this.mCallbacks;
                if (callbacks != null) {
                    int _i = 0;

                    for(int _size = callbacks.size(); _i < _size; ++_i) {
                        MABSDatabase_Impl.this.mCallbacks.get(_i);
                    }
                }

            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                List callbacks = MABSDatabase_Impl.this.mCallbacks;
                if (callbacks != null) {
                    int _i = 0;

                    for(int _size = callbacks.size(); _i < _size; ++_i) {
                        MABSDatabase_Impl.this.mCallbacks.get(_i);
                    }
                }

            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is set first, so the database is already usable when invalidation
                // tracking is initialised on this same connection.
                MABSDatabase_Impl.this.mDatabase = _db;
                MABSDatabase_Impl.this.internalInitInvalidationTracker(_db);
                List callbacks = MABSDatabase_Impl.this.mCallbacks;
                if (callbacks != null) {
                    int _i = 0;

                    for(int _size = callbacks.size(); _i < _size; ++_i) {
                        MABSDatabase_Impl.this.mCallbacks.get(_i);
                    }
                }

            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Runs before any migration step, dropping FTS sync triggers from the file.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // The expected layout is rebuilt here column by column and compared with what
                // TableInfo.read finds in the file, so any difference in name, type, nullability
                // or key position fails validation.
                HashMap _columnsBatteryData = new HashMap(12);
                // The arguments are name, SQL type, not-null, primary key position, default value
                // and created-from; timestamp alone has position 1 because it is the only key
                // column.
                _columnsBatteryData.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 1, null, 1));
                _columnsBatteryData.put("batteryLevel", new TableInfo.Column("batteryLevel", "INTEGER", true, 0, null, 1));
                _columnsBatteryData.put("batteryCurrent", new TableInfo.Column("batteryCurrent", "REAL", true, 0, null, 1));
                _columnsBatteryData.put("batteryVoltage", new TableInfo.Column("batteryVoltage", "INTEGER", true, 0, null, 1));
                _columnsBatteryData.put("batteryTemperature", new TableInfo.Column("batteryTemperature", "REAL", true, 0, null, 1));
                _columnsBatteryData.put("dQ", new TableInfo.Column("dQ", "INTEGER", true, 0, null, 1));
                _columnsBatteryData.put("chargeCount", new TableInfo.Column("chargeCount", "INTEGER", true, 0, null, 1));
                _columnsBatteryData.put("dischargeCount", new TableInfo.Column("dischargeCount", "INTEGER", true, 0, null, 1));
                _columnsBatteryData.put("cycleCount", new TableInfo.Column("cycleCount", "INTEGER", true, 0, null, 1));
                _columnsBatteryData.put("estimatedBatteryCapacityDischarge", new TableInfo.Column("estimatedBatteryCapacityDischarge", "INTEGER", true, 0, null, 1));
                _columnsBatteryData.put("estimatedBatteryCapacityCharge", new TableInfo.Column("estimatedBatteryCapacityCharge", "INTEGER", true, 0, null, 1));
                _columnsBatteryData.put("batteryStatus", new TableInfo.Column("batteryStatus", "TEXT", true, 0, null, 1));
                HashSet _foreignKeysBatteryData = new HashSet(0);
                HashSet _indicesBatteryData = new HashSet(0);
                TableInfo _infoBatteryData = new TableInfo("battery_data", _columnsBatteryData, _foreignKeysBatteryData, _indicesBatteryData);
                TableInfo _existingBatteryData = TableInfo.read(_db, "battery_data");
                if (!_infoBatteryData.equals(_existingBatteryData)) {
                    // The message prints both layouts so a mismatch can be diagnosed, and
                    // returning false makes Room reject the open.
                    return new RoomOpenHelper.ValidationResult(false, "battery_data(net.quaritor.mabs.db.MABSData).\n Expected:\n" + _infoBatteryData + "\n Found:\n" + _existingBatteryData);
                } else {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
            }
        }, "6cf331eb59e10f59772ababbbac42975", "1a54c6a6b0cdb67aeec946c30cd3cc1c");
        Context context = config.context;
        String name = config.name;
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = new SupportSQLiteOpenHelper.Configuration(context, name, _openCallback, false, false);
        // The helper comes from whichever factory the builder configured, with the delegate
        // wrapped as its open callback.
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap _typeConvertersMap = new HashMap();
        // BatteryDao is mapped to an empty list, meaning it needs no type converters.
        _typeConvertersMap.put(BatteryDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }


    @Override
    public final BatteryDao getBatteryDao() {
        // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
        // check inside the lock stops two racing threads from each creating one.
        if (this.batteryDao != null) {
            return this.batteryDao;
        } else {
            synchronized (this) {
                if (this.batteryDao == null) {
                    this.batteryDao = new BatteryDaoImpl(this);
                }

                return this.batteryDao;
            }
        }
    }


    @Override
    public final List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // The list is empty, so with version 2 and no migrations an older file cannot be upgraded
        // in place, and the destructive fallback in DatabaseProvider drops and recreates
        // battery_data, losing its rows.
        return Arrays.asList(new Migration[0]);
    }

    @Override
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    public final void clearAllTables() {
        // Empties battery_data in one transaction.
        beginTransaction();
        try {
            getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `battery_data`");
            setTransactionSuccessful();
        } finally {
            // endTransaction rolls back unless setTransactionSuccessful was reached, so a failed
            // delete leaves the rows in place.
            endTransaction();
        }
    }


}
