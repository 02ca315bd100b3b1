/*
 * Opens the integral detail screen, passing the activity's integralBean as the "point" extra.
 */
package com.fenmenix.gameBao.view.activity;

import android.content.Intent;
import android.view.View;

class MyIntegralDetailClickListener implements View.OnClickListener {
    final MyIntegralActivity activity;

    MyIntegralDetailClickListener(MyIntegralActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Taps made before integralBean is set do nothing, so the detail screen never opens
        // without data.
        if (this.activity.integralBean != null) {
            Intent intent = new Intent(this.activity.context, IntegralDetailActivity.class);
            intent.putExtra("point", this.activity.integralBean);
            this.activity.startActivity(intent);
        }

    }
}
