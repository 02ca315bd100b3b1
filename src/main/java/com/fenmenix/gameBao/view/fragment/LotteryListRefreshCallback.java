/*
 * Handles a page of drawn lottery results for LotteryFragment. It always dismisses the dialog,
 * clears isFirstLoad and ends both the refresh and load-more animations. It then either appends
 * the items and updates paging, or decides whether the content area should be shown at all.
 */
package com.fenmenix.gameBao.view.fragment;

import com.android.volley.VolleyError;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.bean.LotteryListBean;
import com.fenmenix.gameBao.net.ApiResult;

import java.util.Map;

class LotteryListRefreshCallback implements IView {
    final LotteryFragment lotteryFragment;

    LotteryListRefreshCallback(LotteryFragment lotteryFragment) {
        this.lotteryFragment=lotteryFragment;
    }

    @Override
    public void onSucess(ApiResult result) {
        handleLotteryRefresh((LotteryListBean) result);
    }

    public void handleLotteryRefresh(LotteryListBean result) {
        // 隐藏数据对话框
        lotteryFragment.loadingDialog.dismiss();
        // 更改第一次加载的标志
        lotteryFragment.isFirstLoad = false;
        lotteryFragment.refreshView.finishRefresh();
        this.lotteryFragment.refreshView.finishLoadMore();

        if (result != null && result.data != null&&result.data.size()>0) {
            // 改变加载更多状态
            lotteryFragment.isLoadingMore = true;
            // 改变当前数据是否可见
            lotteryFragment.setContentVisible(true);
            // The second argument of addLotteredItems is false for page 1 and true for every later
            // page.
            if (lotteryFragment.pageIndex == 1) {
                lotteryFragment.gridAdapter.addLotteredItems(result.data, false);
            } else {
                lotteryFragment.gridAdapter.addLotteredItems(result.data, true);
            }
            // 请求下来的item个数小于每页条数则说明没有更多数据了
            if (result.data.size() < lotteryFragment.pageSize) {
                lotteryFragment.refreshView.setLoadMoreEnable(false);
            } else {
                lotteryFragment.refreshView.setLoadMoreEnable(true);
                // 页数加一
                lotteryFragment.pageIndex++;
            }
        } else {
            // 改变加载更多状态
            lotteryFragment.isLoadingMore = false;
            // isLoadingMore was cleared just above, so this test turns on isRefreshing and
            // pageIndex alone. Content is hidden only when page 1 is empty and isRefreshing is
            // false, the value LotteryListCallback sets when the first pending load was empty.
            if (!lotteryFragment.isRefreshing && !lotteryFragment.isLoadingMore
                    && lotteryFragment.pageIndex == 1) {
                // 第一页没有任何数据，则改变数据为不可见
                lotteryFragment.setContentVisible(false);
            } else {
                lotteryFragment.setContentVisible(true);
            }
        }
    }

    /**
     * Errors only dismiss the dialog here; the refresh and load-more views are not finished.
     */
    @Override
    public void onFailer(VolleyError error) {
        // 隐藏数据对话框
        lotteryFragment.loadingDialog.dismiss();
    }

    @Override
    public void serverError(Map map) {
        // 隐藏数据对话框
        lotteryFragment.loadingDialog.dismiss();
    }
}
