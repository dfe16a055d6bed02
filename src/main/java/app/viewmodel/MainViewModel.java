/*
 * Receives broadcasts and turns the socket's connect and disconnect actions into onConnected and
 * onDisconnected on the main view, ignoring all others.
 */
package app.viewmodel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.ui.IMainView;

/**
 * Passes the socket's connection broadcasts on to the main view.
 */
public final class MainViewModel extends BroadcastReceiver {

    public final IMainView mainView;

    public MainViewModel(IMainView mainView) {
        this.mainView = mainView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A broadcast without an action reaches neither callback, because equals is called on the
        // constant.
        if ("soti.xtsocket.ipc.conn.CONNECTED".equals(action)) {
            mainView.onConnected();
        } else if ("soti.xtsocket.ipc.conn.DISCONNECTED".equals(action)) {
            mainView.onDisconnected();
        }
    }
}
