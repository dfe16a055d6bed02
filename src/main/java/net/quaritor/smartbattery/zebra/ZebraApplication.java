/*
 * Runs application-wide setup: it records itself as the global Application and makes sure the log
 * directory exists. Only when BatteryStatus reports a smart battery does it build the Zebra socket
 * and launch ForegroundService. A SchemaException while building the socket is logged but does not
 * stop the service from starting. startService reaches the context through Companion, which
 * returns the instance set at the top of onCreate, so that assignment must stay first.
 */
package net.quaritor.smartbattery.zebra;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import androidx.core.content.ContextCompat;

import app.battery.BatteryStatus;
import app.logging.LogWriter;
import app.logging.Logger;
import app.preferences.PreferenceHolder;
import socket.ZebraSocketBuilder;
import socketconfig.SocketConfigFactory;
import socketevents.SocketEventHandler;

import net.quaritor.mabs.service.ForegroundService;
import net.quaritor.xtsocket.error.exceptions.SchemaException;

public final class ZebraApplication extends Application {

    /**
     * Written once in onCreate and read through Companion.getApplication; it is null until
     * onCreate runs.
     */
    public static Application instance;

    @Override
    public void onCreate() {
        super.onCreate();
        ZebraApplication.instance = this;
        if (!Logger.getLogDirectory().exists()) {
            // noinspection ResultOfMethodCallIgnored
            Logger.getLogDirectory().mkdirs();
        }
        if (new BatteryStatus().isSmartBattery()) {
            try {
                ZebraSocketBuilder builder = new ZebraSocketBuilder(this);
                builder.initialize();
                builder.setConfig(SocketConfigFactory.create());
                builder.build(new SocketEventHandler());
            } catch (SchemaException e) {
                // Log the error to logcat when enabled, and always to the log file
                String message = "build: " + e + " ";
                SharedPreferences prefs = PreferenceHolder.preferences;
                // When preferences are not loaded yet, the logcat line is skipped, but the file
                // write below still happens.
                if (prefs != null && prefs.getBoolean("DISPLAY_LOG", false)) {
                    Log.e("ZebraSocket", message);
                }
                // Writing is queued on Logger's executor, so onCreate does not wait on file I/O.
                Logger.executor.submit(new LogWriter(Logger.formatTimestamp("E") + message + "\n"));
            }
            startService();
        }
    }

    private void startService() {
        Logger.log("MABS startService", true);

        Context context = Companion.getApplication();

        Intent serviceIntent = new Intent(context, ForegroundService.class);

        // From Android 8.0 a service started in the background must be started with
        // startForegroundService and then call startForeground soon after; older versions use a
        // plain startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ContextCompat.startForegroundService(context.getApplicationContext(), serviceIntent);
        } else {
            context.getApplicationContext().startService(serviceIntent);
        }
    }

    public static final class Companion {

        public static Application getApplication() {
            return instance;
        }
    }

}
