/*
 * Opens the goods detail for a record tapped in the in-progress records list, forwarding that
 * record's pid and state.
 */
package com.fenmenix.gameBao.view.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.fenmenix.gameBao.bean.MyLuckRecordBean;
import com.fenmenix.gameBao.util.GeneralUtils;

class JoinRecordDoingItemClickListener implements AdapterView.OnItemClickListener {

    final MyJoinRecordFragmentForDoing joinRecordDoingFragment;

    JoinRecordDoingItemClickListener(MyJoinRecordFragmentForDoing joinRecordDoingFragment) {
        this.joinRecordDoingFragment=joinRecordDoingFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is taken from listView by position and must be a MyLuckRecordBean; its state is
        // passed through unchanged.
        MyLuckRecordBean item = (MyLuckRecordBean)this.joinRecordDoingFragment.listView.getItemAtPosition(position);
        GeneralUtils.startGoodsDetail(this.joinRecordDoingFragment.context, item.pid,item.state);
    }
}
