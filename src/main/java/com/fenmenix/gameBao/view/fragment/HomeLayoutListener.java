package com.fenmenix.gameBao.view.fragment;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 首页广告位
 */
class HomeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final HomeFragment homeFragment;

    HomeLayoutListener(HomeFragment homeFragment) {
        this.homeFragment=homeFragment;
    }

    @Override
    public void onGlobalLayout() {
        int bannerContainerHeight = this.homeFragment.bannerContainer.getMeasuredHeight();
        this.homeFragment.bannerWidth = this.homeFragment.bannerContainer.getMeasuredWidth();
        ViewGroup.LayoutParams params = this.homeFragment.bannerView.getLayoutParams();
        params.width = this.homeFragment.bannerWidth;
        this.homeFragment.bannerView.setLayoutParams(params);

        this.homeFragment.setBannerOffsets(0, 0);
        this.homeFragment.bannerContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
