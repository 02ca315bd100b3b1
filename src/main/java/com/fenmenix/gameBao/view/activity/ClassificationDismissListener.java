/*
 * When the popup closes, returns the "all goods" label to the unselected text color and sets the
 * arrow back to its down icon.
 */
package com.fenmenix.gameBao.view.activity;

import android.widget.PopupWindow;

import com.fenmenix.gameBao.R;

class ClassificationDismissListener implements PopupWindow.OnDismissListener {
    final ClassificationActivity activity;

    ClassificationDismissListener(ClassificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        this.activity.allGoodsTextView.setTextColor(this.activity.getResources().getColor(R.color.color_myorder_fontcolor_unselected));
        this.activity.arrowImage.setImageResource(R.drawable.icon_selectstate_down);
    }
}
