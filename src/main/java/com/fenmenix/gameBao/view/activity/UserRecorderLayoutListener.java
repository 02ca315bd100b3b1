package com.fenmenix.gameBao.view.activity;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class UserRecorderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final UserRecorderActivity activity;

    UserRecorderLayoutListener(UserRecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // This result is discarded; only the width below is used.
        this.activity.buyTab.getMeasuredHeight();
        this.activity.tabWidth = this.activity.buyTab.getMeasuredWidth();
        // Size the red line to one tab once the tab has been measured.
        ViewGroup.LayoutParams layoutParams = this.activity.redLine.getLayoutParams();
        layoutParams.width = this.activity.tabWidth;
        this.activity.redLine.setLayoutParams(layoutParams);
        // Places the red line at the starting tab, with no animation (duration 0).
        this.activity.moveRedLine(this.activity.initialOffset, 0);
        // Removed after the first pass so the sizing runs once, not on every layout.
        this.activity.buyTab.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
