/*
 * Keeps the guide's page indicator in step with the pager: it is hidden on page 2 and shown on
 * other pages, and the matching page is selected.
 */
package com.fenmenix.gameBao.view.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

class GuidePageListener implements ViewPager.OnPageChangeListener {
    final GuideActivity activity;

    GuidePageListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The page indicator is hidden on the last guide page.
        if (position == 2) {
            this.activity.pageControl.setVisibility(View.GONE);
        } else {
            this.activity.pageControl.setVisibility(View.VISIBLE);
        }

        // selectPage runs even while the indicator is hidden, so it already points at page 2 when
        // the user swipes back.
        this.activity.pageControl.selectPage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
