package net.quaritor.smartbattery.zebra.ui;

import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import alarm.AlarmScheduler;

import app.logconfig.LogConfigZipper;
import app.logconfig.SaveZipContinuation;
import app.preferences.LoggingSettings;
import app.preferences.PreferenceHolder;
import app.ui.ILogConfigView;
import app.viewmodel.LogViewModel;

import java.util.concurrent.TimeUnit;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import logconfig.ui.StoragePermissionClickListener;

import net.quaritor.smartbattery.zebra.R;

/**
 * An activity for configuring logging options within the app.
 *
 * <p>
 * This activity allows users to select logging configurations such as always, one hour,
 * one day, or disabled. It also provides a button to generate and save debug logs.
 * </p>
 *
 * <p>
 * The selected configuration is applied to the logging system.
 * It also handles permission requests and displays a dialog if necessary.
 * </p>
 */
public final class LogConfigActivity extends AppCompatActivity implements ILogConfigView {
	public static final int defaultMode = 0;
	public LogConfigZipper logConfigController; // Log configuration controller
	public RadioGroup logConfigRadioGroup; // group of radio buttons
	public RadioButton oneHourLogConfig; // logging mode button
	public RadioButton oneDayLogConfig; // logging mode button
	public RadioButton alwaysLogConfig; // logging mode button
	public RadioButton disableLogConfig; // logging mode button

	/**
	 * Handles the click event for the submit button.
	 *
	 * <p>
	 * Determines the selected logging mode and updates the configuration accordingly.
	 * For always mode and disable mode, the pending alarm is cancelled. For one hour and one day,
	 * an alarm is scheduled for the end of that period.
	 * </p>
	 *
	 * @param view The view that was clicked.
	 */
	public void onClickSubmitBtn(View view) {
		// If nothing is checked this returns -1 and falls to the default case, leaving the
		// settings unchanged.
		int mode = logConfigRadioGroup.getCheckedRadioButtonId();

		switch (mode) {
			case R.id.radio_always:
				// The alarm is cancelled first so a timed mode chosen earlier cannot later fire
				// AlarmReceiver and switch off always-on logging.
				AlarmScheduler.cancelAlarm(LogConfigActivity.this);
				// The button id itself is stored as the mode, and onResume matches it against the
				// same ids to restore the selection.
				LoggingSettings.setConfigPropertiesWithDefaults(R.id.radio_always, 2);
				LoggingSettings.setEnabled(true);
				break;

			case R.id.radio_one_hour: {
				// This is an absolute end time, not a length: now plus 3,600,000 ms. The same
				// value is both the alarm trigger and the stored config.
				long duration = System.currentTimeMillis() + (TimeUnit.MINUTES.toMillis(60));
				AlarmScheduler.scheduleAlarm(LogConfigActivity.this, duration);
				LoggingSettings.setConfigProperties(R.id.radio_one_hour, duration);
				LoggingSettings.setEnabled(true);
				break;
			}

			case R.id.radio_one_day: {
				// This is now plus 86,400,000 ms. It is used the same way as the one-hour case.
				long duration = System.currentTimeMillis() + (TimeUnit.DAYS.toMillis(1));
				AlarmScheduler.scheduleAlarm(LogConfigActivity.this, duration);
				LoggingSettings.setConfigProperties(R.id.radio_one_day, duration);
				LoggingSettings.setEnabled(true);
				break;
			}

			case R.id.radio_disable:
				AlarmScheduler.cancelAlarm(LogConfigActivity.this);
				// These are the same values AlarmReceiver applies when a timed mode expires, so
				// manual disable and expiry leave identical settings.
				LoggingSettings.setConfigPropertiesWithDefaults(0, 3);
				LoggingSettings.setEnabled(false);
				break;

			default:
				break;
		}
	}

