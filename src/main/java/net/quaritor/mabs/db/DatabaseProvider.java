/*
 * Opens or reuses the one process-wide MABSDatabase and exposes its BatteryDao through the public
 * dao field.
 */
package net.quaritor.mabs.db;

import android.content.Context;

import app.battery.data.BatteryDao;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public final class DatabaseProvider {
	public BatteryDao dao;

	public DatabaseProvider(Context context) {
		MABSDatabase database;
		// Locking on the shared Companion keeps concurrent providers from each building a
		// database, and the application context stops the instance from holding on to a
		// shorter-lived context.
		synchronized (MABSDatabase.Companion) {
			if (MABSDatabase.instance == null) {
				RoomDatabase.Builder<MABSDatabase> builder = Room.databaseBuilder(context.getApplicationContext(),
						MABSDatabase.class, "battery_database.db");
				builder.allowMainThreadQueries();
				builder.fallbackToDestructiveMigration();
				MABSDatabase.instance = builder.build();
			}
			database = MABSDatabase.instance;
		}
		dao = database.getBatteryDao();
	}
}
