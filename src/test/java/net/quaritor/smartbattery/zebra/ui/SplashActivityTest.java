/*
 * Tests the splash screen under Robolectric. With the battery sent as 201 it opens the main screen
 * after two seconds and finishes. Pausing before then cancels that start, and with the battery
 * sent as 3 it shows the error message and never opens the main screen.
 */
package net.quaritor.smartbattery.zebra.ui;

import static android.os.BatteryManager.BATTERY_STATUS_CHARGING;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import net.quaritor.smartbattery.zebra.Device;
import net.quaritor.smartbattery.zebra.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() {
        Device.reset();
    }

    @Test
    public void opensTheMainScreenAfterTwoSecondsOnASmartBattery() {
        Device.send(Device.battery(201, 60, BATTERY_STATUS_CHARGING));
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Nothing starts before the delay has passed.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Moving the main looper's clock ahead by 2 s runs the delayed start.
        ShadowLooper.idleMainLooper(2, SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void leavingSoonerCancelsTheMainScreen() {
        Device.send(Device.battery(201, 60, BATTERY_STATUS_CHARGING));
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // Pausing before the two seconds end removes the pending start, so the jump below starts
        // nothing.
        controller.pause();
        ShadowLooper.idleMainLooper(2, SECONDS);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void showsTheErrorOnAnotherBattery() {
        Device.send(Device.battery(3, 60, BATTERY_STATUS_CHARGING));
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.error_message).getVisibility());
        // Even after the delay has passed, the rejected battery leads to no main screen.
        ShadowLooper.idleMainLooper(2, SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
