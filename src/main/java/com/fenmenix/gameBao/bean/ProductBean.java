/*
 * Serializable issue of a product as shown in lists, with every count held as a string. number
 * over price is the ratio that CalcUtil.getPercent turns into a percentage, so "37" of "100" gives
 * "37%". The setters let a caller build or adjust an instance by hand.
 */
package com.fenmenix.gameBao.bean;

import java.io.Serializable;

/**
 * 商品列表中的一期商品
 */
public class ProductBean implements Serializable {

    private String pid;      //期数id
    private String sid;      //商品id
    private String name;
    private String no;       //期数
    private String price;    //总需人次
    private String number;   //已参与人次
    /**
     * Public, with no accessor, so it is read and written directly; nothing here keeps it equal to
     * price minus number.
     */
    public String surplus;   //剩余人次
    private String path;     //图片地址
    private String progress;
    private RestrictionsBean restrictions;

    /**
     * 十元专区：每人次的金额为 10
     */
    public boolean isTen() {
        // Returns false when restrictions is missing. The literal comes first, so a null unit also
        // gives false, and only the exact text "10" counts, not "10.0".
        return restrictions != null && "10".equals(restrictions.getUnit());
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public RestrictionsBean getRestrictions() {
        return restrictions;
    }

    public void setRestrictions(RestrictionsBean restrictions) {
        this.restrictions = restrictions;
    }
}
