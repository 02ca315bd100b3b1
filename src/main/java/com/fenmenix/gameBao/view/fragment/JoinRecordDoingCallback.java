/*
 * Handles paged results for the in-progress tab of the join history. Every outcome dismisses the
 * loading dialog and calls refreshComplete. A page with records goes to adapter.addRecords and
 * advances pageIndex. An empty first page instead hides the list and loads suggested products.
 */
package com.fenmenix.gameBao.view.fragment;

import com.android.volley.VolleyError;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.bean.MyLuckRecordListBean;
import com.fenmenix.gameBao.net.ApiResult;

import java.util.Map;

class JoinRecordDoingCallback implements IView {
    final MyJoinRecordFragmentForDoing joinRecordDoingFragment;

    JoinRecordDoingCallback(MyJoinRecordFragmentForDoing myJoinRecordFragmentForDoing) {
        this.joinRecordDoingFragment=myJoinRecordFragmentForDoing;
    }

    @Override
    public void onSucess(ApiResult result) {
        handleJoinRecordsDoing((MyLuckRecordListBean) result);
    }

    @Override
    public void onFailer(VolleyError error) {

        this.joinRecordDoingFragment.loadingDialog.dismiss();
        this.joinRecordDoingFragment.refreshComplete();
    }

    @Override
    public void serverError(Map map) {

        this.joinRecordDoingFragment.loadingDialog.dismiss();
        this.joinRecordDoingFragment.refreshComplete();
    }

    public void handleJoinRecordsDoing(MyLuckRecordListBean result) {

        this.joinRecordDoingFragment.loadingDialog.dismiss();
        // needLoad is cleared on any successful response, empty or not, before the data is
        // checked.
        this.joinRecordDoingFragment.needLoad = false;
        this.joinRecordDoingFragment.refreshComplete();

        // 判断请求下来的数据是否为空
        if (result == null || result.data == null || result.data.size() <= 0) {

            // With no rows, pull-to-load is switched off on any page; only page 1 also swaps the
            // list for the product suggestions.
            this.joinRecordDoingFragment.listView.setPullLoadEnable(false);
            if (this.joinRecordDoingFragment.pageIndex == 1) {
                this.joinRecordDoingFragment.setListVisible(false);
                this.joinRecordDoingFragment.loadProducts();
            }

            return;
        }

        this.joinRecordDoingFragment.setListVisible(true);
        if (this.joinRecordDoingFragment.pageIndex == 1) {
            // The second argument is true only when pageIndex is 1, so the first page is handled
            // differently from the pages appended after it.
            this.joinRecordDoingFragment.adapter.addRecords(result.data, true);

        } else {
            this.joinRecordDoingFragment.adapter.addRecords(result.data, false);

        }
        // With pageSize 10, a page of 4 rows disables pull-load and a page of 10 keeps it enabled.
        if (result.data.size() < this.joinRecordDoingFragment.pageSize) {
            this.joinRecordDoingFragment.listView.setPullLoadEnable(false);
        } else {
            this.joinRecordDoingFragment.listView.setPullLoadEnable(true);
        }
        // pageIndex moves on after each non-empty page, short pages included.
        this.joinRecordDoingFragment.pageIndex++;
    }
}
