package net.quaritor.smartbattery.zebra.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.logging.Logger;
import app.preferences.LoggingSettings;

import net.quaritor.smartbattery.zebra.ZebraApplication;

/**
 * BroadcastReceiver that handles the alarm trigger for turning off debug logging.
 * <p>
 * It logs the event, disables logging, sends a broadcast to notify about the status change,
 * and resets the debug log configuration.
 * </p>
 */
public final class AlarmReceiver extends BroadcastReceiver {

    /**
     * Called when the alarm fires.
     * <p>
     * Disables debug logging, sends a broadcast indicating that debug is disabled,
     * and resets the debug configuration to its default state.
     * </p>
     *
     * @param context The context in which the receiver is running.
     * @param intent  The Intent being received.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.log("onReceive: AlarmReceiver", true);
        // Logging is turned off before the status broadcast goes out, so any listener reacting to
        // STATUS_DISABLED already sees the disabled state.
        LoggingSettings.setEnabled(false);
        // Create and send a broadcast indicating that the status has changed (debug disabled).
        Intent intentObj = new Intent();
        // This action string must match the filter registered in LogConfigActivity.onStart, or the
        // open screen never hears that the timed mode ended.
        intentObj.setAction("socket.intent.action.STATUS_DISABLED");
        // The broadcast goes through the application context because the receiver's own context is
        // short-lived.
        ZebraApplication.Companion.getApplication().sendBroadcast(intentObj);
        // Reset the debug log configuration.
        LoggingSettings.setConfigPropertiesWithDefaults(0, 3);
    }
}
