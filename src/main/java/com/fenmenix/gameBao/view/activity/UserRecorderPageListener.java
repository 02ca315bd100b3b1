package com.fenmenix.gameBao.view.activity;

import android.support.v4.view.ViewPager;

class UserRecorderPageListener implements ViewPager.OnPageChangeListener {
    final UserRecorderActivity activity;

    UserRecorderPageListener(UserRecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the red line under the tab of the page now shown; the move is animated over
        // 100 ms.
        this.activity.moveRedLine(position, 100);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
