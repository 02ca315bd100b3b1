/*
 * Handles a page of luck records by adding them to the list and managing paging. When the first
 * page comes back empty, it hides the list and loads products instead.
 */
package com.fenmenix.gameBao.view.activity;

import com.android.volley.VolleyError;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.bean.MyLuckRecordListBean;
import com.fenmenix.gameBao.net.ApiResult;

import java.util.Map;

class MyLuckRecordCallback implements IView {
    final MyLuckRecordActivity activity;

    MyLuckRecordCallback(MyLuckRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSucess(ApiResult result) {
        this.handleLuckRecordList((MyLuckRecordListBean) result);
    }

    public void handleLuckRecordList(MyLuckRecordListBean bean) {
        // onLoadComplete runs first, and it also runs in both error paths.
        this.activity.onLoadComplete();
        if (bean != null && bean.data != null) {
            this.activity.loadingDialog.dismiss();
            if (bean != null && bean.data != null && bean.data.size() > 0) {
                this.activity.setListVisible(true);
                if (this.activity.pageIndex == 1) {
                    this.activity.listAdapter.addRecords(bean.data, false);
                } else {
                    this.activity.listAdapter.addRecords(bean.data, true);
                }

                // This follows the same paging rule as the detail list: with pageSize 10, a full
                // 10-item page enables load more and moves pageIndex from 1 to 2, and fewer items
                // end paging.
                if (bean.data.size() == this.activity.pageSize) {
                    this.activity.listView.setPullLoadEnable(true);
                    ++this.activity.pageIndex;
                } else {
                    this.activity.listView.setPullLoadEnable(false);
                }
            } else {
                this.activity.listView.setPullLoadEnable(false);
                // An empty list on a later page only stops paging and leaves the loaded rows
                // shown. On page 1, the products take the list's place.
                if (this.activity.pageIndex == 1) {
                    this.activity.setListVisible(false);
                    this.activity.loadProducts();
                }
            }

            // hasMore is cleared whenever a non-null data list arrives, whether it is empty or
            // not.
            if (this.activity.hasMore) {
                this.activity.hasMore = false;
            }
        } else {
            // A null bean or null data list is handled like an empty first page.
            if (this.activity.pageIndex == 1) {
                this.activity.setListVisible(false);
                this.activity.loadProducts();
            }

            this.activity.listView.setPullLoadEnable(false);
        }

    }

    @Override
    public void onFailer(VolleyError error) {
        this.activity.loadingDialog.dismiss();
        this.activity.onLoadComplete();
    }

    @Override
    public void serverError(Map map) {
        this.activity.loadingDialog.dismiss();
        this.activity.onLoadComplete();
    }
}
