/*
 * Category with a read-only id, title and icon; isSelect is a public field that is written
 * directly to mark the selection.
 */
package com.fenmenix.gameBao.bean;

/**
 * 商品分类
 */
public class CategoryBean {

    private String id;
    private String title;
    private String icon;
    public boolean isSelect; //界面上是否选中

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }
}
