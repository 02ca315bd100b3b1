/*
 * When a category is picked, resets paging and the product list, shows the category title, and
 * reloads products for that category under the current order type.
 */
package com.fenmenix.gameBao.view.activity;

import com.fenmenix.gameBao.Interface.IListenerItemClick;
import com.fenmenix.gameBao.bean.CategoryBean;

class ClassificationCategoryListener implements IListenerItemClick {
    final ClassificationActivity activity;

    ClassificationCategoryListener(ClassificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void clickItemForCategory(CategoryBean category) {
        this.activity.pageIndex = 1;
        this.activity.categoryId = category.getId();
        this.activity.allGoodsTextView.setText(category.getTitle());
        // Clearing the list and setting pageIndex back to 1 first keeps the previous category's
        // rows from mixing with the new first page.
        this.activity.productGroups.clear();
        this.activity.loadProducts(this.activity.categoryId, this.activity.orderType, "1");
    }
}
