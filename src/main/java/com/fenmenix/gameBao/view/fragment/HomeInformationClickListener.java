/*
 * Click listener that opens InformationActivity, using the context of the HomeFragment it was
 * built with.
 */
package com.fenmenix.gameBao.view.fragment;

import android.view.View;

import com.fenmenix.gameBao.util.GeneralUtils;
import com.fenmenix.gameBao.view.activity.InformationActivity;

/**
 * 点击进入首页咨询界面
 */
class HomeInformationClickListener implements View.OnClickListener {

    final HomeFragment homeFragment;

    HomeInformationClickListener(HomeFragment homeFragment) {
        this.homeFragment=homeFragment;
    }

    @Override
    public void onClick(View v) {
        // The launch goes through GeneralUtils.startActivity with the fragment's context, so the
        // fragment must still be attached when the click arrives.
        GeneralUtils.startActivity(this.homeFragment.context, InformationActivity.class);
    }

}
