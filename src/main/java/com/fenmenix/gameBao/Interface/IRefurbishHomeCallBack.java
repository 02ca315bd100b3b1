/*
 * Callback asking its implementer to reload the home page product list.
 */
package com.fenmenix.gameBao.Interface;

/**
 * 刷新首页商品
 */
public interface IRefurbishHomeCallBack {

    void refurbishHomeProduct();
}
