/*
 * Handles the goods detail reply. It stores the bean and updates the state views, replaces the
 * flow images and binds the detail and winner info, then starts the record requests that fill the
 * list.
 */
package com.fenmenix.gameBao.view.activity;

import android.view.View;

import com.android.volley.VolleyError;
import com.fenmenix.gameBao.GTApplication;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.bean.GoodsDitailBean;
import com.fenmenix.gameBao.net.ApiResult;
import com.fenmenix.gameBao.util.GeneralUtils;

import java.util.Map;

class GoodsDetailLoadCallback implements IView {
    final GoodsProditailActivity activity;

    GoodsDetailLoadCallback(GoodsProditailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSucess(ApiResult result) {
        this.handleGoodsDetail((GoodsDitailBean) result);
    }

    public void handleGoodsDetail(GoodsDitailBean bean) {
        this.activity.loadingDialog.dismiss();
        this.activity.detailBean = bean;
        // needsRefresh is cleared as soon as any detail reply arrives.
        if (this.activity.needsRefresh) {
            this.activity.needsRefresh = false;
        }

        this.activity.goodsState = bean.state;
        this.activity.updateStateViews();
        this.activity.listView.setVisibility(View.VISIBLE);
        // The old image paths are removed and bean.path is appended, so the flow holds only this
        // reply's images before setupFlowAdapter runs.
        if (this.activity.flowImages.size() > 0) {
            this.activity.flowImages.clear();
        }

        this.activity.flowImages.addAll(bean.path);
        this.activity.setupFlowAdapter();
        this.activity.fillProductFromDetail(bean);
        this.activity.bindDetailInfo(bean);
        this.activity.showWinnerState(bean.winner);
        this.activity.bindWinner(bean.winner);
        // Loads all records; a logged-in user's own records are then requested as well.
        this.activity.loadRecords("", GoodsProditailActivity.RECORD_TYPE_ALL);
        // A user who is not logged in has no own records to request, so the join state gets an
        // empty string instead.
        if (GeneralUtils.isLoggedIn()) {
            this.activity.loadRecords(GTApplication.getInstance().getUserInfo().getUid(), GoodsProditailActivity.RECORD_TYPE_MINE);
        } else {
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
