/*
 * Relays each connectivity broadcast to one static listener, checking the network itself instead
 * of reading the intent.
 */
package com.lorrivia.tamilcomedy.tamilstickers.tamiltrollstickers.Tamil_Services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.sticker.utils.AppUtils;

/**
 * Tells the current listener, on every connectivity broadcast, whether the network is up.
 */
public class ConnectivityReceiver extends BroadcastReceiver {
    /**
     * Only one listener at a time: setting it replaces the previous one, and null silences the
     * receiver.
     */
    public static Listener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            listener.onNetworkConnectionChanged(AppUtils.isNetworkAvailable(context));
        }
    }

    public interface Listener {
        void onNetworkConnectionChanged(boolean isConnected);
    }
}
