/*
 * Pairs the inherited response status with a public list of ShowOrderBean entries.
 */
package com.fenmenix.gameBao.bean;

import java.util.List;

public class ShowOrderListBean extends ResponseBean {

	public List<ShowOrderBean> data;

}
