/*
 * Opens a user's record screen from a tapped announce row, after copying the row's image, id and
 * name into a WinnerBean.
 */
package com.fenmenix.gameBao.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fenmenix.gameBao.bean.AnnounceBean;
import com.fenmenix.gameBao.bean.WinnerBean;

class ToAnnounceItemClickListener implements AdapterView.OnItemClickListener {
    final ToAnnounceActivity activity;

    ToAnnounceItemClickListener(ToAnnounceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AnnounceBean announce = (AnnounceBean) activity.listView.getItemAtPosition(position);
        WinnerBean winner = new WinnerBean();
        winner.avatar = announce.getImg();
        winner.uid = announce.getId();
        winner.uname = announce.getName();
        Intent intent = new Intent(activity.context, UserRecorderActivity.class);
        // Only avatar, uid and uname are filled; the other WinnerBean fields keep their defaults
        // when the bean is passed under userrecordforwinner.
        intent.putExtra("userrecordforwinner", winner);
        activity.startActivity(intent);
    }
}
