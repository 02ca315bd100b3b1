/*
 * Handles a record-list reply on the goods detail screen by sending the first record's count to
 * the join state and keeping the whole list on the activity.
 */
package com.fenmenix.gameBao.view.activity;

import com.android.volley.VolleyError;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.bean.GoodsDitailRecordListBean;
import com.fenmenix.gameBao.net.ApiResult;

import java.util.Map;

class GoodsDetailCountCallback implements IView {
    final GoodsProditailActivity activity;

    GoodsDetailCountCallback(GoodsProditailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSucess(ApiResult result) {
        this.handleFirstRecord((GoodsDitailRecordListBean) result);
    }

    public void handleFirstRecord(GoodsDitailRecordListBean bean) {
        this.activity.loadingDialog.dismiss();
        if (bean != null && bean.data != null && bean.data.size() > 0) {
            // Only the first entry is used: its count is shown, and the bean is stored in
            // recordListBean, which the item click listener reads to build its dialog.
            this.activity.showJoinState(bean.data.get(0).count);
            this.activity.recordListBean = bean;
            this.activity.bindRecordInfo(bean.data.get(0));
        } else {
            // A null or empty reply passes an empty string, and recordListBean keeps whatever
            // value it had before.
            this.activity.showJoinState("");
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
