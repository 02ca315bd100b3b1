/*
 * Two-column lottery list with live countdowns, where each row shows a group of one or two
 * LotteryItemBeans through a LotteryViewHolder. getView registers the holder in holderMap under
 * the id of every item still counting down. startRefresh schedules a Timer every 10 ms; its
 * CountdownTimerTask posts refreshTask to handler, which updates those holders and removes expired
 * ones. stopRefresh cancels the timer and drops any pending post. holderMap is the state shared
 * between getView and that task, guarded by synchronizing on the map itself.
 */
package com.fenmenix.gameBao.view.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.bean.LotteryItemBean;
import com.fenmenix.gameBao.view.widget.countdownview.CountdownView;

import java.util.List;
import java.util.Timer;

public class LotteryAdapter extends BaseAdapter {

	Context context;
	private List<List<LotteryItemBean>> groups;
	/**
	 * Maps an item id to the holder showing it. Two items with the same id share one entry, and
	 * the later put wins.
	 */
	final SparseArray<LotteryViewHolder> holderMap;
	/**
	 * Starts true so the constructor's startRefresh call actually schedules the timer.
	 */
	private boolean paused = true;
	private Timer refreshTimer;
	/**
	 * Created on the thread that builds the adapter, so refreshTask runs on that thread's looper.
	 */
	Handler handler = new Handler();
	Runnable refreshTask = new CountdownRunnable(this);

	public LotteryAdapter(Context context, List<List<LotteryItemBean>> groups) {
		this.context = context;
		this.groups = groups;
		holderMap = new SparseArray<LotteryViewHolder>();
		// Refreshing begins on construction and runs until stopRefresh is called.
		startRefresh();
	}

	public void startRefresh() {
		// Repeated calls do nothing while the timer is running. A cancelled Timer cannot be
		// scheduled again, so a new one is created each time.
		if (paused) {
			if (refreshTimer != null) {
				refreshTimer.cancel();
			}
			paused = false;
			refreshTimer = new Timer();
			// No initial delay, then a firing every 10 ms.
			refreshTimer.schedule(new CountdownTimerTask(this), 0, 10);
		}
	}

	public void stopRefresh() {
		paused = true;
		if (refreshTimer != null) {
			refreshTimer.cancel();
		}
		// Removes a refreshTask that is already posted but has not yet run.
		handler.removeCallbacks(refreshTask);
	}

