/*
 * Opens the goods detail screen for a product clicked on ShowOrderActivity.
 */
package com.fenmenix.gameBao.view.activity;

import android.view.View;
import android.widget.AdapterView;

import com.fenmenix.gameBao.bean.ProductBean;
import com.fenmenix.gameBao.util.GeneralUtils;

/**
 * 商品列表 Item点击事件监听器
 * 
 * 
 */
class ShowOrderItemClickListener implements AdapterView.OnItemClickListener {

	final ShowOrderActivity activity;

	ShowOrderItemClickListener(ShowOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item is read from activity.horizontalList and cast to ProductBean; its pid goes to
		// startGoodsDetail together with the fixed "0".
		ProductBean bean = (ProductBean) activity.horizontalList
				.getItemAtPosition(position);
		GeneralUtils.startGoodsDetail(activity.context, bean.getPid(), "0");
	}
}
