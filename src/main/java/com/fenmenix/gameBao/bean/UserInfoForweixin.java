/*
 * A Serializable set of three profile strings: openid, nickname and headimgurl.
 */
package com.fenmenix.gameBao.bean;

import java.io.Serializable;

public class UserInfoForweixin implements Serializable {
	 public  String openid;
	 public  String nickname;
	 public  String headimgurl;
	 
}
