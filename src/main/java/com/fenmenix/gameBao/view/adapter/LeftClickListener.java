/*
 * Click handler for a lottery row's left view that toasts the id of the holder's leftItem, as read
 * at click time.
 */
package com.fenmenix.gameBao.view.adapter;

import android.view.View;
import android.widget.Toast;

class LeftClickListener implements View.OnClickListener {
	final LotteryAdapter.LotteryViewHolder holder;
	LeftClickListener(LotteryAdapter.LotteryViewHolder h){
		holder = h;
	}
	
	@Override
	public void onClick(View arg0) {
		Toast.makeText(holder.adapter.context, holder.leftItem.getId() + "", Toast.LENGTH_SHORT).show();
		
	}
}
