/*
 * Opens the goods detail for a product tapped in horizontalListView of the finished tab, using the
 * product's pid and a fixed state of "0".
 */
package com.fenmenix.gameBao.view.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.fenmenix.gameBao.bean.ProductBean;
import com.fenmenix.gameBao.util.GeneralUtils;

class JoinRecordFinishedProductClickListener implements AdapterView.OnItemClickListener {

    final MyJoinRecordFragmentForFinished joinRecordFinishedFragment;

    JoinRecordFinishedProductClickListener(MyJoinRecordFragmentForFinished joinRecordFinishedFragment) {
        this.joinRecordFinishedFragment=joinRecordFinishedFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is resolved against horizontalListView rather than the parent argument, and
        // the item must be a ProductBean.
        ProductBean productBean = (ProductBean) this.joinRecordFinishedFragment.horizontalListView.getItemAtPosition(position);
        GeneralUtils.startGoodsDetail(this.joinRecordFinishedFragment.context, productBean.getPid(),"0");
    }
}
