package app.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import app.context.AppContextHolder;

/**
 * Holds the shared preferences file every caller reads, opened once in the static initializer;
 * mode 0 keeps it private to the app.
 */
public final class PreferenceHolder {

    public static final SharedPreferences preferences;

    /**
     * One editor for all callers; each edit() replaces it.
     */
    public static SharedPreferences.Editor editor;

    static {
        // Creates the shared context holder on first use before reading the preferences.
        if (AppContextHolder.instance == null) {
            AppContextHolder.instance = new AppContextHolder();
        }
        AppContextHolder holder = AppContextHolder.instance;
        preferences = holder.getContext().getSharedPreferences("XTSocketSharedPref", Context.MODE_PRIVATE);
    }

    // Opens an editor on the preferences; callers put their values into editor, then apply().
    public static void edit() {
        editor = preferences.edit();
    }

    public static void apply() {
        // apply() writes in the background; the tests use commit() when the value must be written
        // at once.
        editor.apply();
    }
}
