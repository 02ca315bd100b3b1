/*
 * Pull-up handler that asks historyPresenter for more results, passing the end_time of the last
 * item in the adapter's drawn list and true as paging arguments.
 */
package com.fenmenix.gameBao.view.fragment;

import com.fenmenix.gameBao.bean.LotteryItemBean;
import com.fenmenix.gameBao.view.widget.pullview.AbPullToRefreshView;

import java.util.List;

/**
 * 上拉加载
 */
class LotteryPullUpListener implements AbPullToRefreshView.OnPullUpListener {
    final LotteryFragment lotteryFragment;

    LotteryPullUpListener(LotteryFragment lotteryFragment) {
        this.lotteryFragment=lotteryFragment;
    }

    @Override
    public void onPullUp(final AbPullToRefreshView view) {
        List<LotteryItemBean> items = lotteryFragment.gridAdapter.getLotteredList();
        // With no loaded items there is no last end_time to page from, so no request is made.
        if (items != null && items.size() > 0) {
            lotteryFragment.historyPresenter.getLotteryList(lotteryFragment.buildRequestParams("",items.get(items.size() - 1).end_time,true));
        }
    }
}
