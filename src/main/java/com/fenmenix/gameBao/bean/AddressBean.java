/*
 * Serializable delivery address with getters only; every field is a string, the default flag
 * included, so an instance can be carried in an Intent extra.
 */
package com.fenmenix.gameBao.bean;

import java.io.Serializable;

/**
 * 收货地址
 */
public class AddressBean implements Serializable {

    private String id;
    private String nickname;  //收货人
    private String tel;
    private String province;
    private String city;
    private String dist;
    private String address;   //详细地址
    /**
     * Compare with "1".equals(getIsdefault()), so a missing flag reads as not default instead of
     * throwing.
     */
    private String isdefault; //"1" 为默认地址

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getTel() {
        return tel;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDist() {
        return dist;
    }

    public String getAddress() {
        return address;
    }

    public String getIsdefault() {
        return isdefault;
    }
}
