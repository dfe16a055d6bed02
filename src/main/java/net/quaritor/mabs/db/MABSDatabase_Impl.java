package net.quaritor.mabs.db;

import android.content.Context;

import androidx.activity.m_2;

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

import x0.h_2;
import x0.q_2;

/** @noinspection unused */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MABSDatabase_Impl extends MABSDatabase {
    public volatile BatteryDaoImpl batteryDao;

    @Override
    public final h_2 c() {
        HashMap shadowTablesMap = new HashMap(0);
        HashMap viewTables = new HashMap(0);
        // Only battery_data is tracked for change notifications; no shadow tables or views are
        // registered.
        return new h_2(this, shadowTablesMap, viewTables, "battery_data");
    }

    @Override
    public final b1.c_2 d(x0.b_2 config) {
        // Schema version 2; the identity hash passed below must match the one written into
        // room_master_table, or opening the database fails validation.
        q_2 _openCallback = new q_2(config, new q_2.a_2(2) {
            @Override
            public void a(c1.c_2 _db) {
                // timestamp is the primary key, so two rows with the same timestamp cannot
                // coexist; every column is NOT NULL.
                _db.f("CREATE TABLE IF NOT EXISTS `battery_data` (`timestamp` INTEGER NOT NULL, `batteryLevel` INTEGER NOT NULL, `batteryCurrent` REAL NOT NULL, `batteryVoltage` INTEGER NOT NULL, `batteryTemperature` REAL NOT NULL, `dQ` INTEGER NOT NULL, `chargeCount` INTEGER NOT NULL, `dischargeCount` INTEGER NOT NULL, `cycleCount` INTEGER NOT NULL, `estimatedBatteryCapacityDischarge` INTEGER NOT NULL, `estimatedBatteryCapacityCharge` INTEGER NOT NULL, `batteryStatus` TEXT NOT NULL, PRIMARY KEY(`timestamp`))");
                _db.f("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row id 42 holds the schema identity hash that is compared with the expected hash
                // on later opens.
                _db.f("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6cf331eb59e10f59772ababbbac42975')");
            }

            @Override
            public void b(c1.c_2 _db) {
                // Drops all battery data; runs when existing tables are discarded, so no rows
                // survive this path.
                _db.f("DROP TABLE IF EXISTS `battery_data`");
                List callbacks = MABSDatabase_Impl.this.f;
                if (callbacks != null) {
                    int _i = 0;

                    for(int _size = callbacks.size(); _i < _size; ++_i) {
                        MABSDatabase_Impl.this.f.get(_i);
                    }
                }

            }

            @Override
            public void c(c1.c_2 _db) {
                List callbacks = MABSDatabase_Impl.this.f;
                if (callbacks != null) {
                    int _i = 0;

                    for(int _size = callbacks.size(); _i < _size; ++_i) {
                        MABSDatabase_Impl.this.f.get(_i);
                    }
                }

            }

            @Override
            public void d(c1.c_2 _db) {
                // The open handle must be stored before j(_db) runs, so later work on this
                // database sees the live connection.
                MABSDatabase_Impl.this.a_5 = _db;
                MABSDatabase_Impl.this.j(_db);
                List callbacks = MABSDatabase_Impl.this.f;
                if (callbacks != null) {
                    int _i = 0;

                    for(int _size = callbacks.size(); _i < _size; ++_i) {
                        MABSDatabase_Impl.this.f.get(_i);
                    }
                }

            }

            @Override
            public void e() {
            }

            @Override
            public void f(c1.c_2 _db) {
                m_2.j(_db);
            }

            @Override
            public q_2.b_2 g(c1.c_2 _db) {
                HashMap _columnsBatteryData = new HashMap(12);
                // The fourth argument is the primary key position: 1 for timestamp, 0 for every
                // other column.
                _columnsBatteryData.put("timestamp", new z0.a_2.a_3("timestamp", "INTEGER", true, 1, (String)null, 1));
                _columnsBatteryData.put("batteryLevel", new z0.a_2.a_3("batteryLevel", "INTEGER", true, 0, (String)null, 1));
                _columnsBatteryData.put("batteryCurrent", new z0.a_2.a_3("batteryCurrent", "REAL", true, 0, (String)null, 1));
                _columnsBatteryData.put("batteryVoltage", new z0.a_2.a_3("batteryVoltage", "INTEGER", true, 0, (String)null, 1));
                _columnsBatteryData.put("batteryTemperature", new z0.a_2.a_3("batteryTemperature", "REAL", true, 0, (String)null, 1));
                _columnsBatteryData.put("dQ", new z0.a_2.a_3("dQ", "INTEGER", true, 0, (String)null, 1));
                _columnsBatteryData.put("chargeCount", new z0.a_2.a_3("chargeCount", "INTEGER", true, 0, (String)null, 1));
                _columnsBatteryData.put("dischargeCount", new z0.a_2.a_3("dischargeCount", "INTEGER", true, 0, (String)null, 1));
                _columnsBatteryData.put("cycleCount", new z0.a_2.a_3("cycleCount", "INTEGER", true, 0, (String)null, 1));
                _columnsBatteryData.put("estimatedBatteryCapacityDischarge", new z0.a_2.a_3("estimatedBatteryCapacityDischarge", "INTEGER", true, 0, (String)null, 1));
                _columnsBatteryData.put("estimatedBatteryCapacityCharge", new z0.a_2.a_3("estimatedBatteryCapacityCharge", "INTEGER", true, 0, (String)null, 1));
                _columnsBatteryData.put("batteryStatus", new z0.a_2.a_3("batteryStatus", "TEXT", true, 0, (String)null, 1));
                HashSet _foreignKeysBatteryData = new HashSet(0);
                HashSet _indicesBatteryData = new HashSet(0);
                z0.a_2 _infoBatteryData = new z0.a_2("battery_data", _columnsBatteryData, _foreignKeysBatteryData, _indicesBatteryData);
                z0.a_2 _existingBatteryData = z0.a_2.a(_db, "battery_data");
                // Any difference in column names, types, nullability or key position from the
                // CREATE statement above makes validation fail and reports both the expected and
                // the found layout.
                if (!_infoBatteryData.equals(_existingBatteryData)) {
                    return new q_2.b_2("battery_data(net.quaritor.mabs.db.MABSData).\n Expected:\n" + _infoBatteryData + "\n Found:\n" + _existingBatteryData, false);
                } else {
                    return new q_2.b_2((String)null, true);
                }
            }
        }, "6cf331eb59e10f59772ababbbac42975", "1a54c6a6b0cdb67aeec946c30cd3cc1c");
        Context context = config.a;
        String name = config.b;
        b1.c_2.b_2 _sqliteConfig = new b1.c_2.b_2(context, name, _openCallback);
        return config.c.a(_sqliteConfig);
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> h() {
        HashMap _typeConvertersMap = new HashMap();
        // BatteryDao needs no type converters, so it maps to an empty list.
        _typeConvertersMap.put(BatteryDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }


    @Override
    public final BatteryDao getBatteryDao() {
        // Double-checked locking: the volatile field lets the fast path skip the lock, and the
        // second null check inside the lock stops two threads from each creating a DAO.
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
    public final List e(LinkedHashMap autoMigrationSpecs) {
        // No automatic migrations are declared.
        return Arrays.asList(new y0.a_2[0]);
    }

    @Override
    public final Set<Class<Object>> g() {
        return new HashSet();
    }


}
