/*
 * A Serializable entry for one item in ShowOrderListBean. Scalar values are strings, so flags such
 * as isShare and shared_id must be compared as text, for example "0", not as numbers.
 */
package com.fenmenix.gameBao.bean;

import java.io.Serializable;
import java.util.List;

public class ShowOrderBean implements Serializable {

	public String id;
	public String pid;
	public String shop_name;
	public String time;
	public String count;
	public String content;
	public String name;
	public String sid;
	public String uid;
	public String kaijang_num;
	public String kaijang_time;
	public String shared_time;
	public String img;
	public String  isShare;   //是否能晒单     0是可以晒单  1 是不能晒单
	public String  shared_id;   // id != 0  已晒单     id = 0  未晒单
	public String  sharecount;  //期份对应商品晒单次数              为0不显示标识
	public String number;
	public List<String>  pic;//图片列表
	public String no;
	public String address; 
	public List<String>  thumbpic;//缩略图列表
}
