/*
 * Broadcast receiver for connectivity changes that, on each broadcast, asks SD.isInternetAvailable
 * for the current state and passes the answer to the single static listener, if one is set.
 */
package com.torrerix.bhojpuri.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Tells the screen that AppController.setConnectivityListener named whether the device is online.
 */
public class ConnectivityReceiver extends BroadcastReceiver {
    /**
     * Holds one listener at a time: setting another replaces it, and null silences the receiver.
     */
    public static ConnectivityReceiverListener connectivityReceiverListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (connectivityReceiverListener != null) {
            connectivityReceiverListener.onNetworkConnectionChanged(SD.isInternetAvailable(context));
        }
    }

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }
}
