/*
 * Response type that adds the category list, under data, to the ResponseBean fields.
 */
package com.fenmenix.gameBao.bean;

import java.util.ArrayList;

/**
 * 分类列表
 */
public class CategoryList extends ResponseBean {

    private ArrayList<CategoryBean> data;

    public ArrayList<CategoryBean> getData() {
        return data;
    }
}
