/*
 * Arms and clears one wall-clock alarm that wakes the device and broadcasts to AlarmReceiver;
 * scheduleAlarm and cancelAlarm build the same PendingIntent to do it.
 */
package alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import net.quaritor.smartbattery.zebra.receivers.AlarmReceiver;

/**
 * Sets and cancels the alarm that ends timed logging through AlarmReceiver.
 */
public final class AlarmScheduler {

    public static void scheduleAlarm(Context context, long atMillis) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, atMillis, alarmIntent(context));
    }

    public static void cancelAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(alarmIntent(context));
    }

    private static PendingIntent alarmIntent(Context context) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        // Every call builds an equal PendingIntent (same receiver, request code 0), so cancelAlarm
        // finds the alarm that scheduleAlarm set, and a later scheduleAlarm replaces the earlier
        // one.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }
}
