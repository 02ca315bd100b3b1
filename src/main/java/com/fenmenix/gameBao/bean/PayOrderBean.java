/*
 * A response whose only own value is the string data, alongside the inherited status.
 */
package com.fenmenix.gameBao.bean;

public class PayOrderBean extends ResponseBean{
	 
	private static final long serialVersionUID = 1L;
	/**
	 *用于支付订单号 
	 */
	public String data;

	
}
