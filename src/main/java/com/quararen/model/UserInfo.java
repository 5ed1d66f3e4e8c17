/*
 * Holds a user profile as plain data: identifiers, account type, mobile, nickname, sex, age, head
 * picture, signature, residence, province, city and remark. It also holds counters for followed
 * events and venues, venue bookings, posts, sign-ins, points, donations and volunteer
 * applications. There is no logic, so each counter is only what was last set.
 */
package com.quararen.model;

public class UserInfo {
	/**
	 * Text id kept alongside the numeric mid; the two are separate fields, and nothing here links
	 * them.
	 */
	private String userId;
	/**
	 * Has a getter but no setter, so it stays 0 unless it is written other than through these
	 * accessors.
	 */
	private int mid;
	/**
	 * Account type code as an int; this class gives the values no meaning.
	 */
	private int type;
	private String mobile;
	private String nickname;
	private String sex;
	/**
	 * Age is kept as text, so numeric use needs parsing by the caller.
	 */
	private String age;
	private String headpic;
	private String sign;
	private String residence;
	/**
	 * Has only a getter, like remark, so it stays null unless it is filled other than through
	 * these accessors.
	 */
	private String province;
	private String city;
	private String remark;
	private int eventattentionnum;
	private int venueattentionnum;
	private int venuebooknum;
	private int shownum;
	private int signnum;
	private int scores;
	private int donationnum;
	private int voluteernum;

	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public int getMid() {
		return mid;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getAge() {
		return age;
	}
	public void setAge(String age) {
		this.age = age;
	}
	public String getHeadpic() {
		return headpic;
	}
	public void setHeadpic(String headpic) {
		this.headpic = headpic;
	}
	public String getSign() {
		return sign;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	public String getResidence() {
		return residence;
	}
	public void setResidence(String residence) {
		this.residence = residence;
	}
	public String getProvince() {
		return province;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getRemark() {
		return remark;
	}
	public int getEventattentionnum() {
		return eventattentionnum;
	}
	public void setEventattentionnum(int eventattentionnum) {
		this.eventattentionnum = eventattentionnum;
	}
	public int getVenueattentionnum() {
		return venueattentionnum;
	}
	public void setVenueattentionnum(int venueattentionnum) {
		this.venueattentionnum = venueattentionnum;
	}
	public int getVenuebooknum() {
		return venuebooknum;
	}
	public void setVenuebooknum(int venuebooknum) {
		this.venuebooknum = venuebooknum;
	}
	public int getShownum() {
		return shownum;
	}
	public void setShownum(int shownum) {
		this.shownum = shownum;
	}
	public int getSignnum() {
		return signnum;
	}
	public void setSignnum(int signnum) {
		this.signnum = signnum;
	}
	public int getScores() {
		return scores;
	}
	public void setScores(int scores) {
		this.scores = scores;
	}
	public int getDonationnum() {
		return donationnum;
	}
	public void setDonationnum(int donationnum) {
		this.donationnum = donationnum;
	}
	public int getVoluteernum() {
		return voluteernum;
	}
	public void setVoluteernum(int voluteernum) {
		this.voluteernum = voluteernum;
	}
}
