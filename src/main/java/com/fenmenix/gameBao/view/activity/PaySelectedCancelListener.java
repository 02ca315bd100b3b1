/*
 * Treats cancelling the payment dialog the same as the activity's back action by calling
 * onBackClick.
 */
package com.fenmenix.gameBao.view.activity;

import android.content.DialogInterface;

/**
 * 支付取消监听
 */
class PaySelectedCancelListener implements DialogInterface.OnCancelListener {
    final PaySelectedActivity activity;

    PaySelectedCancelListener(PaySelectedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.onBackClick();
    }
}
