package app.prefs;

import android.content.SharedPreferences;

import app.context.AppContextHolder;

/**
 * Holds the shared preferences file every caller reads, opened once in the static initializer;
 * mode 0 keeps it private to the app.
 */
public final class SocketPrefs {

    public static final SharedPreferences prefs;

    public static SharedPreferences.Editor editor;

    static {
        // Creates the shared context holder on first use before reading the preferences.
        if (AppContextHolder.instance == null) {
            AppContextHolder.instance = new AppContextHolder();
        }
        AppContextHolder holder = AppContextHolder.instance;
        prefs = holder.getContext().getSharedPreferences("XTSocketSharedPref", 0);
    }
}
