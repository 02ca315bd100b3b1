/*
 * Holds one item's detail response: the ResponseBean status plus public fields kept exactly as
 * received. Most values are strings. The nested values are a GoodsDitailCountBean range, a
 * RestrictionsBean, a WinnerBean, and the string lists path and user_no.
 */
package com.fenmenix.gameBao.bean;

import java.util.List;

public class GoodsDitailBean extends ResponseBean{
	 /**
	  * Holds the minno and maxno string pair described in GoodsDitailCountBean.
	  */
	 public   GoodsDitailCountBean  count;
	 public   RestrictionsBean  restrictions;
	 public   String  cid;
	 public   String  name;
	 public   String  ctitle;
	 public   String  pid;
	 public   String  sid;
	 public   String  number;
	 public   String  no_count;
	 public   String  price;
	 public   String  progress;
	 public   String  id;
	 public   String  no;
	 public   List<String>  path;
	 public   String  status;
	 public   String  state;
	 public   String  display;
	 public   String  next_pid;
	 public   String  surplus;
	 public   String  category;
	 
	 public   String  ten_name;
	 public   String  ten_unit;
	 public   String  ten_restrictions;
	 public   String  ten_restrictions_num;
	 
	 
	 public   String  meta_title;
	 public   String  description;
	 public   String  keywords; 
	 /**
	  * Winner details as a WinnerBean, whose values are all strings.
	  */
	 public   WinnerBean winner;
	 public   List<String> user_no;
	 public   String  content;
	 
}
