package com.fenmenix.gameBao.view.adapter;

import android.view.View;
import android.widget.Toast;

import com.fenmenix.gameBao.util.GeneralUtils;
import com.fenmenix.gameBao.view.activity.GoodsProditailActivity;

/**
 * Reads the holder's current rightItem at click time; a one-entry group has none, and its right
 * view is hidden.
 */
class RightClickListener implements View.OnClickListener {
	final LotteryAdapter.LotteryViewHolder holder;
	RightClickListener(LotteryAdapter.LotteryViewHolder h){
		holder = h;
	}
	
	@Override
	public void onClick(View arg0) {
		Toast.makeText(holder.adapter.context, holder.rightItem.getId() + "", Toast.LENGTH_SHORT).show();
		// Opens the goods detail screen without passing the item.
		GeneralUtils.startActivity(holder.adapter.context,GoodsProditailActivity.class);
	}
}
