/*
 * Carries one activity as plain data: id, title, time texts, address, pictures, short review,
 * follower and view counts, whether the current user follows it, ticket and introduction text,
 * phone and a day difference. No field has any logic, so each value is returned exactly as it was
 * last set. Time values stay strings rather than parsed dates, so any formatting or comparison is
 * left to the caller.
 */
package com.quararen.model;

import java.util.List;

public class ActivityModel {
	private int eid;//活动主键ID
	private String title;
	private String timedesc;//活动时间描述
	private String time;
	private String startdatetime;//开始时间
	private String enddatetime;//结束时间
	private String address;
	private String firstpic;
	/**
	 * List of detail pictures, kept apart from the single firstpic string; this class does not
	 * keep the two in step.
	 */
	private List<String> firstpics;//详情图片列表
	private String smallpic;
	private String shortcomment;//简评
	private int attentionnum;
	private int viewnum;
	/**
	 * Stored as an int, not a boolean; this class does not define which values mean followed.
	 */
	private int isAttentioned;//当前用户是否已关注
	private String pricedesc;//门票情况描述
	private String descr;//活动介绍
	private String tel;
	/**
	 * Kept as text, so any arithmetic on the day difference needs parsing by the caller.
	 */
	private String diffdays;

	public int getEid() {
		return eid;
	}
	public void setEid(int eid) {
		this.eid = eid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTimedesc() {
		return timedesc;
	}
	public void setTimedesc(String timedesc) {
		this.timedesc = timedesc;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public void setStartdatetime(String startdatetime) {
		this.startdatetime = startdatetime;
	}
	public void setEnddatetime(String enddatetime) {
		this.enddatetime = enddatetime;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getFirstpic() {
		return firstpic;
	}
	public void setFirstpic(String firstpic) {
		this.firstpic = firstpic;
	}
	public List<String> getFirstpics() {
		return firstpics;
	}
	public void setFirstpics(List<String> firstpics) {
		this.firstpics = firstpics;
	}
	public String getSmallpic() {
		return smallpic;
	}
	public void setSmallpic(String smallpic) {
		this.smallpic = smallpic;
	}
	public void setShortcomment(String shortcomment) {
		this.shortcomment = shortcomment;
	}
	public int getAttentionnum() {
		return attentionnum;
	}
	public void setAttentionnum(int attentionnum) {
		this.attentionnum = attentionnum;
	}
	public int getViewnum() {
		return viewnum;
	}
	public void setViewnum(int viewnum) {
		this.viewnum = viewnum;
	}
	public int getIsAttentioned() {
		return isAttentioned;
	}
	public void setIsAttentioned(int isAttentioned) {
		this.isAttentioned = isAttentioned;
	}
	public String getPricedesc() {
		return pricedesc;
	}
	public void setPricedesc(String pricedesc) {
		this.pricedesc = pricedesc;
	}
	public String getDescr() {
		return descr;
	}
	public void setDescr(String descr) {
		this.descr = descr;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getDiffdays() {
		return diffdays;
	}
	public void setDiffdays(String diffdays) {
		this.diffdays = diffdays;
	}
}
