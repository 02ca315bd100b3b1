/*
 * The detail response form of a ShowOrderBean-like entry, plus the inherited status. Here the
 * count field is spelled shareCount, while ShowOrderBean spells it sharecount, so code copying
 * between them must map that field by hand.
 */
package com.fenmenix.gameBao.bean;

import java.util.List;

public class ShowOrderDitailBean extends ResponseBean {

	private static final long serialVersionUID = 1L;
	public String id;
	public String pid;
	public String shop_name;
	public String time;
	public String count;
	public String content;
	public String name;
	public String sid;
	public String shareCount;
	public String uid;
	public String kaijang_num;
	public String shared_time;
	public String img;
	public String number;     // 总需次数 
	public String no;         //中奖编号
	public String address;    //收件地址
	public List<String> pic;

}
