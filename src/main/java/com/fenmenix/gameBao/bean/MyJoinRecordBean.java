package com.fenmenix.gameBao.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的参与记录
 */
public class MyJoinRecordBean  implements Serializable{

    public String pid;
    public String name;
    public String count;
    public String surplus;
    public String number;
    public String price;
    /**
     * These state codes differ from the ones in LotteryItemBean, where 1 means tickets are being
     * bought.
     */
    public String state;//0  众筹中  1开奖中  2  已开奖  
    public String no;  //购买号码
    public String pic;
    public String user_name;
    public String otheruser_name;
    public String othercount;   //其他人购买数量 
    public String next_pid;
    
    /**
     * The order status codes here are offset by one from the codes listed in MyLuckRecordBean.
     */
    public String order_status ;//: 状态 0：正常 1：订单到货 2：订单发货 3：订单确认收货  4：充值到账户 5：校园集中交易 
    public List<String> order_status_time;
    /**
     * The value 1 means a virtual item and 2 means a physical item.
     */
    public String fictitious;// 1:虚拟物品 2：实体物品

}
