/*
 * Shows a splash screen and checks on each resume whether the battery is a smart battery. If it
 * is, the main screen opens after 2000 ms and the splash closes; if not, an error message appears
 * and the splash stays. onPause drops every pending callback on the handler, so leaving early
 * cancels the pending switch and the next resume schedules it again.
 */
package net.quaritor.smartbattery.zebra.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import net.quaritor.smartbattery.zebra.R;

import app.battery.BatteryStatus;

public final class SplashActivity extends AppCompatActivity {
    public Handler mainActivityHandler;


    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_splash);
        ((TextView) findViewById(R.id.sm_battery_title)).setSelected(true);
        mainActivityHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (new BatteryStatus().isSmartBattery()) {
            Handler handler = mainActivityHandler;
            handler.postDelayed(() -> {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }, 2000);
        } else ((TextView) findViewById(R.id.error_message)).setVisibility(View.VISIBLE);
    }

    @Override
    public final void onPause() {
        super.onPause();
        Handler handler = mainActivityHandler;
        handler.removeCallbacksAndMessages(null);
    }
}
