/*
 * A response combining an OrderInforDitailBean, a string list named record, and a GoodsDitailBean.
 */
package com.fenmenix.gameBao.bean;

import java.util.List;

/**
 * 订单详情
 *
 */
public class OrderInforBean extends ResponseBean {

	public OrderInforDitailBean order;
	public List<String> record;
	public GoodsDitailBean shop;

}
