/*
 * Turns a lottery-list reply into a WinnerBean and shows it, which refreshes the winner area on
 * the goods detail screen.
 */
package com.fenmenix.gameBao.view.activity;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.bean.LotteryItemBean;
import com.fenmenix.gameBao.bean.LotteryListBean;
import com.fenmenix.gameBao.bean.WinnerBean;
import com.fenmenix.gameBao.net.ApiResult;

import java.util.Map;

class GoodsDetailLotteryCallback implements IView {
    final GoodsProditailActivity activity;

    GoodsDetailLotteryCallback(GoodsProditailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSucess(ApiResult result) {
        this.handleLotteryList((LotteryListBean) result);
    }

    public void handleLotteryList(LotteryListBean bean) {
        // An empty list (the period is not drawn yet) leaves the winner view as it was.
        if (bean != null && bean.data != null && bean.data.size() > 0) {
            // Only the first item is used. Its fields are copied one by one, with user becoming
            // uname and count becoming record_count, and the show and bind calls both get that
            // same bean.
            LotteryItemBean item = bean.data.get(0);
            WinnerBean winner = new WinnerBean();
            winner.avatar = item.avatar;
            winner.uname = item.user;
            winner.uid = item.uid;
            winner.record_count = item.count;
            winner.kaijang_time = item.kaijang_time;
            winner.end_time = item.end_time;
            winner.kaijang_num = item.kaijang_num;
            this.activity.showWinnerState(winner);
            this.activity.bindWinner(winner);
        }

    }

    @Override
    public void onFailer(VolleyError error) {
        // This callback has no loading dialog to close. Both error paths just show a short toast
        // with the callback method's name.
        Toast.makeText(this.activity.context, "onFailer", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void serverError(Map map) {
        Toast.makeText(this.activity.context, "serverError", Toast.LENGTH_SHORT).show();
    }
}
