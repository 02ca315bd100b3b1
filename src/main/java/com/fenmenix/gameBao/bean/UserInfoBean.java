/*
 * User profile response. Every value is a string except loginType, an int that stays 0 when it is
 * never set. Only nickname, the two third-party fields and loginType have setters, so those are
 * the only values a caller can change locally after the profile arrives.
 */
package com.fenmenix.gameBao.bean;

/**
 * 用户信息
 */
public class UserInfoBean extends ResponseBean {

    private String uid;
    private String nickname;
    private String avatar;
    private String signature;
    private String phone;
    private String email;
    /**
     * The balance is held as text; parse it before doing any arithmetic.
     */
    private String gold;        //金币余额
    private String totalpoint;  //积分
    private String name_third;  //第三方昵称
    private String headimg_third; //第三方头像
    private int loginType;      //0 无第三方登录，2 QQ

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSignature() {
        return signature;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getGold() {
        return gold;
    }

    public String getTotalpoint() {
        return totalpoint;
    }

    public String getName_third() {
        return name_third;
    }

    public void setName_third(String name_third) {
        this.name_third = name_third;
    }

    public String getHeadimg_third() {
        return headimg_third;
    }

    public void setHeadimg_third(String headimg_third) {
        this.headimg_third = headimg_third;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }
}
