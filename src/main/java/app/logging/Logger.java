/*
 * Gives the app one logging call. log echoes a message to Logcat when asked or when the
 * DISPLAY_LOG preference is on, and it always queues a timestamped line for LogWriter. Every line
 * goes through one background thread, so file writes never overlap and keep the order of
 * submission.
 */
package app.logging;

import android.content.SharedPreferences;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.quaritor.smartbattery.zebra.ZebraApplication;

import app.preferences.PreferenceHolder;

public final class Logger {
    /**
     * A single worker makes LogWriter tasks run one at a time, in the order they are submitted.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static String formatTimestamp(String type) {
        // Produces "<date> <time>.<millis> : D : " when called with "D", and the message follows
        // that prefix.
        return (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ROOT)).format(new Date()) + " : " + type + " : ";
    }

    public static void log(String message, boolean printToConsole) {
        SharedPreferences preferences = PreferenceHolder.preferences;
        // If preferences are not loaded yet, the setting counts as off and only printToConsole
        // decides.
        if ((preferences != null ? preferences.getBoolean("DISPLAY_LOG", false) : false) || printToConsole) {
            Log.d("BatterySocket", message);
        }

        executor.submit(new LogWriter(formatTimestamp("D") + message + "\n"));
    }

    public static File getLogDirectory() {
        File noBackupFilesDir = ZebraApplication.Companion.getApplication().getNoBackupFilesDir();
        return new File(noBackupFilesDir, "Logs");
    }
}
