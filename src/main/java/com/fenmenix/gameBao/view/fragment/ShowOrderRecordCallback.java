/*
 * Turns the response to a show-order page request into updates on a ShowOrderRecordFragment. Every
 * outcome dismisses the dialog and ends the pull states. A success also clears needLoad, so later
 * lazyLoad calls fetch nothing.
 */
package com.fenmenix.gameBao.view.fragment;

import com.android.volley.VolleyError;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.bean.ShowOrderListBean;
import com.fenmenix.gameBao.net.ApiResult;

import java.util.Map;

class ShowOrderRecordCallback implements IView {

	final ShowOrderRecordFragment fragment;

	ShowOrderRecordCallback(ShowOrderRecordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSucess(ApiResult apiResult) {
		onOrdersLoaded((ShowOrderListBean) apiResult);
	}

	public void onOrdersLoaded(ShowOrderListBean bean) {
		fragment.loadingDialog.dismiss();
		fragment.needLoad = false;
		fragment.refreshComplete();

		// A missing or empty page turns load-more off and installs the fragment's empty view.
		if (bean != null && bean.data != null && bean.data.size() > 0) {
			if (fragment.pageIndex == 1) {
				fragment.adapter.addShowOrders(bean.data, false);
			} else {
				fragment.adapter.addShowOrders(bean.data, true);
			}

			// Only a full page advances pageIndex. With pageSize 20, a page of 20 rows moves
			// pageIndex from 2 to 3, while a page of 12 rows ends load-more.
			if (bean.data.size() < fragment.pageSize) {
				fragment.listView.setPullLoadEnable(false);
			} else {
				fragment.listView.setPullLoadEnable(true);
				fragment.pageIndex++;
			}
		} else {
			fragment.listView.setPullLoadEnable(false);
			fragment.showEmptyView(fragment.listView, fragment.context);
		}
	}

	@Override
	public void onFailer(VolleyError error) {
		fragment.loadingDialog.dismiss();
		fragment.refreshComplete();
	}

	@Override
	public void serverError(Map map) {
		fragment.loadingDialog.dismiss();
		fragment.refreshComplete();
	}
}
