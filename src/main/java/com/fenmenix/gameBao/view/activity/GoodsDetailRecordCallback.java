/*
 * Handles one page of records for the goods detail list: it adds them to the adapter and decides
 * whether pull-to-load-more stays on.
 */
package com.fenmenix.gameBao.view.activity;

import com.android.volley.VolleyError;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.bean.GoodsDitailRecordListBean;
import com.fenmenix.gameBao.net.ApiResult;

import java.util.Map;

class GoodsDetailRecordCallback implements IView {
    final GoodsProditailActivity activity;

    GoodsDetailRecordCallback(GoodsProditailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSucess(ApiResult result) {
        this.handleRecordList((GoodsDitailRecordListBean) result);
    }

    public void handleRecordList(GoodsDitailRecordListBean bean) {
        this.activity.loadingDialog.dismiss();
        // finishListRefresh runs on success, failure and server error alike.
        this.activity.finishListRefresh();
        if (bean != null && bean.data != null && bean.data.size() > 0) {
            // The adapter's flag is false for the first page and true for later pages.
            if (this.activity.pageIndex == 1) {
                this.activity.listAdapter.addRecords(bean.data, false);
            } else {
                this.activity.listAdapter.addRecords(bean.data, true);
            }

            // A full page means more records may follow.
            if (bean.data.size() == this.activity.pageSize) {
                // Example with pageSize 10: ten items turn loading on and move pageIndex from 1 to
                // 2. Seven items turn it off and leave pageIndex as it was.
                this.activity.listView.setPullLoadEnable(true);
                ++this.activity.pageIndex;
            } else {
                this.activity.listView.setPullLoadEnable(false);
            }
        } else {
            // A null or empty reply also turns loading off and leaves pageIndex unchanged.
            this.activity.listView.setPullLoadEnable(false);
        }

    }

    @Override
    public void onFailer(VolleyError error) {
        this.activity.loadingDialog.dismiss();
        this.activity.finishListRefresh();
    }

    @Override
    public void serverError(Map map) {
        this.activity.loadingDialog.dismiss();
        this.activity.finishListRefresh();
    }
}
