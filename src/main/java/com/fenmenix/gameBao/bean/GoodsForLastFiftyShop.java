package com.fenmenix.gameBao.bean;

import java.io.Serializable;

/**
 * 某一期具体信息
 *
 */
public class GoodsForLastFiftyShop implements Serializable{
	 /**
	  * Only the value 2 means the result is revealed, so the fields below matter only in that
	  * state.
	  */
	 public String  state;   //状态 0 上架商品 1 正在进行的商品 2 揭晓状态的商品 
	 public String  kaijiang_ssc;   // 时时彩中奖时间点()开奖状态下
	 public String  kaijiang_count;//计算方式中介结果数据(分子)
	 public String  kaijang_num;//计算方式中介结果(商)
	 public String  no;//中奖编号
	 public String  number;//本期总需次数
}
