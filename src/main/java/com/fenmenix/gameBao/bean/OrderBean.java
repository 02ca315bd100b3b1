/*
 * A response holding the order values pid, shopname, price, md5key and mch_tradeno as strings,
 * alongside the inherited code and message. No accessor checks or transforms anything.
 */
package com.fenmenix.gameBao.bean;

public class OrderBean extends ResponseBean{
	private static final long serialVersionUID = 1L;
	public String pid;
	/**
	* 商品名字名称
	* */
	public String shopname;
	/**
	 * 商品价格
	 * */
	public String price;
	/**
	 * 订单签名
	 */
	public String md5key;
	/**
	 * 交易编号
	 */
	public String mch_tradeno;
	
	/**
	 * The fields are public too, so these accessors and direct field access read and write the
	 * same storage.
	 */
	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public String getShopname() {
		return shopname;
	}
	public void setShopname(String shopname) {
		this.shopname = shopname;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	
	public String getMd5key() {
		return md5key;
	}
	public void setMd5key(String md5key) {
		this.md5key = md5key;
	}
	public String getMch_tradeno() {
		return mch_tradeno;
	}
	public void setMch_tradeno(String mch_tradeno) {
		this.mch_tradeno = mch_tradeno;
	}
	

}
