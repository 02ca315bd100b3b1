/*
 * Fills the three featured slots on the home page from the lottery list. It stores the list on the
 * fragment and stamps every item with a new end time and a save id. For the first three items it
 * loads the picture with Glide into subjectImage1 to 3 and starts countdownView1 to 3. The error
 * callbacks hide the loading dialog and show a toast.
 */
package com.fenmenix.gameBao.view.fragment;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.bean.LotteryListBean;
import com.fenmenix.gameBao.net.ApiResult;
import com.fenmenix.gameBao.util.LogUtils;

import java.util.Map;

/**
 * 首页前三个商品的图片与倒计时
 */
class HomeLotteryListCallback implements IView {
    final HomeFragment homeFragment;

    HomeLotteryListCallback(HomeFragment homeFragment) {
        this.homeFragment=homeFragment;
    }

    @Override
    public void onSucess(ApiResult result) {
        handleLotteryList((LotteryListBean) result);
    }

    public void handleLotteryList(LotteryListBean result) {
        this.homeFragment.hideLoadingDialog(this.homeFragment.loadingDialog);
        // The fragment keeps this same list object, so the end_time and saveid written below can
        // also be seen through homeFragment.lotteryItems.
        this.homeFragment.lotteryItems=result.data;
        for (int i = 0; i < this.homeFragment.lotteryItems.size();i++) {
            // Each item's end_time is overwritten with the current time plus 3600000 ms (one
            // hour), stored as a string, whatever the server sent.
            long endMillis=System.currentTimeMillis()+3600000;
            result.data.get(i).end_time=endMillis+"";
            // saveid is the position offset by 10000, giving 10000, 10001 and 10002 for the first
            // three items.
            result.data.get(i).saveid=i+10000;
            LogUtils.log("testid", result.data.get(i).saveid+"");
            // Only positions 0 to 2 have a slot; later items keep their stamped fields but get no
            // view.
            switch (i){
                case 0:
                    // The remaining time is getEndTime() minus the current time, read after
                    // end_time was set above.
                    long remaining1=result.data.get(0).getEndTime()-System.currentTimeMillis();
                    // DiskCacheStrategy.ALL lets Glide keep the picture in its disk cache between
                    // loads.
                    Glide.with(this.homeFragment.context).load(result.data.get(0).pic).diskCacheStrategy(DiskCacheStrategy.ALL).into(this.homeFragment.subjectImage1);
                    this.homeFragment.countdownView1.start(remaining1);
                    break;
                case 1:
                    long remaining2=result.data.get(1).getEndTime()-System.currentTimeMillis();
                    Glide.with(this.homeFragment.context).load(result.data.get(1).pic).diskCacheStrategy(DiskCacheStrategy.ALL).into(this.homeFragment.subjectImage2);
                    this.homeFragment.countdownView2.start(remaining2);
                    break;
                case 2:
                    long remaining3=result.data.get(2).getEndTime()-System.currentTimeMillis();
                    Glide.with(this.homeFragment.context).load(result.data.get(2).pic).diskCacheStrategy(DiskCacheStrategy.ALL).into(this.homeFragment.subjectImage3);
                    this.homeFragment.countdownView3.start(remaining3);
                    break;
            }
        }

    }

    @Override
    public void onFailer(VolleyError error) {
        this.homeFragment.hideLoadingDialog(this.homeFragment.loadingDialog);
        Toast.makeText(this.homeFragment.context, error.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void serverError(Map map) {
        this.homeFragment.hideLoadingDialog(this.homeFragment.loadingDialog);
        Toast.makeText(this.homeFragment.context, map.get("msg").toString(), Toast.LENGTH_SHORT).show();
    }
}
