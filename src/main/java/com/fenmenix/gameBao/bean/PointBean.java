/*
 * One points record. type_id is a string, so compare it as text, for example
 * "102".equals(getType_id()), not as a number.
 */
package com.fenmenix.gameBao.bean;

import java.io.Serializable;

/**
 * 一条积分记录
 */
public class PointBean implements Serializable {

    private String create_time;
    private String type_id; //101 注册，102 签到，103 晒单，104 交易成功
    private String point;

    public String getCreate_time() {
        return create_time;
    }

    public String getType_id() {
        return type_id;
    }

    public String getPoint() {
        return point;
    }
}
