/*
 * Response type that adds the home page banner list, under data, to the ResponseBean fields.
 */
package com.fenmenix.gameBao.bean;

import java.util.ArrayList;

/**
 * 首页图片列表
 */
public class HomeBannerList extends ResponseBean {

    private ArrayList<BannerBean> data;

    public ArrayList<BannerBean> getData() {
        return data;
    }
}
