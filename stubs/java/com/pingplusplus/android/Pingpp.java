/*
 * Stand-in for the Ping++ billing SDK's entry point (com.pingplusplus.android.Pingpp).
 * Billing can't be had here. createPayment hands the charge to the stand-in PaymentActivity, which
 * answers unpaid ("cancel") unless a test's own call to setNextResult chose another answer.
 */
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;

public class Pingpp {

    public static final int REQUEST_CODE_PAYMENT = 1;

    static String nextResult = "cancel";

    /** For a test only: the answer the next payment gives ("success", "fail", "cancel", "invalid"). */
    public static void setNextResult(String result) {
        nextResult = result;
    }

    public static void createPayment(Activity activity, String charge) {
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra(PaymentActivity.EXTRA_CHARGE, charge);
        activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }
}
