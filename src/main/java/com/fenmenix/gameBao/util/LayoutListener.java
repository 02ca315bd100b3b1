/*
 * Handles one global layout pass of a view: on its first callback it unregisters itself, then
 * reads the view's layout parameters and width.
 */
package com.fenmenix.gameBao.util;

import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;

class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
	private final View targetView;

	LayoutListener(View view) {
		super();
		targetView = view;
	}

	@Override
	public void onGlobalLayout() {

			// Removing itself first stops later layout passes from calling back again.
			targetView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			
			LayoutParams lp = targetView.getLayoutParams();
			
			int width = targetView.getWidth();

	}
	
}
