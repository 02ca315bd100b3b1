/*
 * Response type that adds one token string to the ResponseBean fields.
 */
package com.fenmenix.gameBao.bean;

/**
 * 登录/注册返回的令牌
 */
public class TokenBean extends ResponseBean {

    private String tokenid;

    public String getTokenid() {
        return tokenid;
    }
}
