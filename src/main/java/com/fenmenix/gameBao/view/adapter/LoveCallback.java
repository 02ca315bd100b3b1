/*
 * Takes the reply to a like or unlike request. On success it flips the order's isShare string and
 * moves its share count by one, then redraws the list.
 */
package com.fenmenix.gameBao.view.adapter;

import com.android.volley.VolleyError;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.bean.ResponseBean;
import com.fenmenix.gameBao.bean.ShowOrderBean;
import com.fenmenix.gameBao.net.ApiResult;

import java.util.Map;

/**
 * Applies a like/unlike reply to the order the holder showed when it was tapped.
 */
class LoveCallback implements IView {
	final ShowOrderAdapter.ShowOrderHolder holder;
	final ShowOrderBean order;
	LoveCallback(ShowOrderAdapter.ShowOrderHolder holder) {
		this.holder = holder;
		// The order is captured here, so a later rebind of the holder does not change which order
		// the reply updates.
		this.order = holder.order;
	}
	
	@Override
	public void onSucess(ApiResult obj) {
		// The reply must be a ResponseBean, or the cast throws.
		handleResponse((ResponseBean) obj);
	}

	public void handleResponse(ResponseBean bean) {
		if(bean.isSuccess()) {
			// Any value other than exactly "false" counts as liked. For example, "false" with
			// count "5" becomes "true" and "6". sharecount must parse as an int.
			if(order.isShare.equals("false")) {
				order.isShare = "true";
				order.sharecount =  (Integer.parseInt(order.sharecount) + 1) + "";
			}
			else {
				order.isShare = "false";
				order.sharecount = (Integer.parseInt(order.sharecount) - 1) + "";
			}
		}
		// Redraws even when the request did not succeed.
		holder.adapter.notifyDataSetChanged();
	}

	@Override
	public void onFailer(VolleyError error) {

	}

	@Override
	public void serverError(Map serverError) {

	}

}
