/*
 * Closes the CategoryPopupWindow on any touch of its container. It returns false so the touch is
 * not consumed and the container's other handling still runs.
 */
package com.fenmenix.gameBao.view.dialog;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchListener implements View.OnTouchListener {
    final CategoryPopupWindow owner;

    PopupTouchListener(CategoryPopupWindow owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        owner.hide();
        return false;
    }
}
