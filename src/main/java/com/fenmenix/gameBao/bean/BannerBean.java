/*
 * Serializable picture entry: path is what to show, link is where a tap leads, and link_type says
 * how link is to be read.
 */
package com.fenmenix.gameBao.bean;

import java.io.Serializable;

/**
 * 轮播图/专区图
 */
public class BannerBean implements Serializable {

    private String path;      //图片地址
    private String link;
    private String link_type; //"link" 网页，"item" 商品

    public String getPath() {
        return path;
    }

    public String getLink() {
        return link;
    }

    public String getLink_type() {
        return link_type;
    }
}
