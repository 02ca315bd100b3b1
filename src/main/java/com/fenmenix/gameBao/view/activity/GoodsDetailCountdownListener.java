/*
 * When the countdown view reaches zero, asks the lottery presenter for the lottery list, using
 * parameters the activity builds at that moment.
 */
package com.fenmenix.gameBao.view.activity;

import com.fenmenix.gameBao.view.widget.countdownview.CountdownView;

class GoodsDetailCountdownListener implements CountdownView.OnCountdownEndListener {
    final GoodsProditailActivity activity;

    GoodsDetailCountdownListener(GoodsProditailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEnd(CountdownView countdownView) {
        this.activity.lotteryPresenter.getLotteryListByids(this.activity.buildLotteryParams(), this.activity.context);
    }
}
