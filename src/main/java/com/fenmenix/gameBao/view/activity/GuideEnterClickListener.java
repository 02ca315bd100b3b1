/*
 * Ends the guide from its entry button: saves false under show_guide, starts MainActivity and
 * finishes the guide.
 */
package com.fenmenix.gameBao.view.activity;

import android.content.Intent;
import android.view.View;

import com.fenmenix.gameBao.util.PreferenceUtils;

class GuideEnterClickListener implements View.OnClickListener {
    final GuideActivity.ImagePagerAdapter adapter;

    GuideEnterClickListener(GuideActivity.ImagePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        PreferenceUtils.putBoolean(this.adapter.activity, "show_guide", false);
        Intent intent = new Intent(this.adapter.activity, MainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing MainActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.adapter.activity.startActivity(intent);
        // finish() takes the guide off the back stack, so pressing back in MainActivity does not
        // return to it.
        this.adapter.activity.finish();
    }
}
