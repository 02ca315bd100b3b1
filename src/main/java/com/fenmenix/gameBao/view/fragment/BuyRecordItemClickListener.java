/*
 * Opens the goods detail screen for the buy record tapped in a BuyRecordFragment's list, passing
 * the record's pid and state.
 */
package com.fenmenix.gameBao.view.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.fenmenix.gameBao.bean.MyLuckRecordBean;
import com.fenmenix.gameBao.util.GeneralUtils;

class BuyRecordItemClickListener implements AdapterView.OnItemClickListener {

	final BuyRecordFragment fragment;

	BuyRecordItemClickListener(BuyRecordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reads the item through the list view, so the position also counts any header rows the
		// list has; the cast assumes each row holds a MyLuckRecordBean.
		MyLuckRecordBean bean = (MyLuckRecordBean) fragment.listView.getItemAtPosition(position);
		GeneralUtils.startGoodsDetail(fragment.context, bean.pid, bean.state);
	}

}
