/*
 * Opens the goods detail for a record tapped in the all-records list, passing the record's pid and
 * state to GeneralUtils.startGoodsDetail.
 */
package com.fenmenix.gameBao.view.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.fenmenix.gameBao.bean.MyLuckRecordBean;
import com.fenmenix.gameBao.util.GeneralUtils;

class JoinRecordAllItemClickListener implements AdapterView.OnItemClickListener {

    final MyJoinRecordFragmentForAll joinRecordAllFragment;

    JoinRecordAllItemClickListener(MyJoinRecordFragmentForAll joinRecordAllFragment) {
        this.joinRecordAllFragment=joinRecordAllFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read from listView and cast, so that list must hold only MyLuckRecordBean
        // rows.
        MyLuckRecordBean item = (MyLuckRecordBean) this.joinRecordAllFragment.listView.getItemAtPosition(position);
        // A state of "1" and any other state lead to the same startGoodsDetail call; state must be
        // non-null for equals.
        if(item.state.equals("1")){
            GeneralUtils.startGoodsDetail(this.joinRecordAllFragment.context, item.pid,item.state);
        }else{
            GeneralUtils.startGoodsDetail(this.joinRecordAllFragment.context, item.pid,item.state);
        }

    }
}
