/*
 * A Serializable set of four profile strings: openid, screen_name, gender and profile_image_url.
 */
package com.fenmenix.gameBao.bean;

import java.io.Serializable;

public class UserInfoForqq implements Serializable {
	 public   String openid;
	 public   String screen_name;
	 public   String gender;
	 public   String profile_image_url;
	 
}
