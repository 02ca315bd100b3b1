package com.fenmenix.gameBao.view.activity;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
	private final View view;

	final PersonInformationActivity activity;

	KeyboardVisibilityListener(PersonInformationActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onGlobalLayout() {
		Rect r = new Rect();
		// r will be populated with the coordinates of your view that area still
		// visible.
		view.getWindowVisibleDisplayFrame(r);

		int visibleHeight = r.bottom - r.top;
		int rootViewHeight = view.getHeight();
		// This is the visible frame height over the view height; with a 1920 view and a 1200
		// visible frame it is 0.625, under 0.8, so the keyboard counts as visible.
		double visibleRatio = (double) visibleHeight / rootViewHeight;

		boolean visible = visibleRatio < 0.8;
		Log.d(activity.pageName, "DecorView display hight = " + visibleHeight);
		Log.d(activity.pageName, "DecorView hight = " + rootViewHeight);
		Log.d(activity.pageName, "softkeyboard visible = " + visible);
		// The nickname is submitted only on layouts where the visible ratio is at least 0.8, i.e. the
		// keyboard is judged hidden.
		if(!visible){
			activity.submitNickname();
		}
	}
}
