/*
 * Runs once after the home sort tabs are laid out. It copies the measured width of newestText into
 * the fragment's itemWidth, sizes redLineLayout to that width, moves the red line to the first tab
 * and then unregisters itself.
 */
package com.fenmenix.gameBao.view.fragment;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 首页排序选项卡量出宽度后，设置红线的宽度并移到第一项
 */
class HomeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final HomeFragment homeFragment;

    HomeLayoutListener(HomeFragment homeFragment) {
        this.homeFragment=homeFragment;
    }

    @Override
    public void onGlobalLayout() {
        // A measured width is only valid after a layout pass, which is why this work happens in
        // the global layout callback.
        this.homeFragment.itemWidth = this.homeFragment.newestText.getMeasuredWidth();
        ViewGroup.LayoutParams params = this.homeFragment.redLineLayout.getLayoutParams();
        params.width = this.homeFragment.itemWidth;
        this.homeFragment.redLineLayout.setLayoutParams(params);

        this.homeFragment.moveRedLine(0, 0);
        // Removing the listener stops later layout passes from resizing the line and snapping it
        // back to the first tab.
        this.homeFragment.newestText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
