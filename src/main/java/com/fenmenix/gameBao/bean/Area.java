/*
 * Fixed pair of area id and name. Both are set once through the constructor and never change,
 * since there are no setters.
 */
package com.fenmenix.gameBao.bean;

/**
 * 省/市/区（来自地区数据库）
 */
public class Area {

    private String areaId;   //longcode
    private String areaName;

    public Area(String areaId, String areaName) {
        this.areaId = areaId;
        this.areaName = areaName;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }
}
