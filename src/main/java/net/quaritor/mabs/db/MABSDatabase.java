package net.quaritor.mabs.db;

import app.battery.data.BatteryDao;

import androidx.room.RoomDatabase;

/**
 * MABSDatabase is a database class to store battery data.
 */
public abstract class MABSDatabase extends RoomDatabase {

	public static final Companion Companion = new Companion();
	public abstract BatteryDao getBatteryDao();

	public static final class Companion {
    }

	/**
	 * Shared database handle, created once by DatabaseProvider under the Companion lock; null
	 * until the first provider is built.
	 */
	public static MABSDatabase instance = null;


}
