/*
 * Opens the goods detail for a record tapped in the finished records list, forwarding the record's
 * pid and state to GeneralUtils.startGoodsDetail.
 */
package com.fenmenix.gameBao.view.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.fenmenix.gameBao.bean.MyLuckRecordBean;
import com.fenmenix.gameBao.util.GeneralUtils;

class JoinRecordFinishedItemClickListener implements AdapterView.OnItemClickListener {

    final MyJoinRecordFragmentForFinished joinRecordFinishedFragment;

    JoinRecordFinishedItemClickListener(MyJoinRecordFragmentForFinished joinRecordFinishedFragment) {
        this.joinRecordFinishedFragment=joinRecordFinishedFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row comes from listView by position and is cast to MyLuckRecordBean, so that list
        // must contain only such records.
        MyLuckRecordBean item = (MyLuckRecordBean) this.joinRecordFinishedFragment.listView.getItemAtPosition(position);
        GeneralUtils.startGoodsDetail(this.joinRecordFinishedFragment.context, item.pid,item.state);
    }
}
