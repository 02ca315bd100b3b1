/*
 * Waits for the first layout of the image flow view, then stores its height in titleHeight.
 */
package com.fenmenix.gameBao.view.activity;

import android.view.ViewTreeObserver;

class GoodsDetailHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final GoodsProditailActivity activity;

    GoodsDetailHeightListener(GoodsProditailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // The listener removes itself before it reads the height, so it fires only once.
        this.activity.viewFlow.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        this.activity.viewFlow.getLayoutParams();
        this.activity.titleHeight = this.activity.viewFlow.getHeight();
    }
}
