package com.fenmenix.gameBao.bean;

import java.io.Serializable;
import java.util.List;

public class MyLuckRecordBean  implements Serializable  {
 
	//以下为虚拟商品的数据
	 public MyLuckRecordForUser user;    
	 public String  edit_price;   //编辑价格    
	 public String  buy_url;   //购买地址
	 public String  buy_price;   //购买价格
	 public VirtualShopBean card; 
	 public String  fictitious  ;  //是否追虚拟物品    1 ：是  2：实物
	 public List<String>     order_status_time; //领取时间
	 /**
	  * Per the note here, the code numbering starts at 0 for an order that has arrived.
	  */
	 public String order_status;//: 状态 0：生成订单到货 1：订单发货 2：订单确认收货  3：充值到账户 4：校园集中交易 
	 
	 
	 //以下为实体物品的数据 
	 public String   express_name;   //            快递公司    
	 public String   express_no;     //物流单号
	 

	 public  String category;
	 /**
	  * A value of "-1" marks the last period, so there is no next one to open.
	  */
	 public  String next_pid;     // 下一期id      -1 表示商品是最后一期 
	 public  String cid;  //分类id 
	 public  String ten;  //是否是10元区  
	 public  String name;   //商品名称  
	 public  String ctitle;
	 public  String  surplus;    //剩余多少次  
	 public  String pid;   //本期id  
	 public  String sid;   //商品id  
	 public  String uid;
	 public  String no;    //中奖编号
	 public  String count;    //本期需要中奖次数 
	 public  String number;
	 public  String  price;  //商品价格   
	 public  String path;      //图片地址   
	 public  String  pic;
	 public  String  id;
	
	 public  String create_time;
	 /**
	  * The true deadline has to account for any pause time, so do not treat this as final without
	  * that adjustment.
	  */
	 public   String end_time;      //截止日期   如果结束日期-系统暂停时对应系统重新开始时间则是真正的截止日期
	 public   String  kaijang_num ;    //开奖数字
	 public   String  kaijang_time ;   //开奖时间点
	 public   String  jd;
	 public   String  kaijiang_ssc; //时时彩中奖时间点
	 public   String  kaijiang_count;  //计算方式中介结果数据(分子)
	 public   String  kaijang_diffe; //结束差时
	 public   String  kaijang_timing;//开奖时间
	 public   String  keywords;
	 public   String  description;
	 public   String  hits;
	 public   String  meta_title ;
	 public   String  position;
	 public   String  state;
    
     public   String  auto;        //自动投注   
    public   String  user_name;//本期参与用户   
    public   String  otheruser_name;//其他人参与   
    public   String  othercount;//其他人   参与次数  
	public   String  contentg ;

	    	
}
