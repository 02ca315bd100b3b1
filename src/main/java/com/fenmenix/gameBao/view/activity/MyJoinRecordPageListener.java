package com.fenmenix.gameBao.view.activity;

import android.support.v4.view.ViewPager;

class MyJoinRecordPageListener implements ViewPager.OnPageChangeListener {
    final MyJoinRecordActivity activity;

    MyJoinRecordPageListener(MyJoinRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Moves the indicator to the selected tab; the move is animated over 100 ms.
        this.activity.moveIndicator(position, 100);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