	/**
	 * Initializes the activity and sets up the UI components.
	 *
	 * <p>
	 * Finds the radio group and radio buttons, and initializes the log configuration controller.
	 * </p>
	 *
	 * @param savedInstanceState Saved state bundle, if any.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_log_config);
		View findViewById = findViewById(R.id.radio_log_config_group);
		logConfigRadioGroup = (RadioGroup) findViewById;

		View findViewById2 = findViewById(R.id.radio_always);
		alwaysLogConfig = (RadioButton) findViewById2;

		View findViewById3 = findViewById(R.id.radio_one_hour);
		oneHourLogConfig = (RadioButton) findViewById3;

		View findViewById4 = findViewById(R.id.radio_one_day);
		oneDayLogConfig = (RadioButton) findViewById4;

		View findViewById5 = findViewById(R.id.radio_disable);
		disableLogConfig = (RadioButton) findViewById5;

		logConfigController = new LogConfigZipper(this, this);
	}

	public void requestPermissions(String[] permissions) {
		int PERMISSION_REQUEST_CODE = 1;
		ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
	}

	/**
	 * Handles the result of the permissions request.
	 *
	 * <p>
	 * If permissions are granted, starts the log zipping process.
	 * </p>
	 *
	 * @param requestCode  The permission request code.
	 * @param permissions  The requested permissions.
	 * @param grantResults The permissions' granted state.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		int PERMISSION_REQUEST_CODE = 1;
		// The length check stops grantResults[0] from throwing when the request was cancelled and
		// the array is empty. A value of 0 is PERMISSION_GRANTED.
		if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			// Zip the logs in a coroutine on the IO dispatcher.
			BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE,
					CoroutineStart.DEFAULT, new SaveZipContinuation(logConfigController, null));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		SharedPreferences preferences = PreferenceHolder.preferences;
		// The key includes a trailing space, and readers and writers must use it exactly. If the
		// preferences are not yet loaded, or the stored id is unknown, the screen falls back to
		// Disabled.
		int lastSelectedId = preferences != null ? preferences.getInt("CONFIG_BUTTON_ID ", -1) : -1;

		switch (lastSelectedId) {
			case R.id.radio_always:
				alwaysLogConfig.setChecked(true);
				break;
			case R.id.radio_one_hour:
				oneHourLogConfig.setChecked(true);
				break;
			case R.id.radio_one_day:
				oneDayLogConfig.setChecked(true);
				break;
			default:
				disableLogConfig.setChecked(true);
				break;
		}
	}

	/**
	 * Registers the event receiver when the activity starts.
	 *
	 * <p>
	 * This method is called each time the activity starts, after {@link #onCreate(Bundle)} or {@link #onRestart()}.
	 * It sets up a receiver for the logging status broadcasts (disabled and zip)
	 * and registers it with the controller's context.
	 * </p>
	 */
	@Override
	public void onStart() {
		super.onStart();
		// A new receiver is created on each start, and onStop unregisters it. Start and stop calls
		// stay paired, so the same receiver is never registered twice.
		logConfigController.logViewModel = new LogViewModel(logConfigController.logConfigView);
		IntentFilter filter = new IntentFilter();
		// STATUS_DISABLED comes from AlarmReceiver when a timed mode expires.
		filter.addAction("socket.intent.action.STATUS_DISABLED");
		filter.addAction("socket.intent.action.STATUS_ZIP");
		logConfigController.context.registerReceiver(logConfigController.logViewModel, filter);
	}

	/**
	 * Unregisters the event receiver when the activity stops.
	 *
	 * <p>
	 * This method is called when the activity is no longer visible to the user.
	 * It removes the event receiver, if one was registered.
	 * </p>
	 */
	@Override
	public void onStop() {
		super.onStop();
		LogViewModel receiver = logConfigController.logViewModel;
		if (receiver != null) {
			// The field is not cleared, so a later onStop without a matching onStart would try to
			// unregister an already-removed receiver.
			logConfigController.context.unregisterReceiver(receiver);
		}
	}

	/**
	 * Handles the click event for saving debug logs.
	 *
	 * <p>
	 * Checks if the necessary storage permission is granted. If not, a dialog is shown to the user
	 * or the permission is requested.
	 * If permissions are granted, the log zipping process is started.
	 * </p>
	 *
	 * @param view The view that was clicked.
	 */
	public void saveDebugLogs(View view) {
		// From API 29 on, WRITE_EXTERNAL_STORAGE is not checked here, and zipping goes ahead
		// directly.
		if (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) && !storagePermissionGranted()) {
			// The rationale is true only after an earlier denial. The dialog is shown instead of
			// asking again immediately.
			if (shouldShowRequestPermissionRationale()) {
				createDialog();
			} else {
				String writePermission = "android.permission.WRITE_EXTERNAL_STORAGE";
				requestPermissions(new String[]{writePermission});
			}
			// Without permission the zip is never started here. It starts only from
			// onRequestPermissionsResult once the grant arrives.
			return;
		}
		// Zip the logs in a coroutine on the IO dispatcher.
		BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE,
				CoroutineStart.DEFAULT, new SaveZipContinuation(logConfigController, null));
	}

	/**
	 * Checks if the WRITE_EXTERNAL_STORAGE permission is granted.
	 *
	 * @return true if the permission is granted, false otherwise.
	 */
	private boolean storagePermissionGranted() {
		String write_permission = "android.permission.WRITE_EXTERNAL_STORAGE";
		int write_permission_check = checkPermission(write_permission, Process.myPid(), Process.myUid());
		// checkPermission with this process's pid and uid tests whether this app itself holds the
		// permission.
		return (write_permission_check == PackageManager.PERMISSION_GRANTED);
	}

	/**
	 * Checks if we should show a request permission rationale for the WRITE_EXTERNAL_STORAGE permission.
	 *
	 * @return true if we should show the rationale, false otherwise.
	 */
	private boolean shouldShowRequestPermissionRationale() {
		String write_permission = "android.permission.WRITE_EXTERNAL_STORAGE";
		return ActivityCompat.shouldShowRequestPermissionRationale(this, write_permission);
	}

	/**
	 * Creates and shows a dialog for storage permission.
	 */
	private void createDialog() {
		AlertDialog.Builder permissionAlertDialog = new AlertDialog.Builder(this);
		permissionAlertDialog.setMessage(getString(R.string.permission_msg));
		permissionAlertDialog.setTitle(getString(R.string.permission_title));
		permissionAlertDialog.setPositiveButton("OK", new StoragePermissionClickListener(this));
		AlertDialog dialog = permissionAlertDialog.create();
		dialog.show();
	}

	/**
	 * Runs the status update on the UI thread.
	 */
	@Override
	public void onStatusChanged() {
		// Status broadcasts can be handled off the main thread's current frame, and widgets must
		// only be touched on the UI thread.
		runOnUiThread(() -> Toast.makeText(this, R.string.zip_saved, Toast.LENGTH_SHORT).show());
	}

	@Override
	public void onLoggingDisabled() {
		// Checking this button through the RadioGroup unchecks the others. It changes only the
		// display, not the stored config.
		disableLogConfig.setChecked(true);
	}
}
