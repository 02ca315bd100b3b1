/*
 * Opens the goods detail for a product tapped in horizontalListView of the in-progress tab,
 * sending the product's pid with a fixed state of "0".
 */
package com.fenmenix.gameBao.view.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.fenmenix.gameBao.bean.ProductBean;
import com.fenmenix.gameBao.util.GeneralUtils;

class JoinRecordDoingProductClickListener implements AdapterView.OnItemClickListener {

    final MyJoinRecordFragmentForDoing joinRecordDoingFragment;

    JoinRecordDoingProductClickListener(MyJoinRecordFragmentForDoing joinRecordDoingFragment) {
        this.joinRecordDoingFragment=joinRecordDoingFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is looked up in horizontalListView, and the item there must be a
        // ProductBean for the cast to succeed.
        ProductBean productBean = (ProductBean) this.joinRecordDoingFragment.horizontalListView.getItemAtPosition(position);
        GeneralUtils.startGoodsDetail(this.joinRecordDoingFragment.context, productBean.getPid(),"0");
    }
}
