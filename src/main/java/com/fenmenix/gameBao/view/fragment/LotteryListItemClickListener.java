/*
 * Opens GoodsProditailActivity for a tapped lottery grid cell. It takes the bean from gridAdapter
 * by position and passes its pid as "periodid", its state as "goodsstate" and the whole bean under
 * "LotteryItemBean".
 */
package com.fenmenix.gameBao.view.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fenmenix.gameBao.bean.LotteryItemBean;
import com.fenmenix.gameBao.view.activity.GoodsProditailActivity;

/**
 * 点击事件处理
 */
class LotteryListItemClickListener implements AdapterView.OnItemClickListener {
    final LotteryFragment lotteryFragment;

    LotteryListItemClickListener(LotteryFragment lotteryFragment) {
        this.lotteryFragment=lotteryFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LotteryItemBean item = lotteryFragment.gridAdapter.getBeanAt(position);
        Intent lotteryIntent = new Intent(lotteryFragment.context,GoodsProditailActivity.class);
        lotteryIntent.putExtra("periodid",item.pid);
        lotteryIntent.putExtra("goodsstate",item.state);
        // Putting the bean itself in the Intent requires LotteryItemBean to be Serializable or
        // Parcelable, since those are the object types putExtra accepts.
        lotteryIntent.putExtra("LotteryItemBean", item);
        lotteryFragment.context.startActivity(lotteryIntent);

    }
}
