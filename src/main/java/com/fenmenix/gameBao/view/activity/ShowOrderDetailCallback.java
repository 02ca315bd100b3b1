/*
 * Shows the detail loaded for ShowOrderDitailActivity: on success the loading dialog is dismissed,
 * the bean is bound to the activity and its pic list goes to detailAdapter; failures only dismiss
 * the dialog, with no message.
 */
package com.fenmenix.gameBao.view.activity;

import com.android.volley.VolleyError;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.bean.ShowOrderDitailBean;
import com.fenmenix.gameBao.net.ApiResult;

import java.util.Map;

/**
 * 订单详情回调
 * 
 * 
 */
class ShowOrderDetailCallback implements IView {

	final ShowOrderDitailActivity activity;

	ShowOrderDetailCallback(ShowOrderDitailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSucess(ApiResult aResult) {
		showDetail((ShowOrderDitailBean) aResult);
	}

	public void showDetail(ShowOrderDitailBean bean) {
		
		activity.loadingDialog.dismiss();
		activity.bindDetail(bean);
		activity.detailAdapter.addImages(bean.pic);
	}

	@Override
	public void onFailer(VolleyError aError) {
		activity.loadingDialog.dismiss();
	}

	@Override
	public void serverError(Map aMap) {
		activity.loadingDialog.dismiss();
	}

}
