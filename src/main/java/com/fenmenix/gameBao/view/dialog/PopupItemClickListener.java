/*
 * Row-click handler for CategoryPopupWindow. It closes the popup, reads the CategoryBean at the
 * tapped position from the list and passes it to the popup's itemClickListener.
 * setItemClickListener must have been called before any row is tapped.
 */
package com.fenmenix.gameBao.view.dialog;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.fenmenix.gameBao.bean.CategoryBean;

class PopupItemClickListener implements AdapterView.OnItemClickListener {
    final CategoryPopupWindow owner;

    PopupItemClickListener(CategoryPopupWindow owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.d("position", "position ="+position);
        owner.hide();
        // The cast holds only while the adapter's items are CategoryBean objects.
        CategoryBean categoryBack = (CategoryBean) owner.listView.getItemAtPosition(position);
        owner.itemClickListener.clickItemForCategory(categoryBack);
    }
}
