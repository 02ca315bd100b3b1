/*
 * Callback asking its implementer to reload the user information on the "mine" page.
 */
package com.fenmenix.gameBao.Interface;

/**
 * 刷新"我的"页面的用户信息
 */
public interface IRefurbishMineCallBack {

    void refurbishUserInfo();
}
