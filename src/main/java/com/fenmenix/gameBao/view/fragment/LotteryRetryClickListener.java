/*
 * Retry button handler for LotteryFragment that sends the same lotteryPresenter request with
 * buildDefaultParams() as a pull-down refresh.
 */
package com.fenmenix.gameBao.view.fragment;

import android.view.View;

/**
 * 重试 按钮点击处理
 */
class LotteryRetryClickListener implements View.OnClickListener {
    final LotteryFragment lotteryFragment;

    LotteryRetryClickListener(LotteryFragment lotteryFragment) {
        this.lotteryFragment=lotteryFragment;
    }

    @Override
    public void onClick(View v) {
        this.lotteryFragment.lotteryPresenter.getLotteryList(this.lotteryFragment.buildDefaultParams());
    }
}
