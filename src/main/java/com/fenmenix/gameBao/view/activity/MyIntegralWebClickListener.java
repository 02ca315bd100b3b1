/*
 * Opens the web page screen with the integral explanation URL from AppConfig and a fixed title,
 * passed as the weburl and webtitle extras and started through the activity's context.
 */
package com.fenmenix.gameBao.view.activity;

import android.content.Intent;
import android.view.View;

import com.fenmenix.gameBao.AppConfig;

class MyIntegralWebClickListener implements View.OnClickListener {
    final MyIntegralActivity activity;

    MyIntegralWebClickListener(MyIntegralActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity.context, WebactivityForNoCommunication.class);
        intent.putExtra("weburl", AppConfig.WebUrl.integralExplain);
        intent.putExtra("webtitle", "积分说明");
        this.activity.context.startActivity(intent);
    }
}
