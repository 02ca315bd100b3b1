/*
 * Reacts to taps on the pay exception page's list, acting on a single row only.
 */
package com.fenmenix.gameBao.view.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 支付异常页面列表点击监听
 */
class PayExceptionItemClickListener implements AdapterView.OnItemClickListener {
    final PayExceptionActivity activity;

    PayExceptionItemClickListener(PayExceptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Only the row at position 5 opens the record dialog; taps on any other row do nothing.
        if (position == 5) {
            activity.showRecordDialog();
        }
    }
}
