/*
 * A Serializable row used in GoodsForLastFiftyBean's list. All nine fields, including the four
 * create_ values, are strings stored unparsed.
 */
package com.fenmenix.gameBao.bean;

import java.io.Serializable;

public  class GoodsForLastFiftyRecord implements Serializable{
	  
	private static final long serialVersionUID = 1L;
    public String  uid;
    public String  pid;
    public String  no;
    public String  name;
    public String  uname;
    public String  create_time;
    public String  create_int;
    public String  create_hour;
    public String  create_date;
	 
}
