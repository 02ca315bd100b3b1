/*
 * One past draw and its winner. Every value is a string, counts and times included, so the caller
 * must parse them. Unlike the product and address beans, it is not Serializable.
 */
package com.fenmenix.gameBao.bean;

/**
 * 往期揭晓的一期
 */
public class AnnounceBean {

    private String id;          //获奖者id
    private String no;          //期数
    private String time;        //揭晓时间
    private String name;        //获奖者
    private String count;       //获奖者参与人次
    private String kaijang_num; //幸运号码
    private String img;         //获奖者头像

    public String getId() {
        return id;
    }

    public String getNo() {
        return no;
    }

    public String getTime() {
        return time;
    }

    public String getName() {
        return name;
    }

    public String getCount() {
        return count;
    }

    public String getKaijang_num() {
        return kaijang_num;
    }

    public String getImg() {
        return img;
    }
}
