/*
 * Changes the detail screen's title bar when list scrolling stops: transparent at the very top,
 * faded by offset while the first rows are partly scrolled, and an opaque light bar further down.
 */
package com.fenmenix.gameBao.view.activity;

import android.graphics.Color;
import android.widget.AbsListView;

import com.fenmenix.gameBao.util.LogUtils;

class GoodsDetailScrollListener implements AbsListView.OnScrollListener {
    final GoodsProditailActivity activity;

    GoodsDetailScrollListener(GoodsProditailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only the idle scroll state is handled, so the title bar updates once scrolling stops.
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                if (this.activity.listView.getFirstVisiblePosition() <= 1) {
                    // The first child's top is zero or negative once the list has scrolled, so its
                    // absolute value is the scrolled distance. For example, a top of -120 passes
                    // 120 to updateTitleAlpha.
                    int top = Math.abs(this.activity.listView.getChildAt(0).getTop());
                    if (top == 0) {
                        this.activity.setTitleBarColor(Color.parseColor("#00000000"));
                        this.activity.setTitleBarStyle(true);
                    } else {
                        this.activity.updateTitleAlpha(top);
                        LogUtils.log("scrollY", "top=" + top);
                    }
                } else {
                    // Past row 1, the title bar switches to its other style and the fully opaque
                    // light grey color.
                    this.activity.setTitleBarStyle(false);
                    this.activity.setTitleBarColor(Color.parseColor("#fff2f2f2"));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
