/*
 * Pairs the inherited response status with a list of AnnounceBean entries, read and replaced
 * through a getter and setter.
 */
package com.fenmenix.gameBao.bean;

import java.util.ArrayList;

/**
 * 公告实体
 */
public class AnnounceListBean extends ResponseBean {

	private ArrayList<AnnounceBean> data;

	public ArrayList<AnnounceBean> getData() {
		return data;
	}

	public void setData(ArrayList<AnnounceBean> data) {
		this.data = data;
	}
	
}
