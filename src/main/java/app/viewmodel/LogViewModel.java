/*
 * Receives broadcasts and turns the two logging status actions into calls on the log configuration
 * view; any other action is ignored.
 */
package app.viewmodel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.ui.ILogConfigView;

/**
 * Passes the logging status broadcasts on to the log configuration view.
 */
public final class LogViewModel extends BroadcastReceiver {

    public final ILogConfigView logConfigView;

    public LogViewModel(ILogConfigView logConfigView) {
        this.logConfigView = logConfigView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Calling equals on the constant keeps a null action from throwing; such an intent matches
        // neither branch.
        if ("socket.intent.action.STATUS_DISABLED".equals(action)) {
            logConfigView.onLoggingDisabled();
        } else if ("socket.intent.action.STATUS_ZIP".equals(action)) {
            logConfigView.onStatusChanged();
        }
    }
}
