/*
 * Shows device and battery details and the link state of the socket connection service on the main
 * screen, acting as the view that its presenter drives. onCreate binds the views, restores the log
 * display from the saved log settings and fills the detail fields once. Each onStart builds a
 * fresh view model around the view and registers it for the two connection broadcast actions, and
 * onStop unregisters it. onResume redraws the link state from the current connection list. Two
 * hidden five-tap triggers share one five-second window and open the battery info and log
 * configuration screens.
 */
package net.quaritor.smartbattery.zebra.ui;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import kotlin.text.StringsKt;

import net.quaritor.smartbattery.zebra.R;
import net.quaritor.smartbattery.zebra.ZebraApplication;
import net.quaritor.xtsocket.ipc.services.ConnectionService;

import app.battery.BatteryStatus;
import app.logconfig.MainPresenter;
import alarm.AlarmScheduler;
import app.preferences.PreferenceHolder;
import app.ui.IMainView;
import app.viewmodel.MainViewModel;
import app.logging.HostConfig;
import app.logging.Logger;
import app.logging.PackageManagerCompat;

public final class MainActivity extends AppCompatActivity implements IMainView {
    /**
     * Created in onCreate with this activity; its view fills the fields, and its view model field
     * is replaced on every onStart.
     */
    public MainPresenter mainController;

    public ImageView connIcon;
    public TextView connStatus;
    public TextView model;
    public TextView osVersion;
    public TextView manufacturer;
    public TextView serialNo;
    public TextView partNo;
    public TextView mfdDate;
    public TextView ratedCapacity;
    public TextView appVersion;
    public TextView xtsVersion;

    public TextView deviceInfo;
    public TextView batteryInfo;
    public TextView socketInfo;
    public TextView smBatteryTitle;

    /**
     * Tap counts for the battery and log triggers; resetTapsRunnable clears both, and each onStart
     * clears both as well.
     */
    public int batteryTapCount;
    public int debugTapCount;

