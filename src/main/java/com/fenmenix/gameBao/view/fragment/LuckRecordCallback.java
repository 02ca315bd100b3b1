/*
 * Handles paged winning records for LuckRecordFragment. Every outcome dismisses the loading dialog
 * and stops the pull views. An empty result disables pull-load and shows the empty view. A page
 * with records goes to the adapter, and pageIndex advances only when the page is full.
 */
package com.fenmenix.gameBao.view.fragment;

import com.android.volley.VolleyError;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.bean.MyLuckRecordListBean;
import com.fenmenix.gameBao.net.ApiResult;

import java.util.Map;

/**
 * 我的记录的中奖记录
 */
class LuckRecordCallback implements IView {
    final LuckRecordFragment luckRecordFragment;

    LuckRecordCallback(LuckRecordFragment luckRecordFragment) {
        this.luckRecordFragment=luckRecordFragment;
    }

    @Override
    public void onSucess(ApiResult result) {
        handleLuckRecords((MyLuckRecordListBean) result);
    }

    public void handleLuckRecords(MyLuckRecordListBean result) {

        this.luckRecordFragment.loadingDialog.dismiss();
        // 清除首次加载标志
        this.luckRecordFragment.firstLoad = false;
        // 更新上下拉控件
        this.luckRecordFragment.stopRefresh();
        // 判断返回数据是否为空
        if (result == null || result.data == null || result.data.size() <= 0) {
            this.luckRecordFragment.listView.setPullLoadEnable(false);
            // The empty view is shown on any page, not only the first, and the early return skips
            // the paging updates.
            this.luckRecordFragment.showEmptyView(this.luckRecordFragment.listView, this.luckRecordFragment.context);
            return;
        }
        if (this.luckRecordFragment.pageIndex == 1) {
            // Here the second argument is false for page 1 and true afterwards, the reverse of the
            // join-record callbacks.
            this.luckRecordFragment.adapter.addRecords(result.data, false);
        } else {
            this.luckRecordFragment.adapter.addRecords(result.data, true);
        }
        // 请求下来的item个数小于每页条数则说明没有更多数据了
        if (result.data.size() < this.luckRecordFragment.pageSize) {
            // With pageSize 10, a page of 6 rows disables pull-load and leaves pageIndex as it is,
            // while 10 rows keep pull-load on and move pageIndex forward.
            this.luckRecordFragment.listView.setPullLoadEnable(false);
        } else {
            this.luckRecordFragment.listView.setPullLoadEnable(true);
            // 页数加一
            this.luckRecordFragment.pageIndex++;
        }
    }

    @Override
    public void onFailer(VolleyError error) {

        this.luckRecordFragment.loadingDialog.dismiss();
        this.luckRecordFragment.stopRefresh();
    }

    @Override
    public void serverError(Map map) {

        this.luckRecordFragment.loadingDialog.dismiss();
        this.luckRecordFragment.stopRefresh();
    }
}
