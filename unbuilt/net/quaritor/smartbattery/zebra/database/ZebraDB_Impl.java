/*
 * Backs ZebraDB with one table, InitInfo, whose rows hold an autoincrementing id and non-null
 * uniqueId and parameters text. In the callback built by d, a issues the CREATE and INSERT
 * statements through _db.f and b drops the table. The callback's d stores _db in a_5 and passes it
 * to j. Its g compares an expected three-column layout with the one z0.a_2.a reads for InitInfo.
 * getInitInfoDao lazily creates one InitInfoDaoImpl per database instance, and the outer e and g
 * return empty collections.
 */
package net.quaritor.smartbattery.zebra.database;

import android.content.Context;

import androidx.activity.m_2;

import initdata.InitInfoDao;
import initdata.InitInfoDaoImpl;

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
public final class ZebraDB_Impl extends ZebraDB {
    // Volatile so that the unlocked first read in getInitInfoDao sees a DAO fully built by another
    // thread.
    public volatile InitInfoDaoImpl initInfoDao;

    @Override
    public final h_2 c() {
        HashMap shadowTablesMap = new HashMap(0);
        HashMap viewTables = new HashMap(0);
        // Both maps are empty, and InitInfo is the only table name passed.
        return new h_2(this, shadowTablesMap, viewTables, "InitInfo");
    }

    @Override
    public final b1.c_2 d(x0.b_2 config) {
        q_2 _openCallback = new q_2(config, new q_2.a_2(1) {
            @Override
            public void a(c1.c_2 _db) {
                // AUTOINCREMENT makes SQLite hand out ids that are never reused, even after rows
                // are deleted.
                _db.f("CREATE TABLE IF NOT EXISTS `InitInfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uniqueId` TEXT NOT NULL, `parameters` TEXT NOT NULL)");
                _db.f("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The hash written to row 42 matches the first hash string passed along with the
                // callback.
                _db.f("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f6f34f6b193fc5ec4dbc307c3c621a67')");
            }

            @Override
            public void b(c1.c_2 _db) {
                _db.f("DROP TABLE IF EXISTS `InitInfo`");
                List callbacks = ZebraDB_Impl.this.f;
                if (callbacks != null) {
                    int _i = 0;

                    for(int _size = callbacks.size(); _i < _size; ++_i) {
                        ZebraDB_Impl.this.f.get(_i);
                    }
                }

            }

            @Override
            public void c(c1.c_2 _db) {
                List callbacks = ZebraDB_Impl.this.f;
                if (callbacks != null) {
                    int _i = 0;

                    for(int _size = callbacks.size(); _i < _size; ++_i) {
                        ZebraDB_Impl.this.f.get(_i);
                    }
                }

            }

            @Override
            public void d(c1.c_2 _db) {
                // a_5 is assigned before j is called with the same _db.
                ZebraDB_Impl.this.a_5 = _db;
                ZebraDB_Impl.this.j(_db);
                List callbacks = ZebraDB_Impl.this.f;
                if (callbacks != null) {
                    int _i = 0;

                    for(int _size = callbacks.size(); _i < _size; ++_i) {
                        ZebraDB_Impl.this.f.get(_i);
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
                HashMap _columnsInitInfo = new HashMap(3);
                // id alone gets 1 in the fourth argument, matching its PRIMARY KEY in the CREATE
                // statement, while the text columns get 0.
                _columnsInitInfo.put("id", new z0.a_2.a_3("id", "INTEGER", true, 1, (String)null, 1));
                _columnsInitInfo.put("uniqueId", new z0.a_2.a_3("uniqueId", "TEXT", true, 0, (String)null, 1));
                _columnsInitInfo.put("parameters", new z0.a_2.a_3("parameters", "TEXT", true, 0, (String)null, 1));
                HashSet _foreignKeysInitInfo = new HashSet(0);
                HashSet _indicesInitInfo = new HashSet(0);
                z0.a_2 _infoInitInfo = new z0.a_2("InitInfo", _columnsInitInfo, _foreignKeysInitInfo, _indicesInitInfo);
                z0.a_2 _existingInitInfo = z0.a_2.a(_db, "InitInfo");
                // A mismatch returns false with both layouts in the message; here the argument
                // order is message first, then flag.
                if (!_infoInitInfo.equals(_existingInitInfo)) {
                    return new q_2.b_2("InitInfo(net.quaritor.smartbattery.zebra.database.entities.InitInfo).\n Expected:\n" + _infoInitInfo + "\n Found:\n" + _existingInitInfo, false);
                } else {
                    return new q_2.b_2((String)null, true);
                }
            }
        }, "f6f34f6b193fc5ec4dbc307c3c621a67", "39cd4acd477a28a8cdaccdb9d086e708");
        Context context = config.a;
        String name = config.b;
        b1.c_2.b_2 _sqliteConfig = new b1.c_2.b_2(context, name, _openCallback);
        // Returns the result of config.c.a on a configuration holding the context, the name and
        // this callback.
        return config.c.a(_sqliteConfig);
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> h() {
        HashMap _typeConvertersMap = new HashMap();
        _typeConvertersMap.put(InitInfoDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public final InitInfoDao getInitInfoDao() {
        // This is the same double-checked pattern as the DAO getter in MABSDatabase_Impl: the lock
        // is taken only while the field is still null, and the inner check stops two racing
        // threads from each creating a DAO.
        if (this.initInfoDao != null) {
            return this.initInfoDao;
        } else {
            synchronized (this) {
                if (this.initInfoDao == null) {
                    this.initInfoDao = new InitInfoDaoImpl(this);
                }

                return this.initInfoDao;
            }
        }
    }


    @Override
    public final List e(LinkedHashMap autoMigrationSpecs) {
        return Arrays.asList(new y0.a_2[0]);
    }

    @Override
    public final Set<Class<Object>> g() {
        return new HashSet();
    }


}
