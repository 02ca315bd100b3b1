/*
 * A Serializable winner entry nested in GoodsDitailBean. Every value is a string except record, a
 * string list, and none is parsed here.
 */
package com.fenmenix.gameBao.bean;

import java.io.Serializable;
import java.util.List;

/** 
 *获奖者信息实体类 
 */ 
public class WinnerBean implements Serializable {

	public String no;
	public String record_count;
	public String pid;
	
	public String uid;
	public String uname;
	public String kaijang_num;
	public String kaijang_time;
	
	public String kaijiang_ssc;
	public String kaijiang_count;
	public String end_time;
	public String avatar;
	
	public List<String> record;
}
