/*
 * Response type that adds the product list, under data, to the ResponseBean fields.
 */
package com.fenmenix.gameBao.bean;

import java.util.List;

/**
 * 商品列表
 */
public class ProductList extends ResponseBean {

    private List<ProductBean> data;

    public List<ProductBean> getData() {
        return data;
    }
}
