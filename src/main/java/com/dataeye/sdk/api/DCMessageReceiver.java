package com.dataeye.sdk.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * On a network change that leaves the device connected, sends the pending records
 * (NetworkUploadTask, at most once every 30 seconds).
 */
public class DCMessageReceiver extends BroadcastReceiver {

    /** seconds of the last upload it made */
    static int lastUploadTime = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored; only a connectivity change leads to an upload.
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active.
        if (info != null && info.isConnected()) {
            // The application context outlives this onReceive call; the receiver's own context
            // does not.
            new NetworkUploadTask(this, context.getApplicationContext()).execute();
        }
    }
}
