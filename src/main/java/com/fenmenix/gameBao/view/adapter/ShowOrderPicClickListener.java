/*
 * Opens ShowOrderDitailActivity for a row's order when any picture in that row's grid is tapped,
 * whichever picture it is.
 */
package com.fenmenix.gameBao.view.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fenmenix.gameBao.view.activity.ShowOrderDitailActivity;

class ShowOrderPicClickListener implements AdapterView.OnItemClickListener {
	final ShowOrderAdapter.ShowOrderHolder holder;
	
	ShowOrderPicClickListener(ShowOrderAdapter.ShowOrderHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(holder.adapter.context, ShowOrderDitailActivity.class);
		// holder.order is read at tap time, so it is the order last bound to the row.
		intent.putExtra("showOrderBean", holder.order);
		holder.adapter.context.startActivity(intent);
	}
	
}
