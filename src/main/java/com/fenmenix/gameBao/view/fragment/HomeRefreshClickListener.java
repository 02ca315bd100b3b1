/*
 * Refresh button handler on the home page that calls the fragment's onRefresh, the same entry
 * point as a normal refresh.
 */
package com.fenmenix.gameBao.view.fragment;

import android.view.View;

/**
 * 刷新点击事件
 */
class HomeRefreshClickListener implements View.OnClickListener {

    final HomeFragment homeFragment;

    HomeRefreshClickListener(HomeFragment homeFragment) {
        this.homeFragment=homeFragment;
    }

    @Override
    public void onClick(View v) {
        this.homeFragment.onRefresh();
    }

}
