/*
 * Runs the app's start-up under Robolectric in the order a device would: publish a full sticky
 * battery intent, create the application, start the foreground service it asked for, open the
 * splash screen and then the main screen it launches. The text of every TextView on the main
 * screen is then printed, depth first.
 */
package net.quaritor.smartbattery.zebra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import net.quaritor.mabs.service.ForegroundService;
import net.quaritor.smartbattery.zebra.ui.MainActivity;
import net.quaritor.smartbattery.zebra.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app under Robolectric the way a device would, and prints what the main screen shows.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        // The device's battery state, as the sticky ACTION_BATTERY_CHANGED intent.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("battery_type", 201)
                .putExtra(BatteryManager.EXTRA_LEVEL, 76)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4012)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 284)
                .putExtra("present_capacity", 3120)
                .putExtra("ratedcapacity", 3400)
                .putExtra("present_charge", 2371)
                .putExtra("health_percentage", 91)
                .putExtra("serialnumber", "T4590112")
                .putExtra("partnumber", "BT-000442-50")
                .putExtra("mfd", "20240307")
                .putExtra("battery_decommission", 0)
                .putExtra("battery_usage_numb", 112));
        // Android creates the application when the process starts.
        app.onCreate();
        // The application asked for this service during onCreate because type 201 is a smart
        // battery; Robolectric only records the request, so the test builds and starts the service
        // itself.
        Intent service = shadowOf(app).getNextStartedService();
        Robolectric.buildService(ForegroundService.class, service).create().startCommand(0, 1);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper by two seconds so that posted work runs, letting the splash
        // screen start its next activity.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The main screen is built from the same intent the splash screen started.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        print(main.findViewById(android.R.id.content));
    }

    /**
     * Buttons and other TextView subclasses are printed too; any other leaf view prints nothing.
     */
    private static void print(View view) {
        if (view instanceof TextView) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
