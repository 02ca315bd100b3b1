/*
 * Handles paged results for the finished tab of the join history. Every outcome dismisses the
 * loading dialog and calls refreshComplete. A page with records goes to adapter.addRecords and
 * advances pageIndex. An empty first page instead hides the list and loads suggested products.
 */
package com.fenmenix.gameBao.view.fragment;

import com.android.volley.VolleyError;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.bean.MyLuckRecordListBean;
import com.fenmenix.gameBao.net.ApiResult;

import java.util.Map;

class JoinRecordFinishedCallback implements IView {
    final MyJoinRecordFragmentForFinished joinRecordFinishedFragment;

    JoinRecordFinishedCallback(MyJoinRecordFragmentForFinished myJoinRecordFragmentForFinished) {
        this.joinRecordFinishedFragment=myJoinRecordFragmentForFinished;
    }

    @Override
    public void onSucess(ApiResult result) {
        handleJoinRecordsFinished((MyLuckRecordListBean) result);
    }

    @Override
    public void onFailer(VolleyError error) {

        this.joinRecordFinishedFragment.loadingDialog.dismiss();
        this.joinRecordFinishedFragment.refreshComplete();
    }

    @Override
    public void serverError(Map map) {

        this.joinRecordFinishedFragment.loadingDialog.dismiss();
        this.joinRecordFinishedFragment.refreshComplete();
    }
    public void handleJoinRecordsFinished(MyLuckRecordListBean result) {


        this.joinRecordFinishedFragment.loadingDialog.dismiss();
        // needLoad is cleared as soon as any successful response arrives, before its contents are
        // checked.
        this.joinRecordFinishedFragment.needLoad = false;
        this.joinRecordFinishedFragment.refreshComplete();

        if (result == null || result.data == null || result.data.size() <= 0) {//没有更新数据

            // No rows means nothing more to fetch, so pull-to-load goes off on any page; page 1
            // also hides the list and requests products.
            this.joinRecordFinishedFragment.listView.setPullLoadEnable(false);
            if (this.joinRecordFinishedFragment.pageIndex == 1) {
                this.joinRecordFinishedFragment.setListVisible(false);
                this.joinRecordFinishedFragment.loadProducts();
            }

            return;
        }

        if (this.joinRecordFinishedFragment.pageIndex == 1) {
            // The second argument is true only when pageIndex is 1 and false for every later page.
            this.joinRecordFinishedFragment.adapter.addRecords(result.data, true);

        } else {
            this.joinRecordFinishedFragment.adapter.addRecords(result.data, false);

        }
        // With pageSize 10, a page of 3 rows turns pull-load off and a full page of 10 leaves it
        // on.
        if (result.data.size() < this.joinRecordFinishedFragment.pageSize) {
            this.joinRecordFinishedFragment.listView.setPullLoadEnable(false);
        } else {
            this.joinRecordFinishedFragment.listView.setPullLoadEnable(true);
        }
        // pageIndex is incremented after every non-empty page, full or short.
        this.joinRecordFinishedFragment.pageIndex++;
    }
}
