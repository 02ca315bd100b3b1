/*
 * Click handler for one line of the home lottery feed. It opens the goods detail with progress for
 * the item it was built with, passing state "0", and reaches the context through the owning
 * HomeLotteryItemCallback's fragment.
 */
package com.fenmenix.gameBao.view.fragment;

import android.view.View;

import com.fenmenix.gameBao.bean.LotteryItemBean;
import com.fenmenix.gameBao.util.GeneralUtils;

class HomeLotteryItemClickListener implements View.OnClickListener {

    private final LotteryItemBean item;
    final HomeLotteryItemCallback parent;

    HomeLotteryItemClickListener(HomeLotteryItemCallback parent, LotteryItemBean item) {

        this.parent=parent;
        this.item=item;
    }

    @Override
    public void onClick(View v) {
        // 直接在这里进入活动的详情
        GeneralUtils.startGoodsDetailWithProgress(parent.homeFragment.context, item.pid, "0", item.price, item.state);
    }

}