    /**
     * True while no reset is pending. The first tap on either trigger clears it and posts the
     * reset, so the two counters share one five-second window.
     */
    public boolean tapWindowIdle = true;
    public Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Runs on the main looper five seconds after the first tap of a window and zeroes both
     * counters, so taps spread over a longer span never add up.
     */
    public final Runnable resetTapsRunnable = () -> {
        batteryTapCount = 0;
        debugTapCount = 0;
        tapWindowIdle = true;
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If other activities sit below this one in its task, it closes at once, before any view
        // is bound or any other setup runs.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        Logger.log("onCreate", false);

        connIcon = (ImageView) findViewById(R.id.conn_status_icon);
        connStatus = (TextView) findViewById(R.id.conn_status);
        model = (TextView) findViewById(R.id.device_model);
        osVersion = (TextView) findViewById(R.id.os_version);
        manufacturer = (TextView) findViewById(R.id.device_manufacturer);
        serialNo = (TextView) findViewById(R.id.serial_no);
        partNo = (TextView) findViewById(R.id.part_no);
        mfdDate = (TextView) findViewById(R.id.mfd_date);
        ratedCapacity = (TextView) findViewById(R.id.rated_capacity);
        appVersion = (TextView) findViewById(R.id.app_version);
        xtsVersion = (TextView) findViewById(R.id.xts_version);
        deviceInfo = (TextView) findViewById(R.id.device_title);
        batteryInfo = (TextView) findViewById(R.id.battery_info_title);
        socketInfo = (TextView) findViewById(R.id.socket_info_title);
        smBatteryTitle = (TextView) findViewById(R.id.sm_battery_title);

        mainController = new MainPresenter(this);
        // Re-enable the log display while the saved log configuration is still in effect
        SharedPreferences prefs = PreferenceHolder.preferences;
        // The stored radio-button id decides whether logs are shown. With no preferences loaded it
        // falls back to -1, which matches no case and leaves the settings untouched.
        int button_id = prefs != null ? prefs.getInt("CONFIG_BUTTON_ID ", -1) : -1;
        switch (button_id) {
            // The always option turns the log display on at every launch, with no end time.
            case R.id.radio_always: {
                PreferenceHolder.edit();
                SharedPreferences.Editor editor = PreferenceHolder.editor;
                if (editor != null) {
                    editor.putBoolean("DISPLAY_LOG", true);
                }
                PreferenceHolder.apply();
                break;
            }
            case R.id.radio_one_day:
            case R.id.radio_one_hour: {
                // Stays -1 when no end time was stored, so the time check below fails and the
                // alarm is cancelled.
                long duration = -1L;
                SharedPreferences endPrefs = PreferenceHolder.preferences;
                if (endPrefs != null) {
                    duration = endPrefs.getLong("LOG_END_TIME", -1L);
                }
                // While the stored end time still lies ahead, the display is turned back on and
                // the alarm is set again for that same end time. For example, a one-hour window
                // that ends in 20 minutes is rearmed for those 20 minutes, while a window that has
                // already passed cancels the alarm.
                if (System.currentTimeMillis() < duration) {
                    PreferenceHolder.edit();
                    SharedPreferences.Editor editor = PreferenceHolder.editor;
                    if (editor != null) {
                        editor.putBoolean("DISPLAY_LOG", true);
                    }
                    PreferenceHolder.apply();
                    AlarmScheduler.scheduleAlarm(this, duration);
                } else
                    AlarmScheduler.cancelAlarm(this);
                break;
            }
            default:
                break;
        }

        // Selecting each text view lets it run marquee scrolling if the layout sets one.
        TextView textView = smBatteryTitle;
        textView.setSelected(true);
        textView = model;
        textView.setSelected(true);
        textView = osVersion;
        textView.setSelected(true);
        textView = manufacturer;
        textView.setSelected(true);
        textView = serialNo;
        textView.setSelected(true);
        textView = partNo;
        textView.setSelected(true);
        textView = mfdDate;
        textView.setSelected(true);
        textView = ratedCapacity;
        textView.setSelected(true);
        textView = appVersion;
        textView.setSelected(true);
        textView = xtsVersion;
        textView.setSelected(true);
        textView = deviceInfo;
        textView.setSelected(true);
        textView = batteryInfo;
        textView.setSelected(true);
        textView = socketInfo;
        textView.setSelected(true);

        // Build supplies the device facts and a new BatteryStatus supplies the battery details;
        // each value goes through the presenter's view once per creation.
        BatteryStatus batteryStatus = new BatteryStatus();
        IMainView mainView = mainController.mainView;
        String deviceModel = Build.MODEL;
        mainView.showModel(deviceModel);
        String osRelease = Build.VERSION.RELEASE;
        mainView.showOsVersion(osRelease);
        String deviceManufacturer = Build.MANUFACTURER;
        mainView.showManufacturer(deviceManufacturer);
        mainView.showSerialNumber(batteryStatus.getSerialNumber());
        mainView.showPartNumber(batteryStatus.getPartNumber());
        mainView.showMfdDate(batteryStatus.getManufactureDate());
        mainView.showRatedCapacity(batteryStatus.getRatedCapacity());
        Application application = ZebraApplication.Companion.getApplication();
        PackageManagerCompat packageManagerCompat = new PackageManagerCompat(application);
        String packageName = application.getPackageName();
        // The version name is split at its first dot into a prefix and the rest. For example,
        // 3.12.4 shows as 3 Build 12.4. A name with no dot, such as 7, shows as 7 Build 7, because
        // both parts keep the whole string.
        String str = packageManagerCompat.getPackageInfo(packageName).versionName;
        String versionPrefix = StringsKt.substringBefore(str, ".", str);
        int dotIndex = str.indexOf(".");
        if (dotIndex != -1) {
            str = str.substring(dotIndex + 1, str.length());
        }
        mainView.showAppVersion(versionPrefix.concat(" Build ".concat(str)));
        mainView.showXtsVersion(HostConfig.getHostId());
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Redraws from the live connection list, because broadcasts sent while the screen was
        // stopped found no registered receiver.
        refreshConnectionStatus();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Counters restart from zero whenever the screen becomes visible.
        batteryTapCount = 0;
        debugTapCount = 0;
        MainPresenter mainPresenter = mainController;
        // A new view model is built around the presenter's view on every start and registered for
        // the connected and disconnected actions. onStop unregisters this same instance, so the
        // two calls stay paired.
        mainPresenter.mainViewModel = new MainViewModel(mainPresenter.mainView);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("soti.xtsocket.ipc.conn.CONNECTED");
        intentFilter.addAction("soti.xtsocket.ipc.conn.DISCONNECTED");
        Application application = ZebraApplication.Companion.getApplication();
        application.registerReceiver(mainPresenter.mainViewModel, intentFilter);
    }

    @Override
    public final void onStop() {
        super.onStop();
        MainPresenter mainPresenter = mainController;
        // The null check covers a stop when no view model has been set in the presenter.
        if (mainPresenter.mainViewModel != null) {
            Application application = ZebraApplication.Companion.getApplication();
            application.unregisterReceiver(mainPresenter.mainViewModel);
        }
    }

