/*
 * Pairs the inherited response status with a public list of MyJoinRecordBean entries.
 */
package com.fenmenix.gameBao.bean;

import java.util.List;

/**
 * 我的参与记录
 */
public class MyJoinRecordListBean extends ResponseBean {

	public List<MyJoinRecordBean> data;

}
