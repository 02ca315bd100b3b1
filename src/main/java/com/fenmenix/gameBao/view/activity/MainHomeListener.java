/*
 * When the home fragment's more item is clicked, switches the main activity to tab 1.
 */
package com.fenmenix.gameBao.view.activity;

import com.fenmenix.gameBao.view.fragment.HomeFragment;

class MainHomeListener implements HomeFragment.MoreClickListener {
    final MainActivity activity;

    MainHomeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMoreClick() {
        this.activity.selectTab(1);
    }
}
