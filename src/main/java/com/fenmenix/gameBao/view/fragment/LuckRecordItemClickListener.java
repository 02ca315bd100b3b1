/*
 * Opens the goods detail for a tapped winning record. It reads the MyLuckRecordBean at that
 * position from listView and forwards its pid and state to GeneralUtils.startGoodsDetail.
 */
package com.fenmenix.gameBao.view.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.fenmenix.gameBao.bean.MyLuckRecordBean;
import com.fenmenix.gameBao.util.GeneralUtils;

class LuckRecordItemClickListener implements AdapterView.OnItemClickListener {

    final LuckRecordFragment luckRecordFragment;

    LuckRecordItemClickListener(LuckRecordFragment luckRecordFragment) {
        this.luckRecordFragment=luckRecordFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MyLuckRecordBean item = (MyLuckRecordBean) this.luckRecordFragment.listView
                .getItemAtPosition(position);
        GeneralUtils.startGoodsDetail(this.luckRecordFragment.context, item.pid, item.state);
    }
}
