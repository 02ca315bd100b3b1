/*
 * Opens the all-numbers dialog when the list row at position 5 is tapped. Taps on any other row do
 * nothing.
 */
package com.fenmenix.gameBao.view.activity;

import android.view.View;
import android.widget.AdapterView;

import com.fenmenix.gameBao.view.dialog.ViewAllNumDialog;

class GoodsDetailItemClickListener implements AdapterView.OnItemClickListener {
    final GoodsProditailActivity activity;

    GoodsDetailItemClickListener(GoodsProditailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 5) {
            // The dialog is built on the first tap and then reused, so it keeps the numbers it had
            // then even if recordListBean changes later.
            if (this.activity.infoDialog == null) {
                // Needs recordListBean with at least one entry; it is set when the count callback
                // succeeds.
                this.activity.infoDialog = new ViewAllNumDialog(this.activity.context, this.activity.recordListBean.data.get(0).number);
            }

            this.activity.infoDialog.show();
        }
    }
}
