/*
 * Response type that adds the address list, under data, to the fields it inherits from
 * ResponseBean.
 */
package com.fenmenix.gameBao.bean;

import java.util.ArrayList;

/**
 * 收货地址列表
 */
public class AddressResponseBean extends ResponseBean {

    private ArrayList<AddressBean> data;

    public ArrayList<AddressBean> getData() {
        return data;
    }
}
