/*
 * A Serializable entry for one record whose numbers arrive as a string list. isExpand starts false
 * and is plain local state.
 */
package com.fenmenix.gameBao.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 众筹记录详情
 */
public class GoodsDitailRecordBean implements Serializable{
	public  boolean isExpand=false;   
	 public   String  id;   
	 public   String  name;
	 public   String time;
	 public   List<String> number;
	 public   String count;
	 public   String address;
	 public   String img;
	 
}
