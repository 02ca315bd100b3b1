/*
 * Pull-down handler for LotteryFragment that requests the lottery list again from
 * lotteryPresenter, using buildDefaultParams() for the same request the retry button sends.
 */
package com.fenmenix.gameBao.view.fragment;

import com.fenmenix.gameBao.view.widget.pullview.AbPullToRefreshView;

/**
 * 下拉刷新
 */
class LotteryPullDownListener implements AbPullToRefreshView.OnPullDownListener {
    final LotteryFragment lotteryFragment;

    LotteryPullDownListener(LotteryFragment lotteryFragment) {
        this.lotteryFragment=lotteryFragment;
    }

    @Override
    public void onPullDown(AbPullToRefreshView view) {
        this.lotteryFragment.lotteryPresenter.getLotteryList(this.lotteryFragment.buildDefaultParams());
    }
}
