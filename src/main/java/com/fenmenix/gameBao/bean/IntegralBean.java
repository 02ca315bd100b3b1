/*
 * Points response: the running total as a string, plus one PointBean for each recorded change.
 */
package com.fenmenix.gameBao.bean;

import java.util.List;

/**
 * 积分：总数和明细
 */
public class IntegralBean extends ResponseBean {

    private String totalPoint;
    private List<PointBean> points;

    public String getTotalPoint() {
        return totalPoint;
    }

    public List<PointBean> getPoints() {
        return points;
    }
}
