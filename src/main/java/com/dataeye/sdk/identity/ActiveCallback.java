/*
 * Callback for the advertising-id request: when the request finishes, it reports device activation
 * with the activation time captured at construction, whatever status code or id arrives.
 */
package com.dataeye.sdk.identity;

import android.content.Context;

import com.dataeye.sdk.device.DeviceInfoProvider;

class ActiveCallback implements DeviceInfoProvider.Callback {
    private final Context context;
    private final int actTime;

    ActiveCallback(Context context, int actTime) {
        this.context = context;
        this.actTime = actTime;
    }

    @Override
    public void onResult(int statusCode, String gaid) {
        UidManager.reportActive(context, actTime);
    }
}
