/*
 * Runs each time it is posted to the adapter's handler. It walks every holder in the adapter's
 * holderMap and pushes the current time into that holder's countdown views. When an item's end
 * time has passed, it sets the countdown to zero, drops the holder's key from the map and asks the
 * list to redraw.
 */
package com.fenmenix.gameBao.view.adapter;

import com.fenmenix.gameBao.util.LogUtils;

/**每隔几毫秒执行，刷新倒计时显示，处理商品到期开奖逻辑*/
class CountdownRunnable implements Runnable {
	
	final LotteryAdapter adapter;
	CountdownRunnable(LotteryAdapter a){
		adapter = a;
	}
	
	@Override
	public void run() {

		// Returns early, before taking the lock, when no item is counting down.
		if (adapter.holderMap.size() == 0)
			return;
		synchronized (adapter.holderMap) {
			LogUtils.log("mCountdownVHList","mCountdownVHList");
			// Every holder in this pass is compared against this one timestamp, on both its left
			// and right items.
			long now = System.currentTimeMillis();
			for (int i = 0; i < adapter.holderMap.size(); i++) {
				int idx = adapter.holderMap.keyAt(i);
				LotteryAdapter.LotteryViewHolder holder = adapter.holderMap.get(idx);
				// 如果倒计时已经结束，则将item中的倒计时设置为0，移除当前holder-item映射，同时发送一次notify刷新ui
				if (now >= holder.getLeftItem().getEndTime()) {
					holder.getLeftItem().setCountdown(0);
					adapter.holderMap.remove(idx);
					adapter.notifyDataSetChanged();
				} else
					holder.updateLeftCountdown(now);
				// Single-entry groups have no right item.
				if (holder.getRightItem() != null && now >= holder.getRightItem().getEndTime()) {
					holder.getRightItem().setCountdown(0);
					adapter.holderMap.remove(idx);
					adapter.notifyDataSetChanged();
				} else
					holder.updateRightCountdown(now);
			}
		}
	}
}