    public final void refreshConnectionStatus() {
        // An empty connection list means disconnected: red text and the disconnected icon. Any
        // entry at all counts as connected.
        if (ConnectionService.connections.isEmpty()) {
            TextView textView = connStatus;
            textView.setTextColor(ContextCompat.getColor(this, R.color.red));
            String string = getResources().getString(R.string.disconnected);
            showConnectionStatus(string, R.drawable.ic_device_disconnected);
        } else
            onConnected();
    }

    /**
     * n is a drawable resource id. Callers set the label colour before calling, and this method
     * sets the icon and the label text together.
     */
    public final void showConnectionStatus(String string, int n) {
        ImageView imageView = connIcon;
        Resources resources = getResources();
        Resources.Theme theme = getApplicationContext().getTheme();
        // The drawable is loaded with the application theme.
        imageView.setImageDrawable(ResourcesCompat.getDrawable(resources, n, theme));
        TextView textView = connStatus;
        textView.setText(string);
    }

    // Opens the battery info screen after five taps
    public final void openBatteryInfoUI(View view) {
        // For example, taps at 0 s, 1 s and 2 s bring the count to 3. The reset at 5 s zeroes it,
        // so two more taps after that reach only 2. Reaching 5 inside the window cancels the
        // pending reset, reopens the window and clears only this counter before the screen opens.
        batteryTapCount++;
        if (tapWindowIdle) {
            tapWindowIdle = false;
            uiHandler.postDelayed(resetTapsRunnable, 5000L);
        }
        if (batteryTapCount >= 5) {
            uiHandler.removeCallbacks(resetTapsRunnable);
            tapWindowIdle = true;
            batteryTapCount = 0;
            startActivity(new Intent(this, BatteryInfoActivity.class));
        }
    }

    // Opens the log configuration screen after five taps
    public final void openDebugActivity(View view) {
        // Works like the battery trigger but with its own counter. A tap here can fall into a
        // window started by a battery tap, so that window may have less than five seconds left.
        debugTapCount++;
        if (tapWindowIdle) {
            tapWindowIdle = false;
            uiHandler.postDelayed(resetTapsRunnable, 5000L);
        }
        if (debugTapCount >= 5) {
            uiHandler.removeCallbacks(resetTapsRunnable);
            tapWindowIdle = true;
            debugTapCount = 0;
            startActivity(new Intent(this, LogConfigActivity.class));
        }
    }

    @Override
    public final void showModel(String string) {
        TextView textView = model;
        // Each show method fills its label through a format string resource, with the given value
        // as the argument.
        textView.setText(getString(R.string.device_model, string));
    }

    @Override
    public final void showOsVersion(String string) {
        TextView textView = osVersion;
        textView.setText(getString(R.string.device_os, string));
    }

    @Override
    public final void showManufacturer(String string) {
        TextView textView = manufacturer;
        textView.setText(getString(R.string.manufacture, string));
    }

    @Override
    public final void showSerialNumber(String string) {
        TextView textView = serialNo;
        textView.setText(getString(R.string.serial_number, string));
    }

    @Override
    public final void showPartNumber(String string) {
        TextView textView = partNo;
        textView.setText(getString(R.string.part_number, string));
    }

    @Override
    public final void showMfdDate(String string) {
        TextView textView = mfdDate;
        textView.setText(getString(R.string.mfd_date, string));
    }

    @Override
    public final void showRatedCapacity(int n) {
        TextView textView = ratedCapacity;
        // The capacity is passed to the format string as an int rather than as text.
        textView.setText(getString(R.string.rated_capacity, n));
    }

    @Override
    public final void showAppVersion(String data) {
        TextView textView = appVersion;
        textView.setText(getString(R.string.app_version, data));
    }

    @Override
    public final void showXtsVersion(String data) {
        TextView textView = xtsVersion;
        textView.setText(getString(R.string.xts_version, data));
    }

    @Override
    public final void onDisconnected() {
        // Rechecks the connection list instead of forcing the disconnected state, so the screen
        // stays connected while any connection remains.
        refreshConnectionStatus();
    }

    @Override
    public final void onConnected() {
        TextView textView = connStatus;
        // Lime text and the connected icon, set without checking the connection list.
        textView.setTextColor(ContextCompat.getColor(this, R.color.lime));
        String string = getResources().getString(R.string.connected);
        showConnectionStatus(string, R.drawable.ic_device_connected);
    }
}
