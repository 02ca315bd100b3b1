/*
 * Read-only holder of the single unit string that ProductBean.isTen compares with "10".
 */
package com.fenmenix.gameBao.bean;

import java.io.Serializable;

/**
 * 购买限制：unit 为每人次的金额，"10" 表示十元专区
 */
public class RestrictionsBean implements Serializable {

    private String unit;

    public String getUnit() {
        return unit;
    }
}
