/*
 * Pairs the inherited response status with a public list of GoodsDitailRecordBean entries.
 */
package com.fenmenix.gameBao.bean;

import java.util.List;

/**
 * 众筹记录列表
 */
public class GoodsDitailRecordListBean extends ResponseBean {

	private static final long serialVersionUID = 1L;
	public List<GoodsDitailRecordBean> data;
}
