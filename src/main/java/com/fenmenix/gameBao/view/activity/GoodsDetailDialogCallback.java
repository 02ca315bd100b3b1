/*
 * Handles a record-list reply by closing the loading dialog and then opening a dialog of all
 * numbers from the first record.
 */
package com.fenmenix.gameBao.view.activity;

import com.android.volley.VolleyError;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.bean.GoodsDitailRecordListBean;
import com.fenmenix.gameBao.net.ApiResult;
import com.fenmenix.gameBao.view.dialog.ViewAllNumDialog;

import java.util.Map;

class GoodsDetailDialogCallback implements IView {
    final GoodsProditailActivity activity;

    GoodsDetailDialogCallback(GoodsProditailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSucess(ApiResult result) {
        this.showRecordDialog((GoodsDitailRecordListBean) result);
    }

    public void showRecordDialog(GoodsDitailRecordListBean bean) {
        this.activity.loadingDialog.dismiss();
        // An empty data list only closes the loading dialog.
        if (bean.data != null && bean.data.size() > 0) {
            // The dialog is created once and then reused, so later replies show it again with the
            // numbers from the reply that first built it.
            if (this.activity.winnerListDialog == null) {
                this.activity.winnerListDialog = new ViewAllNumDialog(this.activity.context, bean.data.get(0).number);
            }

            this.activity.winnerListDialog.show();
        }

    }

    @Override
    public void onFailer(VolleyError error) {
        this.activity.loadingDialog.dismiss();
    }

    @Override
    public void serverError(Map map) {
        this.activity.loadingDialog.dismiss();
    }
}
