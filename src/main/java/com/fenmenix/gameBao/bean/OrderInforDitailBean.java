/*
 * A Serializable holder of ten string fields for the order nested in OrderInforBean. Every value
 * is kept unparsed.
 */
package com.fenmenix.gameBao.bean;

import java.io.Serializable;

/**
 * 订单详情
 *
 */
public class OrderInforDitailBean implements Serializable{

	public String create_time;
	public String number;
	public String code;
	public String order_id;
	public String cash;
	public String pid;
	public String uid;
	public String msg;
	public String gold;
	public String type;
	
}
