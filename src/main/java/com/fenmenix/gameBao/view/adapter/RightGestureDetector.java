/*
 * GestureDetector for a lottery holder's right view. Both of its tap methods toast the id of the
 * holder's current rightItem and return false.
 */
package com.fenmenix.gameBao.view.adapter;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.fenmenix.gameBao.util.LogUtils;

class RightGestureDetector extends GestureDetector {
	final LotteryAdapter.LotteryViewHolder holder;
	RightGestureDetector(LotteryAdapter.LotteryViewHolder h, OnGestureListener l) {
		super(l);
		holder = h;
	}
	
	public boolean handleSingleTap(MotionEvent e) {
			LogUtils.showToast(holder.adapter.context, holder.rightItem.getId() + "", 0);
			return false;
			}

	public boolean handleDoubleTap(MotionEvent e) {
		LogUtils.showToast(holder.adapter.context, holder.rightItem.getId() + "", 0);
		return false;
	}
}
