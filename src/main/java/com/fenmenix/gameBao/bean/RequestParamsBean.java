package com.fenmenix.gameBao.bean;

import android.content.Context;

import com.fenmenix.gameBao.net.ProgressHandler;

import java.util.List;

/**
 * 网络请求参数
 */
public class RequestParamsBean {

    /**
     * The order codes run from 0 to 6, and only the values listed here are described.
     */
    public String order;  //排序 0默认排序，1升序排序，2新品降序排序， 3人气升序 4人气降序, 5价格降序,  6价格升序
    public Context context;    //上下文
    public String type;  //分类
    public String state; //0：上架 1: 抢票中 2:开奖中 3 :已开奖
    public String typeId;    //分类id 
    
    public String pid ;  //期数id 
    public String sid ;  //商品id 
    
    public String uid ;//用户id 
    
    /**
     * This is kept separate from state because the other endpoint's codes differ in one value.
     */
    public String lottery_state;   // 0：上架 1: 抢票中 2:开奖中 3 :已开奖  与state区分是因为另个接口的一个值 不一样
    public String id_period;
    public String id_ditail;
    public String end_time;
    /**
     * Leave status null to request all states.
     */
    public String status; //0  众筹中    1   正在开奖       2   已经开奖   没有就是全部
    public String itemidforlove;//喜欢用的id
    /**
     * The values are 1 for goods, 2 for shared posts and 3 for periods.
     */
    public String itemtypeforlove;//1  商品   2  晒单   3  期
    public List<UploadImagBean> pic;//参与 评论时上传的图片
    public List<UploadImagBean> thumbpic;//参与 评论时上传的缩略图

    public List<String> pids;
    
    public String tokenid;//第三方登陆的用户id 
    /**
     * Send either this or uid, not both.
     */
    public String tokenidoruid; //和uid只能传一个   相当于uid 也可以是其他登陆用户的id 
    
    public String projectName ;//用于众筹 上传人的姓名
    
    
    public String pay_shopname;
    public String pay_price;
    public String pay_cash;
    public String pay_gold;
    public String pay_channel;
    public String pay_mch_tradeno;
    public String pay_md5key;
    public String pay_pid;
    public String comment;//参与晒单评论
    public String orderid;
    
    public boolean islottery;//是否为晒单   
    
    /**
     * This handler is carried along with the request parameters so the network layer can report
     * progress.
     */
    public ProgressHandler methodInvocation;
    
    /**
     * Both casings exist side by side because different endpoints read different key names, so set
     * the one the target call expects.
     */
    public String pageIndex;
    public String pageSize;
    
    public String pagesize ;
    public String pageindex ;
}
