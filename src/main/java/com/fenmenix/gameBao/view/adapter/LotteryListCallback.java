/*
 * Handles the presenter's reply to the pending-status request. A successful reply removes from
 * pendingList every item whose pid matches a returned item, then puts all returned items at the
 * head of lotteredList and redraws the list. Errors and failures only clear the adapter's loading
 * flag.
 */
package com.fenmenix.gameBao.view.adapter;

import com.android.volley.VolleyError;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.bean.LotteryItemBean;
import com.fenmenix.gameBao.bean.LotteryListBean;
import com.fenmenix.gameBao.net.ApiResult;
import com.fenmenix.gameBao.util.LogUtils;

import java.util.List;
import java.util.Map;

class LotteryListCallback implements IView {
	final LotteryListAdapter adapter;

	LotteryListCallback(LotteryListAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * The response must be a LotteryListBean, or the cast throws ClassCastException.
	 */
	@Override
	public void onSucess(ApiResult response) {
		// 更新揭晓状态
		mergeList((LotteryListBean) response);
	}

	public void mergeList(LotteryListBean response) {	
		// Cleared before the null check so an empty reply still lets the next countdown end ask
		// again.
		adapter.loading = false;
		if (response == null || response.data == null)
			return;
		List<LotteryItemBean> data = response.data;
		for (int i = 0; i < data.size(); i++) {
			LotteryItemBean returnedItem = data.get(i);
			for (int j = 0; j < adapter.pendingList.size(); j++) {
				LotteryItemBean lotteryItem = adapter.pendingList.get(j);
				LogUtils.log("listdata", lotteryItem.pid);
				if (returnedItem.pid.equals(lotteryItem.pid)) {
					adapter.pendingList.remove(lotteryItem);
					// Steps back so the element that shifted into slot j is checked too.
					j--;
				}
			}
		}
		
		// Every returned item is prepended in reply order, matched or not.
		adapter.lotteredList.addAll(0, response.data);
		adapter.notifyDataSetChanged();

		
	}

	/**
	 * A server error or a network failure clears adapter.loading too, so the next countdown end
	 * asks again.
	 */
	@Override
	public void serverError(Map info) {
		adapter.loading = false;
	}

	@Override
	public void onFailer(VolleyError error) {
		adapter.loading = false;
	}

}
