/*
 * Pairs the inherited response status with a public list of MyLuckRecordBean entries.
 */
package com.fenmenix.gameBao.bean;

import java.util.List;

/**
 * 我的中奖记录
 */
public class MyLuckRecordListBean extends ResponseBean {

	public List<MyLuckRecordBean> data;

}
