/*
 * A Serializable entry nested as card in MyLuckRecordBean. status is a string, so checks must
 * compare it against "0" or "1" as text.
 */
package com.fenmenix.gameBao.bean;

import java.io.Serializable;

public class VirtualShopBean implements Serializable {
	 
	 public   String no;//虚拟商品卡密号码
	 public   String create_time;
	 public   String code;//编码
	 public   String status;//是否被使用 0：没有 1：被使用 
	 public   String type; 
	 public   String description;
	 public   String msg;
	 public   String id;
	 public   String password;
	 public   String parvalue;//面额
	 
}
