package net.quaritor.mabs.db;

import android.content.Context;

import app.battery.data.BatteryDao;

import x0.o_2;
import x0.p;

public final class DatabaseProvider {
	public BatteryDao dao;

	public DatabaseProvider(Context context) {
		MABSDatabase database;
		// Locking on the Companion makes sure that concurrent providers build only one database
		// instance.
		synchronized (MABSDatabase.Companion) {
			if (MABSDatabase.instance == null) {
				// The application context is used so the singleton does not hold on to an
				// Activity.
				p.a_2 builder = o_2.a(context.getApplicationContext(),
						MABSDatabase.class, "battery_database.db");
				builder.i = true;
				builder.k_3 = false;
				builder.l = true;
				MABSDatabase.instance = (MABSDatabase) builder.a();
			}
			database = MABSDatabase.instance;
		}
		// Every provider shares the same DAO, because getBatteryDao caches it on the single
		// instance.
		dao = database.getBatteryDao();
	}
}
