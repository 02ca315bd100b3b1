/*
 * Runs on a background thread after a network change and uploads pending data, but only while the
 * app is in the foreground and at least 30 seconds have passed since the static
 * DCMessageReceiver.lastUploadTime. It then moves that shared timestamp forward.
 */
package com.dataeye.sdk.api;

import android.content.Context;
import android.os.AsyncTask;

import com.dataeye.sdk.device.CommonUtils;
import com.dataeye.sdk.base.identity.Logger;
import com.dataeye.sdk.base.identity.Uploader;

class NetworkUploadTask extends AsyncTask {
    private final Context context;
    final DCMessageReceiver receiver;

    NetworkUploadTask(DCMessageReceiver aReceiver, Context context) {
        this.receiver = aReceiver;
        this.context = context;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // network state change
        if (CommonUtils.isAppInForeground(context)) {
            // The throttle works in seconds. With the last upload at 1000 and now at 1020 the gap
            // is 20, so nothing is sent; at 1030 the upload runs.
            if (CommonUtils.currentTimeSeconds() - DCMessageReceiver.lastUploadTime >= 30L) {
                try {
                    Uploader.uploadPending(context);
                    Logger.debug("Invoke DCMessageReceiver.receive, reason: network connected，times:" + (CommonUtils.currentTimeSeconds() - DCMessageReceiver.lastUploadTime) + "s");
                    // The timestamp moves only when uploadPending returns without throwing, so a
                    // failed attempt can be retried on the next trigger.
                    DCMessageReceiver.lastUploadTime = CommonUtils.currentTimeSeconds();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
