/*
 * Stand-in for the Ping++ billing SDK's payment screen (com.pingplusplus.android.PaymentActivity).
 * It takes the charge, answers with the result Pingpp.setNextResult chose (by default "cancel",
 * unpaid), and on "success" tells the charge's notify_url that the charge is paid, as the billing
 * service would. Then it returns the result in the "pay_result" extra and finishes.
 */
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Shows no screen and contacts no payment channel: onCreate sets RESULT_OK and finishes at once,
 * unlike the Ping++ SDK, whose PaymentActivity opens the charge's payment channel and returns only
 * after the user pays or backs out.
 */
public class PaymentActivity extends Activity {

    public static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String result = Pingpp.nextResult;
        Pingpp.nextResult = "cancel";
        String error = "";
        if ("success".equals(result)) {
            try {
                notifyPaid(new JSONObject(getIntent().getStringExtra(EXTRA_CHARGE)));
            } catch (Exception e) {
                result = "fail";
                error = String.valueOf(e.getMessage());
            }
        }
        Intent data = new Intent();
        data.putExtra("pay_result", result);
        data.putExtra("error_msg", error);
        data.putExtra("extra_msg", "");
        setResult(RESULT_OK, data);
        finish();
    }

    private static void notifyPaid(final JSONObject charge) throws Exception {
        final Exception[] failure = new Exception[1];
        Thread sender = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(charge.getString("notify_url")).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    JSONObject notice = new JSONObject();
                    notice.put("id", charge.getString("id"));
                    notice.put("paid", true);
                    OutputStream out = connection.getOutputStream();
                    out.write(notice.toString().getBytes("UTF-8"));
                    out.close();
                    if (connection.getResponseCode() != 200) {
                        failure[0] = new IllegalStateException("notice refused: " + connection.getResponseCode());
                    }
                    connection.disconnect();
                } catch (Exception e) {
                    failure[0] = e;
                }
            }
        });
        sender.start();
        sender.join();
        if (failure[0] != null) {
            throw failure[0];
        }
    }
}
