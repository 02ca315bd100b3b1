/*
 * Applies a successful share toggle on ShowOrderDitailActivity by flipping orderBean.isShare,
 * moving sharecount by one and showing the new count in loveCountView.
 */
package com.fenmenix.gameBao.view.activity;

import com.android.volley.VolleyError;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.bean.ResponseBean;
import com.fenmenix.gameBao.net.ApiResult;

import java.util.Map;

class ShareToggleCallback implements IView {

	final ShowOrderDitailActivity activity;
	ShareToggleCallback(ShowOrderDitailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSucess(ApiResult aResult) {
		toggleShare((ResponseBean) aResult);
	}

	public void toggleShare(ResponseBean bean) {
		if (bean.isSuccess()) {
			// Any isShare other than "false" takes the second branch; sharecount "5" becomes "6"
			// from "false" and "4" otherwise, and it must hold an integer or Integer.parseInt
			// throws.
			if (activity.orderBean.isShare.equals("false")) {
				activity.orderBean.isShare = "true";
				activity.orderBean.sharecount = (Integer.parseInt(activity.orderBean.sharecount)+1)+"";
			} else {
				activity.orderBean.isShare = "false";
				activity.orderBean.sharecount = (Integer.parseInt(activity.orderBean.sharecount)-1)+"";
			}
			activity.loveCountView.setText(activity.orderBean.sharecount);
		}
	}

	/**
	 * Failures leave the bean and the view unchanged.
	 */
	@Override
	public void onFailer(VolleyError aError) {
		
	}

	@Override
	public void serverError(Map aMap) {
		
	}
}
