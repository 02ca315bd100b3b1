/*
 * Handles paged results for the all-records tab of the join history. Every outcome dismisses the
 * loading dialog and stops the pull refresh. A page with records fills the adapter and advances
 * pageIndex. An empty first page instead hides the list and loads suggested products.
 */
package com.fenmenix.gameBao.view.fragment;

import com.android.volley.VolleyError;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.bean.MyLuckRecordListBean;
import com.fenmenix.gameBao.net.ApiResult;

import java.util.Map;

class JoinRecordAllCallback implements IView {
    final MyJoinRecordFragmentForAll joinRecordAllFragment;

    JoinRecordAllCallback(MyJoinRecordFragmentForAll joinRecordAllFragment) {
        this.joinRecordAllFragment=joinRecordAllFragment;
    }

    @Override
    public void onSucess(ApiResult result) {
        handleJoinRecordsAll((MyLuckRecordListBean) result);
    }

    @Override
    public void onFailer(VolleyError error) {

        this.joinRecordAllFragment.loadingDialog.dismiss();
        this.joinRecordAllFragment.stopRefresh();
    }

    @Override
    public void serverError(Map map) {

        this.joinRecordAllFragment.loadingDialog.dismiss();
        this.joinRecordAllFragment.stopRefresh();
    }


    /**
     * The dialog and refresh views are reset before any early return, so an empty page still ends
     * the spinner; firstLoad is cleared on every successful response.
     */
    public void handleJoinRecordsAll(MyLuckRecordListBean result) {


        //隐藏数据对话框
        this.joinRecordAllFragment.loadingDialog.dismiss();
        //下拉刷新或上拉加载完成
        this.joinRecordAllFragment.stopRefresh();
        //清除第一次加载标志
        this.joinRecordAllFragment.firstLoad = false;

        //判断返回数据是否为空
        if (result == null || result.data == null || result.data.size() <= 0) {

            // An empty page means there is no more data, so pull-to-load is turned off whatever
            // the page number.
            this.joinRecordAllFragment.listView.setPullLoadEnable(false);
            if (this.joinRecordAllFragment.pageIndex == 1) {
                //隐藏列表并加载推荐商品
                this.joinRecordAllFragment.setListVisible(false);
                this.joinRecordAllFragment.loadProducts();
            }

            return;
        }

        //展示返回数据
        this.joinRecordAllFragment.setListVisible(true);
        if (this.joinRecordAllFragment.pageIndex == 1) {
            // The second argument is true only when pageIndex is 1, that is, for the first page of
            // records.
            this.joinRecordAllFragment.adapter.loadRecords(result.data, true);

        } else {
            this.joinRecordAllFragment.adapter.loadRecords(result.data, false);

        }
        //判断加载条数是否小于默认条数
        if (result.data.size() < this.joinRecordAllFragment.pageSize) {
            this.joinRecordAllFragment.listView.setPullLoadEnable(false);
        } else {
            this.joinRecordAllFragment.listView.setPullLoadEnable(true);
        }
        // pageIndex advances after every non-empty page, whether it is short or full.
        this.joinRecordAllFragment.pageIndex++;
    }
}
