/*
 * Opens the goods detail page for the tapped row of the activity's record list, passing the
 * record's pid and its state field as the third argument.
 */
package com.fenmenix.gameBao.view.activity;

import android.view.View;
import android.widget.AdapterView;

import com.fenmenix.gameBao.bean.MyLuckRecordBean;
import com.fenmenix.gameBao.util.GeneralUtils;

/**
 * 我的夺宝记录点击监听
 */
class LuckRecordItemClickListener implements AdapterView.OnItemClickListener {
    final MyLuckRecordActivity activity;

    LuckRecordItemClickListener(MyLuckRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The cast expects the list's adapter to hold MyLuckRecordBean items; the record's own
        // state is passed on, unlike the fixed "0" used for product items.
        MyLuckRecordBean item = (MyLuckRecordBean) activity.listView
                .getItemAtPosition(position);
        GeneralUtils.startGoodsDetail(activity.context, item.pid, item.state);
    }
}
