package com.fenmenix.gameBao.bean;

import java.io.Serializable;

public class MyLuckRecordForUser implements Serializable{

    /**
     * Every value here is text, including the id.
     */
    public String id;//用户编号
    public String name;   //用户名称
    public String img;   //用户头像
    public String address;//用户 收件地址
    
}
