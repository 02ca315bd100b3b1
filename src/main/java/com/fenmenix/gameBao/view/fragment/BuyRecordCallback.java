/*
 * Turns the response to a buy-record page request into updates on a BuyRecordFragment. Every
 * outcome dismisses the fragment's loading dialog and calls onLoadComplete. Only a success marks
 * the fragment loaded, fills its adapter and updates paging.
 */
package com.fenmenix.gameBao.view.fragment;

import com.android.volley.VolleyError;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.bean.MyLuckRecordListBean;
import com.fenmenix.gameBao.net.ApiResult;

import java.util.Map;

class BuyRecordCallback implements IView {

	final BuyRecordFragment fragment;

	BuyRecordCallback(BuyRecordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSucess(ApiResult apiResult) {
		onRecordsLoaded((MyLuckRecordListBean) apiResult);
	}

	public void onRecordsLoaded(MyLuckRecordListBean bean) {
		fragment.loadingDialog.dismiss();
		fragment.onLoadComplete();

		fragment.loaded = true;

		// A null bean, null data or empty page turns load-more off and installs the fragment's
		// empty view.
		if (bean != null && bean.data != null && bean.data.size() > 0) {
			if (fragment.pageIndex == 1) {
				fragment.adapter.addRecords(bean.data, false);
			} else {
				fragment.adapter.addRecords(bean.data, true);
			}

			// A short page ends paging. With pageSize 20, a page of 20 rows enables load-more and
			// moves pageIndex from 1 to 2, while a page of 7 rows disables it.
			if (bean.data.size() < fragment.pageSize) {
				fragment.listView.setPullLoadEnable(false);
			} else {
				fragment.listView.setPullLoadEnable(true);
				fragment.pageIndex++;
			}
		} else {
			fragment.listView.setPullLoadEnable(false);
			fragment.setEmptyView(fragment.listView, fragment.context);
		}
	}

	@Override
	public void onFailer(VolleyError error) {
		fragment.loadingDialog.dismiss();
		fragment.onLoadComplete();
	}

	@Override
	public void serverError(Map map) {
		fragment.loadingDialog.dismiss();
		fragment.onLoadComplete();
	}
}
