/*
 * One-shot layout listener that records where the PartakeDialog panel's top edge lies on screen.
 * On the first layout pass it removes itself, so the offset is measured once. It then sets
 * keyboardOffset to the screen height minus the panel height; for example, 1920 minus 800 gives
 * 1120.
 */
package com.fenmenix.gameBao.view.dialog;

import android.view.ViewTreeObserver;

import com.fenmenix.gameBao.util.GeneralUtils;

class PartakeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final PartakeDialog owner;

    PartakeLayoutListener(PartakeDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        owner.containLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        owner.containLayout.getLayoutParams();

        int height = owner.containLayout.getHeight();

        // top edge of the panel, measured from the top of the screen
        int screenHeight = (int) GeneralUtils.getScreenHeight(owner.ownerActivity);
        owner.keyboardOffset =screenHeight-height;
    }
}
