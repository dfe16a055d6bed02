package app.context;

import android.content.Context;

import net.quaritor.smartbattery.zebra.ZebraApplication;

/**
 * Shared holder that hands out the application context.
 */
public final class AppContextHolder {

    public static AppContextHolder instance;

    /**
     * Every holder hands back the application from ZebraApplication.
     */
    public Context getContext() {
        return ZebraApplication.Companion.getApplication();
    }
}
