package com.fenmenix.gameBao.view.activity;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class MyJoinRecordLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MyJoinRecordActivity activity;

    MyJoinRecordLayoutListener(MyJoinRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // This result is discarded; only the width is used.
        this.activity.buyRecordTab.getMeasuredHeight();
        this.activity.tabWidth = this.activity.buyRecordTab.getMeasuredWidth();
        // Size the indicator to one tab once the tab has been measured.
        ViewGroup.LayoutParams layoutParams = this.activity.indicatorLayout.getLayoutParams();
        layoutParams.width = this.activity.tabWidth;
        this.activity.indicatorLayout.setLayoutParams(layoutParams);
        // Opens the initIndex tab: the indicator moves at once (0) and the pager follows.
        this.activity.selectTab(this.activity.initIndex, 0);
        // Removed so the sizing runs once.
        this.activity.buyRecordTab.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
