/*
 * Receives the network reply for the calculate-detail screen, casts it to GoodsForLastFiftyBean
 * and hands its records and shop info to the activity.
 */
package com.fenmenix.gameBao.view.activity;

import com.android.volley.VolleyError;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.bean.GoodsForLastFiftyBean;
import com.fenmenix.gameBao.net.ApiResult;

import java.util.Map;

class CalculateDitailResultCallback implements IView {
    final CalculateDitailActivity activity;

    CalculateDitailResultCallback(CalculateDitailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSucess(ApiResult result) {
        this.handleLastFiftyBean((GoodsForLastFiftyBean) result);
    }

    public void handleLastFiftyBean(GoodsForLastFiftyBean bean) {
        // Each of the three outcomes (success, failure and server error) dismisses the loading
        // dialog.
        this.activity.loadingDialog.dismiss();
        // Records and shop info are checked separately, so either one can be shown without the
        // other.
        if (bean != null && bean.last_recoder != null) {
            this.activity.contentAdapter.addRecords(bean.last_recoder);
        }

        if (bean != null && bean.shop != null) {
            this.activity.showShopInfo(bean.shop);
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
