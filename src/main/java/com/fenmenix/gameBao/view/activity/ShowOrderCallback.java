/*
 * Fills ShowOrderActivity's list one page at a time: every result path dismisses the loading
 * dialog and calls onLoadComplete, and pageIndex advances only after a full page.
 */
package com.fenmenix.gameBao.view.activity;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.bean.ShowOrderListBean;
import com.fenmenix.gameBao.net.ApiResult;

import java.util.Map;

/**
 * 订单列表回调
 * 
 */
class ShowOrderCallback implements IView {

	final ShowOrderActivity activity;
	ShowOrderCallback(ShowOrderActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSucess(ApiResult aResult) {
		showOrders((ShowOrderListBean) aResult);
	}

	public void showOrders(ShowOrderListBean bean) {
		activity.loadingDialog.dismiss();
		activity.onLoadComplete();
		if (bean != null && bean.data != null && bean.data.size() > 0) {
			activity.setContentVisible(true);
			// addOrders gets false only for page 1 and true for every later page.
			if (activity.pageIndex == 1) {
				activity.orderAdapter.addOrders(bean.data, false);
			}else {
				activity.orderAdapter.addOrders(bean.data, true);	
			}
			// A full page means more may follow: with pageSize 10, ten rows enable pull loading
			// and move pageIndex to 2, while seven rows disable it and leave pageIndex unchanged.
			if (bean.data.size() == activity.pageSize) {
				// 能上拉加载
				activity.listView.setPullLoadEnable(true);
				activity.pageIndex++;
			} else {
				// 不能上拉加载
				activity.listView.setPullLoadEnable(false);
			}
		} else {
			// A null or empty first page hides the content and calls loadProducts; an empty later
			// page only turns pull loading off.
			if (activity.pageIndex == 1) {
				activity.setContentVisible(false);
				activity.loadProducts();
			}
			activity.listView.setPullLoadEnable(false);
		}
	}

	@Override
	public void onFailer(VolleyError aError) {
		activity.loadingDialog.dismiss();
		activity.onLoadComplete();
	}

	@Override
	public void serverError(Map aMap) {
		activity.loadingDialog.dismiss();
		Toast.makeText(activity.context, (CharSequence) aMap.get("msg"), Toast.LENGTH_SHORT)
				.show();
		activity.onLoadComplete();
	}
}
