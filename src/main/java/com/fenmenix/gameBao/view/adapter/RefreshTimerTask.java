/*
 * Runs on the Timer's thread and only posts countdownRunnable to the adapter's handler, so the
 * countdown work runs on the handler's thread.
 */
package com.fenmenix.gameBao.view.adapter;

import com.fenmenix.gameBao.util.LogUtils;

import java.util.TimerTask;

class RefreshTimerTask extends TimerTask {
	final LotteryListAdapter adapter;

	RefreshTimerTask(LotteryListAdapter adapter) {
		super();
		this.adapter = adapter;
	}
	@Override
	public void run() {
		LogUtils.log("mHandler", "mHandler");
		adapter.handler.post(adapter.countdownRunnable);
	}
}
