/*
 * Runs on the adapter's handler at each timer tick and updates every cached countdown holder under
 * the holders lock. A holder whose end time has passed sends message 1 to ask for fresh state, but
 * only when no request is loading and the item is in state "1". That item is zeroed, its holder
 * dropped and the list redrawn, while the others just get the new remaining time.
 */
package com.fenmenix.gameBao.view.adapter;

class LotteryListCountdownRunnable implements Runnable {
	final LotteryListAdapter adapter;

	LotteryListCountdownRunnable(LotteryListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		if (adapter.holders.size() == 0) {
			return;
		}

		// 同步当前计时的ViewHolder
		synchronized (adapter.holders) {
			long now = System.currentTimeMillis();
			for (int i = 0; i < adapter.holders.size(); ++i) {
				int key = adapter.holders.keyAt(i);
				LotteryListAdapter.ItemViewHolder viewHolder = adapter.holders.get(key);
				if (now >= Long
						.parseLong(viewHolder.getItem().kaijang_timing)) {
					if (!adapter.loading&&viewHolder.getItem().state.equals("1")){
						// 倒计时结束时，从后台刷新状态
						adapter.handler.sendEmptyMessage(1);
					}
					viewHolder.getItem().setCountDownTimeForZero();
					// Removing shifts later entries down one index, so the one that moves into
					// slot i is handled on the next tick.
					adapter.holders.remove(key);
					adapter.notifyDataSetChanged();
				} else {
					// 刷新倒计时
					viewHolder.refreshCountdown(now);
				}
			}
		}
	}

}
