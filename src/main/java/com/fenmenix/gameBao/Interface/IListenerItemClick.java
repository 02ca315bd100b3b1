/*
 * Callback through which the category popup hands over the category a user tapped.
 */
package com.fenmenix.gameBao.Interface;

import com.fenmenix.gameBao.bean.CategoryBean;

/**
 * 分类弹窗的条目点击
 */
public interface IListenerItemClick {

    void clickItemForCategory(CategoryBean category);
}
