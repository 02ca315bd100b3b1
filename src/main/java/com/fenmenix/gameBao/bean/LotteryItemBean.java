/*
 * Holds one listed item as server strings and adds helpers that parse its timing fields on each
 * call. isLotterying and getLotteryTime parse kaijang_timing. getCountDownTime parses
 * kaijang_diffe, and setCountDownTimeForZero resets that field so later reads give 0. getCountdown
 * derives a live value from end_time and the device clock and caches it in countdown. The lottery
 * flag is only ever set from outside and is never derived from state.
 */
package com.fenmenix.gameBao.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 首页推荐或者最新项目内各物品的公用实体
 */
public class LotteryItemBean implements Serializable{

    public String auto;//自动投次数
    public String description;
    public String meta_title;
    public String keywords;
    public String id ; //商品id
    public String cid; //分类
    public String pid; //期数id
    public String sid;
    public String number; //得购买了多少次
    public String name; //物品名称 
    public String avatar;  //图片名称
    public String ctitle;
    public String pic;
    public String no;
    public String count;   //该款项目总共需要购买的次数 
    public String price;//该款项目的正真价格 
    public int saveid;
    public String surplus;
    public String position;    
    public String state; //0：上架未开始 1: 抢票中 2:开奖中     
    public String edit_price; //编辑价格  虚拟
    public String buy_price;   //购买价格  虚拟
    public String buy_url;     //购售网站  虚拟
    public String uid;     //获奖者id  
    public String user;    //获奖者名称
    public String user_pic;//获奖者头像
    public String content;
    public String hits;
    public String create_time;
    public String end_time;
    public String jd;
    public String kaijang_time;
    public String kaijiang_ssc;
    public String kaijiang_count;
    public String kaijang_num;
    public String kaijang_diffe;
    public String kaijang_timing;
    public String category;
    public String path;
    private long countdown = 0;
    private boolean lottery; //倒计时结束，已开奖
	public  RestrictionsBean  restrictions;
    

    //开奖时 获取中奖时间 和 开奖时间
    public boolean isLotterying(long servertime){
    	// Short-circuits, so kaijang_timing is parsed only when state is "1". For example, state
    	// "1", timing "1500" and servertime 1000 give true. A null state throws.
    	return state.equals("1") && Long.parseLong(kaijang_timing) > servertime;
    }

    //中奖时间
    public long getLotteryTime(){
		return Long.parseLong(kaijang_timing);
	}
    
    //开奖 搁置时间
    public long getCountDownTime(){
		// Math.abs turns a negative difference into a positive wait; for example, "-30" gives 30.
		return Math.abs(Long.parseLong(kaijang_diffe));
	}
    /**
     * 置空搁置时间
     */
    public void setCountDownTimeForZero(){
    	kaijang_diffe = "0";
    }
    public long getEndTime(){
    	// A null or empty end_time yields 0 instead of throwing; any other non-numeric text still
    	// throws.
    	if(!TextUtils.isEmpty(end_time)){
    		return Long.parseLong(end_time);
    	}else{
    		return 0;
    	}
    }

    public int getId(){
        // Returns the int saveid, not the String id field.
        return saveid;
    }

    public long getCountdown(){
		long currenttime = System.currentTimeMillis();
    	// Computes end_time minus the current epoch milliseconds, which is negative once the time
    	// has passed. For example, end_time 1000000 read at 999000 gives 1000. The value is
    	// recomputed on every call, so anything stored through setCountdown is overwritten.
    	countdown = Long.parseLong(end_time) - (currenttime);
		return countdown;
    }
    public void setCountdown(long time){
    	this.countdown = time;
    }

    public boolean isLottery(){
    	return lottery;
    }

    public void setLottery(boolean lottery){
    	this.lottery = lottery;
    }

}
