/*
 * A Serializable holder of 39 private string fields, each with one getter and one setter. No
 * method parses, checks or derives anything, so every getter returns exactly what was stored, null
 * until set. Setters accept null and empty strings alike. Callers that need numbers, times or
 * flags must convert the text themselves and handle a failed parse.
 */
package com.fenmenix.gameBao.bean;

import java.io.Serializable;

/**
 * With no declared serialVersionUID, Java derives one from the class shape. Adding, removing or
 * renaming a field therefore changes it, and copies serialized before the change no longer
 * deserialize.
 */
public class ProjectItemBean implements Serializable{

	private String projectStatus;
	private String pk_id;
	/**
	 * Stored as given; nothing here counts it down, unlike LotteryItemBean.getCountdown, which
	 * recomputes from the clock.
	 */
	private String remainingTime;
	private String pid;
	private String pname;
	/**
	 * The is-prefixed values are strings, not booleans, so a test must compare text, and a null
	 * value makes equals on the field throw.
	 */
	private String isrelease;
	private String isher;
	private String iscode;
	private String title;
	private String keywords;
	private String description;
	private String order;
	/**
	 * hasgift, like haspage, is text; compare it as a string rather than treating it as a boolean.
	 */
	private String hasgift;
	private String click;
	private String praise;
	private String support;
	private String focus;
	/**
	 * The amount fields are strings, so sums or comparisons need a parse first, and a null or
	 * non-numeric value makes that parse throw.
	 */
	private String totalamount;
	private String currentamount;
	private String startamount;
	private String minsupport;
	/**
	 * begintime and endtime are plain text; ordering them as strings matches time order only when
	 * both use one fixed-width format.
	 */
	private String begintime;
	private String endtime;
	private String bigpic;
	private String smallpic;
	private String recommdpic;
	private String haspage;
	private String sendauth;
	private String sendauthpic;
	private String sendauthaddr;
	private String sendauthinfo;
	private String sendpeople;
	private String sendpeopic;
	private String sendpeotag;
	private String sendpeonote;
	private String simpleintroduce;
	/**
	 * row_addtime and row_uptime are kept unparsed, so the same text-ordering caution applies to
	 * them.
	 */
	private String row_addtime;
	private String row_uptime;
	private String tid;
	
	public String getProjectStatus() {
		return projectStatus;
	}

	public void setProjectStatus(String projectStatus) {
		this.projectStatus = projectStatus;
	}

	public String getPk_id() {
		return pk_id;
	}

	public void setPk_id(String pk_id) {
		this.pk_id = pk_id;
	}

	public String getRemainingTime() {
		return remainingTime;
	}

	public void setRemainingTime(String remainingTime) {
		this.remainingTime = remainingTime;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public String getIsrelease() {
		return isrelease;
	}

	public void setIsrelease(String isrelease) {
		this.isrelease = isrelease;
	}

	public String getIsher() {
		return isher;
	}

	public void setIsher(String isher) {
		this.isher = isher;
	}

	public String getIscode() {
		return iscode;
	}

	public void setIscode(String iscode) {
		this.iscode = iscode;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getHasgift() {
		return hasgift;
	}

	public void setHasgift(String hasgift) {
		this.hasgift = hasgift;
	}

	public String getClick() {
		return click;
	}

	public void setClick(String click) {
		this.click = click;
	}

	public String getPraise() {
		return praise;
	}

	public void setPraise(String praise) {
		this.praise = praise;
	}

	public String getSupport() {
		return support;
	}

	public void setSupport(String support) {
		this.support = support;
	}

	public String getFocus() {
		return focus;
	}

	public void setFocus(String focus) {
		this.focus = focus;
	}

	public String getTotalamount() {
		return totalamount;
	}

	public void setTotalamount(String totalamount) {
		this.totalamount = totalamount;
	}

	public String getCurrentamount() {
		return currentamount;
	}

	public void setCurrentamount(String currentamount) {
		this.currentamount = currentamount;
	}

	public String getStartamount() {
		return startamount;
	}

	public void setStartamount(String startamount) {
		this.startamount = startamount;
	}

	public String getMinsupport() {
		return minsupport;
	}

	public void setMinsupport(String minsupport) {
		this.minsupport = minsupport;
	}

	public String getBegintime() {
		return begintime;
	}

	public void setBegintime(String begintime) {
		this.begintime = begintime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getBigpic() {
		return bigpic;
	}

	public void setBigpic(String bigpic) {
		this.bigpic = bigpic;
	}

	public String getSmallpic() {
		return smallpic;
	}

	public void setSmallpic(String smallpic) {
		this.smallpic = smallpic;
	}

	public String getRecommdpic() {
		return recommdpic;
	}

	public void setRecommdpic(String recommdpic) {
		this.recommdpic = recommdpic;
	}

	public String getHaspage() {
		return haspage;
	}

	public void setHaspage(String haspage) {
		this.haspage = haspage;
	}

	public String getSendauth() {
		return sendauth;
	}

	public void setSendauth(String sendauth) {
		this.sendauth = sendauth;
	}

	public String getSendauthpic() {
		return sendauthpic;
	}

	public void setSendauthpic(String sendauthpic) {
		this.sendauthpic = sendauthpic;
	}

	public String getSendauthaddr() {
		return sendauthaddr;
	}

	public void setSendauthaddr(String sendauthaddr) {
		this.sendauthaddr = sendauthaddr;
	}

	public String getSendauthinfo() {
		return sendauthinfo;
	}

	public void setSendauthinfo(String sendauthinfo) {
		this.sendauthinfo = sendauthinfo;
	}

	public String getSendpeople() {
		return sendpeople;
	}

	public void setSendpeople(String sendpeople) {
		this.sendpeople = sendpeople;
	}

	public String getSendpeopic() {
		return sendpeopic;
	}

	public void setSendpeopic(String sendpeopic) {
		this.sendpeopic = sendpeopic;
	}

	public String getSendpeotag() {
		return sendpeotag;
	}

	public void setSendpeotag(String sendpeotag) {
		this.sendpeotag = sendpeotag;
	}

	public String getSendpeonote() {
		return sendpeonote;
	}

	public void setSendpeonote(String sendpeonote) {
		this.sendpeonote = sendpeonote;
	}

	public String getSimpleintroduce() {
		return simpleintroduce;
	}

	public void setSimpleintroduce(String simpleintroduce) {
		this.simpleintroduce = simpleintroduce;
	}

	public String getRow_addtime() {
		return row_addtime;
	}

	public void setRow_addtime(String row_addtime) {
		this.row_addtime = row_addtime;
	}

	public String getRow_uptime() {
		return row_uptime;
	}

	public void setRow_uptime(String row_uptime) {
		this.row_uptime = row_uptime;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}
}
