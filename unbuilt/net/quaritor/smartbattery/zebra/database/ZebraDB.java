package net.quaritor.smartbattery.zebra.database;

import initdata.InitInfoDao;

import x0.p;

/**
 * ZebraDB is a database class to store init info.
 */
public abstract class ZebraDB extends p {

    /**
     * Volatile so that other threads see the assignment once the instance is set.
     */
    public static volatile ZebraDB instance = null;

    public static final Companion Companion = new Companion();

    public abstract InitInfoDao getInitInfoDao();

    public static final class Companion {
    }

}
