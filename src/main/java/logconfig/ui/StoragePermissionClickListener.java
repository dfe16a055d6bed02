package logconfig.ui;

import android.Manifest;
import android.content.DialogInterface;

import net.quaritor.smartbattery.zebra.ui.LogConfigActivity;

/**
 * Dialog click handler that asks the log configuration screen to request the storage write permission.
 */
public final class StoragePermissionClickListener implements DialogInterface.OnClickListener {
    /**
     * Public and final.
     */
    public final LogConfigActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog's button index is ignored, so every button of this dialog starts the
        // write-permission request; the result arrives through the activity's permission callback,
        // not here.
        activity.requestPermissions(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE });
    }

    /**
     * @param activity LogConfigActivity
     */
    public StoragePermissionClickListener(LogConfigActivity activity) {
        this.activity = activity;
    }
}
