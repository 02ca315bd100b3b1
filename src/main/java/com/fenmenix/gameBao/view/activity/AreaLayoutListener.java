/*
 * Runs on each global layout until it removes itself: it stores newestText's measured width in the
 * activity's itemWidth, gives the red line that same width, calls moveRedLine(0, 0), then
 * unregisters itself.
 */
package com.fenmenix.gameBao.view.activity;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 红色横线位置控制监听
 */
class AreaLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final AreaActivity activity;

    AreaLayoutListener(AreaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // 获取组件实际尺寸
        activity.itemWidth = activity.newestText.getMeasuredWidth();
        ViewGroup.LayoutParams lp = activity.redLine.getLayoutParams();
        lp.width = activity.itemWidth;
        activity.redLine.setLayoutParams(lp);
        activity.moveRedLine(0, 0);
        // Removing the listener after the first pass keeps later layout passes from resizing the
        // line and calling moveRedLine again.
        activity.newestText.getViewTreeObserver()
                .removeGlobalOnLayoutListener(this);
    }
}
