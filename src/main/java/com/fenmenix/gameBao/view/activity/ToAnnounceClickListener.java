/*
 * Any click on the attached view just calls the activity's onRefresh.
 */
package com.fenmenix.gameBao.view.activity;

import android.view.View;

class ToAnnounceClickListener implements View.OnClickListener {
    final ToAnnounceActivity activity;

    ToAnnounceClickListener(ToAnnounceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onRefresh();
    }
}
