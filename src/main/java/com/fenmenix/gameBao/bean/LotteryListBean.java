/*
 * Pairs the inherited response status with a public list of LotteryItemBean entries.
 */
package com.fenmenix.gameBao.bean;

import java.util.List;

/**
 * 开奖
 */
public class LotteryListBean extends ResponseBean {

	public List<LotteryItemBean> data;

}
