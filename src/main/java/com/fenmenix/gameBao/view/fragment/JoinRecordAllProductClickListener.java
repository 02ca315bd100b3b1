/*
 * Opens the goods detail for a product tapped in horizontalList of the all-records tab, passing
 * the product's pid and a fixed state of "0".
 */
package com.fenmenix.gameBao.view.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.fenmenix.gameBao.bean.ProductBean;
import com.fenmenix.gameBao.util.GeneralUtils;

class JoinRecordAllProductClickListener implements AdapterView.OnItemClickListener {

    final MyJoinRecordFragmentForAll joinRecordAllFragment;

    JoinRecordAllProductClickListener(MyJoinRecordFragmentForAll joinRecordAllFragment) {
        this.joinRecordAllFragment=joinRecordAllFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is resolved against horizontalList, whose items must be ProductBean.
        ProductBean productBean = (ProductBean) this.joinRecordAllFragment.horizontalList.getItemAtPosition(position);
        GeneralUtils.startGoodsDetail(this.joinRecordAllFragment.context, productBean.getPid(),"0");
    }
}
