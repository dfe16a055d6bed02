package app.preferences;

/**
 * Writes the logging settings into the app's one preferences file.
 */
public final class LoggingSettings {

    public static void setEnabled(boolean enabled) {
        // edit() replaces the shared PreferenceHolder.editor, so the puts and apply() must follow
        // it with no other edit() in between.
        PreferenceHolder.edit();
        PreferenceHolder.editor.putBoolean("DISPLAY_LOG", enabled);
        PreferenceHolder.apply();
    }

    // The key keeps its trailing space, as its readers use it.
    public static void setConfigProperties(int buttonId, long endTime) {
        PreferenceHolder.edit();
        PreferenceHolder.editor.putInt("CONFIG_BUTTON_ID ", buttonId);
        PreferenceHolder.editor.putLong("LOG_END_TIME", endTime);
        PreferenceHolder.apply();
    }

    /**
     * setConfigProperties with defaults: mask bit 1 leaves the button id at its default, bit 2 the
     * end time, which this call never passes. The defaults are the readers' fallback, -1.
     */
    public static void setConfigPropertiesWithDefaults(int buttonId, int mask) {
        // Example: mask 1 writes -1 and -1; mask 0 writes buttonId and -1.
        setConfigProperties((mask & 1) != 0 ? -1 : buttonId, -1L);
    }
}