	public void addGroups(List<List<LotteryItemBean>> groups, boolean showDirection) {
		// With showDirection false the groups are replaced, and with true they are appended. The
		// list passed to the constructor is changed in place.
		if (!showDirection)
			this.groups.clear();
		this.groups.addAll(this.groups.size(), groups);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return groups != null ? groups.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LotteryViewHolder h;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_lottery, parent, false);
			h = new LotteryViewHolder();
			h.bindViews(convertView);
			convertView.setTag(h);
		} else {
			h = (LotteryViewHolder) convertView.getTag();
		}
		// A group is assumed to hold one or two entries: index 0 goes to the left, every later
		// index overwrites the right; with one entry the right stays empty and hidden.
		List<LotteryItemBean> list = groups.get(position);
		h.setItems(list);
		h.setClickListeners();
		// 仍在倒计时的item登记到holderMap，由定时任务刷新
		for (int i = 0; i < list.size(); i++) {
			LotteryItemBean info = list.get(i);
			if (info.getCountdown() > 0) {
				// Locks the same map that the refresh task iterates under its own lock.
				synchronized (holderMap) {
					holderMap.put(info.getId(), h);
				}
			}
		}

		return convertView;
	}

	class LotteryViewHolder {
		/** 所属的适配器，供外部监听类访问 */
		final LotteryAdapter adapter = LotteryAdapter.this;
		private View leftInclude, rightInclude;
		private TextView titleText;
		private LinearLayout leftCountdownLayout, leftResultLayout, rightCountdownLayout, rightResultLayout;
		private TextView leftWaitText, rightWaitText;

		private CountdownView leftCountdown, rightCountdown;

		/**
		 * Package-visible so the click and gesture classes can read the items when an event
		 * arrives.
		 */
		LotteryItemBean leftItem, rightItem;
		private List<LotteryItemBean> items;

		/**
		 * Each holder builds its own detectors with a no-op SimpleOnGestureListener.
		 */
		private GestureDetector leftGesture = new LeftGestureDetector(this, new GestureDetector.SimpleOnGestureListener());
		private GestureDetector rightGesture = new RightGestureDetector(this, new GestureDetector.SimpleOnGestureListener());

		public void bindViews(View v) {
			leftInclude = v.findViewById(R.id.include_left);
			rightInclude = v.findViewById(R.id.include_right);
			leftCountdown = (CountdownView) v.findViewById(R.id.include_left).findViewById(R.id.cv_countdownView);
			rightCountdown = (CountdownView) v.findViewById(R.id.include_right).findViewById(R.id.cv_countdownView);

			leftWaitText = (TextView) v.findViewById(R.id.include_left).findViewById(R.id.textview_waitlottery);
			rightWaitText = (TextView) v.findViewById(R.id.include_right).findViewById(R.id.textview_waitlottery);

			leftCountdownLayout = (LinearLayout) v.findViewById(R.id.include_left).findViewById(R.id.linearlayout_countdown);
			rightCountdownLayout = (LinearLayout) v.findViewById(R.id.include_right).findViewById(R.id.linearlayout_countdown);

			leftResultLayout = (LinearLayout) v.findViewById(R.id.include_left).findViewById(R.id.linearlayout_lotteryresult);
			rightResultLayout = (LinearLayout) v.findViewById(R.id.include_right).findViewById(R.id.linearlayout_lotteryresult);
		}

		public void setClickListeners() {
			leftInclude.setOnClickListener(new LeftClickListener(this));
			rightInclude.setOnClickListener(new RightClickListener(this));
		}

		public void setItems(List<LotteryItemBean> items) {
			this.items = items;
			// A one-entry group hides the right view and drops the item a recycled holder showed.
			rightItem = null;
			rightInclude.setVisibility(items.size() > 1 ? View.VISIBLE : View.INVISIBLE);
			for (int i = 0; i < items.size(); i++) {
				if (i == 0) {
					leftItem = items.get(i);
					bindItem(leftItem, leftCountdown, true);
				} else {
					rightItem = items.get(i);
					bindItem(rightItem, rightCountdown, false);
				}
			}
		}

		/**
		 * A drawn item (isLottery) shows only the result layout. Otherwise the countdown layout
		 * shows: a positive countdown refreshes the countdown view from now. A countdown of 0 or
		 * less stops the view, marks the item drawn and shows the waiting text in its place.
		 */
		public void bindItem(LotteryItemBean item, CountdownView view, boolean showLeft) {
			if (item.isLottery()) {
				if (showLeft) {
					toggleResult(leftCountdownLayout, leftResultLayout, true);
				} else {
					toggleResult(rightCountdownLayout, rightResultLayout, true);
				}
			} else {
				if (showLeft) {
					toggleResult(leftCountdownLayout, leftResultLayout, false);
				} else {
					toggleResult(rightCountdownLayout, rightResultLayout, false);
				}
				if (item.getCountdown() > 0) {
					if (showLeft) {
						toggleCountdown(leftCountdown, leftWaitText, true);
						updateLeftCountdown(System.currentTimeMillis());
					} else {
						toggleCountdown(rightCountdown, rightWaitText, true);
						updateRightCountdown(System.currentTimeMillis());
					}
				} else {
					if (showLeft) {
						leftCountdown.stop();
						// Marking the bean drawn sends its next bind to the result branch.
						leftItem.setLottery(true);
						toggleCountdown(leftCountdown, leftWaitText, false);
					} else {
						rightCountdown.stop();
						rightItem.setLottery(true);
						toggleCountdown(rightCountdown, rightWaitText, false);
					}
				}
			}
		}

		public void updateLeftCountdown(long now) {
			if (leftItem != null && leftItem.getCountdown() > 0) {
				// Remaining time is endTime minus now; for example, an end of 10000 and a now of
				// 7500 give 2500.
				leftCountdown.updateTime(leftItem.getEndTime() - now);
			}
		}

		public void updateRightCountdown(long now) {
			if (rightItem != null && rightItem.getCountdown() > 0)
				rightCountdown.updateTime(rightItem.getEndTime() - now);
		}

		public LotteryItemBean getLeftItem() {
			return leftItem;
		}

		public LotteryItemBean getRightItem() {
			return rightItem;
		}

		/**
		 * 通过show来切换显示，为true时显示倒计时，否则显示等待开奖文字
		 * 
		 * @param show
		 */
		public void toggleCountdown(CountdownView view, TextView waittext, boolean show) {
			// GONE lets the visible view take the freed space, unlike the INVISIBLE used in
			// toggleResult.
			if (show) {
				view.setVisibility(View.VISIBLE);
				waittext.setVisibility(View.GONE);
			} else {
				view.setVisibility(View.GONE);
				waittext.setVisibility(View.VISIBLE);
			}
		}

		public void toggleResult(LinearLayout countdownLayout, LinearLayout resultLayout, Boolean result) {
			if (result) {
				// INVISIBLE keeps the hidden layout's space, so switching states does not shift
				// the row.
				countdownLayout.setVisibility(View.INVISIBLE);
				resultLayout.setVisibility(View.VISIBLE);
			} else {
				countdownLayout.setVisibility(View.VISIBLE);
				resultLayout.setVisibility(View.INVISIBLE);
			}
		}
	}

}
