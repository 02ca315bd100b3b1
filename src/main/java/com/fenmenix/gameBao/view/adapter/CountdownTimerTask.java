/*
 * Fires on the Timer's own thread and only posts the adapter's refreshTask to its handler, so view
 * updates run on the handler's thread.
 */
package com.fenmenix.gameBao.view.adapter;

import com.fenmenix.gameBao.util.LogUtils;

import java.util.TimerTask;

/**定时任务，run时只向handler投递刷新任务*/
class CountdownTimerTask extends TimerTask {
	final LotteryAdapter adapter;
	CountdownTimerTask(LotteryAdapter a){
		adapter = a;
	}
	@Override
	public void run() {
		LogUtils.log("mHandler","mHandler");
		adapter.handler.post(adapter.refreshTask);
	}
}
