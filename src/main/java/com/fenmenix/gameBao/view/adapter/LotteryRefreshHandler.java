package com.fenmenix.gameBao.view.adapter;

import android.os.Handler;
import android.os.Message;

class LotteryRefreshHandler extends Handler {
	final LotteryListAdapter adapter;

	LotteryRefreshHandler(LotteryListAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		// Message 1 is sent by LotteryListCountdownRunnable when a pending item's countdown reaches its end.
		switch (msg.what) {
		// 倒计时结束，请求待揭晓商品的最新状态
		case 1:
			if (!adapter.loading) {
				// With no pending items the request is skipped, and loading is set only for a
				// request whose reply will clear it.
				if (adapter.pendingList.size() > 0) {
					adapter.loading = true;
					adapter.presenter.getLotteryListByids(
							adapter.buildRequestParams(), adapter.context);
				}
			}
			break;
		}
	}
}
