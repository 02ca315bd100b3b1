/*
 * Opens the goods detail page for the tapped product in the activity's horizontal list, passing
 * the product's pid and the fixed third argument "0".
 */
package com.fenmenix.gameBao.view.activity;

import android.view.View;
import android.widget.AdapterView;

import com.fenmenix.gameBao.bean.ProductBean;
import com.fenmenix.gameBao.util.GeneralUtils;

/**
 * 幸运记录点击监听
 */
class LuckProductItemClickListener implements AdapterView.OnItemClickListener {
    final MyLuckRecordActivity activity;

    LuckProductItemClickListener(MyLuckRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Items are read from activity.horizontalList rather than from parent, so this listener
        // belongs on that list, and the cast expects the adapter to hold ProductBean items.
        ProductBean item = (ProductBean) activity.horizontalList
                .getItemAtPosition(position);
        GeneralUtils.startGoodsDetail(activity.context, item.getPid(), "0");
    }
}
