/*
 * Runs after layout to size the red indicator line to one item's measured width, then places it at
 * position 0 with no animation.
 */
package com.fenmenix.gameBao.view.activity;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class ClassificationLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ClassificationActivity activity;

    ClassificationLayoutListener(ClassificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        this.activity.itemWidth = this.activity.newestTextView.getMeasuredWidth();
        ViewGroup.LayoutParams layoutParams = this.activity.redLineLayout.getLayoutParams();
        layoutParams.width = this.activity.itemWidth;
        this.activity.redLineLayout.setLayoutParams(layoutParams);
        this.activity.moveRedLine(0, 0);
        // Because the listener removes itself here, it runs only on the first layout pass, and
        // later passes keep the width taken then.
        this.activity.newestTextView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
