/*
 * Carries one venue's data as a mutable, Java-serializable bean: identifiers, int flags and
 * counts, text descriptions, image URLs, and nested treasure and branch lists, each exposed
 * through a plain getter and setter pair. Setters store what they are given without checks or
 * copies, and getters return the same references, so a list taken from one instance and changed
 * elsewhere changes that instance too. Booking fields (booktime, orderstatus, status, bookingcode)
 * live beside the venue fields with nothing tying them together, and any field never set stays
 * null or 0.
 */
package com.quararen.model;

import java.io.Serializable;
import java.util.List;

public class VenueModel implements Serializable {
	/**
	 * With the serialVersionUID fixed, previously serialized instances stay readable after
	 * compatible field changes; changing this number makes ObjectInputStream reject older streams
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = -2893235233908403440L;
	private int vid;
	private int attentionnum;
	private String desc;
	private int configid;
	/**
	 * isvolunteer, isbook, iscontribute and isAttentioned are ints rather than booleans, so they
	 * accept any value and default to 0 when never set, which makes an unset flag
	 * indistinguishable from an explicit 0.
	 */
	private int isvolunteer;
    private int isbook;
    private int customerid;
    private String address;
    private String name;
    private int isAttentioned;
    private String pricedesc;//场馆门票情况描述
    private String openinghours;//开放时间
    /**
     * venuespic and venuespics are stored separately and neither setter updates the other, so a
     * caller must set each one it later relies on.
     */
    private String venuespic;
    private List<String> venuespics;
    private int iscontribute;
    private String soundurl;
    private String tel;
    /**
     * When this object is serialized, non-null treasureList and branchList are written with it, so
     * their list implementation and every TreasureModel and BranchModel element must be
     * Serializable or writeObject throws NotSerializableException.
     */
    private List<TreasureModel> treasureList;
    private List<BranchModel> branchList;
    private int distance;
    private String time;
    private int viewnum;
    private String booktime;
    /**
     * orderstatus is a String while status is an int, and nothing here links them, so each is read
     * and written on its own.
     */
    private String orderstatus;
    private int status;
    private int bid;
    private String bookingcode;
    
	public int getVid() {
		return vid;
	}
	public void setVid(int vid) {
		this.vid = vid;
	}
	public int getAttentionnum() {
		return attentionnum;
	}
	public void setAttentionnum(int attentionnum) {
		this.attentionnum = attentionnum;
	}
	
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public int getConfigid() {
		return configid;
	}
	public void setConfigid(int configid) {
		this.configid = configid;
	}
	public int getIsvolunteer() {
		return isvolunteer;
	}
	public void setIsvolunteer(int isvolunteer) {
		this.isvolunteer = isvolunteer;
	}
	public int getIsbook() {
		return isbook;
	}
	public void setIsbook(int isbook) {
		this.isbook = isbook;
	}
	public int getCustomerid() {
		return customerid;
	}
	public void setCustomerid(int customerid) {
		this.customerid = customerid;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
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
	public String getOpeninghours() {
		return openinghours;
	}
	public void setOpeninghours(String openinghours) {
		this.openinghours = openinghours;
	}
	
	public String getVenuespic() {
		return venuespic;
	}
	public void setVenuespic(String venuespic) {
		this.venuespic = venuespic;
	}
	public List<String> getVenuespics() {
		return venuespics;
	}
	public void setVenuespics(List<String> venuespics) {
		this.venuespics = venuespics;
	}
	public int getIscontribute() {
		return iscontribute;
	}
	public void setIscontribute(int iscontribute) {
		this.iscontribute = iscontribute;
	}
	public String getSoundurl() {
		return soundurl;
	}
	public void setSoundurl(String soundurl) {
		this.soundurl = soundurl;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public List<TreasureModel> getTreasureList() {
		return treasureList;
	}
	public void setTreasureList(List<TreasureModel> treasureList) {
		this.treasureList = treasureList;
	}
	public List<BranchModel> getBranchList() {
		return branchList;
	}
	public void setBranchList(List<BranchModel> branchList) {
		this.branchList = branchList;
	}
	public int getDistance() {
		return distance;
	}
	public void setDistance(int distance) {
		this.distance = distance;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public int getViewnum() {
		return viewnum;
	}
	public void setViewnum(int viewnum) {
		this.viewnum = viewnum;
	}
	public String getBooktime() {
		return booktime;
	}
	public void setBooktime(String booktime) {
		this.booktime = booktime;
	}
	public String getOrderstatus() {
		return orderstatus;
	}
	public void setOrderstatus(String orderstatus) {
		this.orderstatus = orderstatus;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getBid() {
		return bid;
	}
	public void setBid(int bid) {
		this.bid = bid;
	}
	public String getBookingcode() {
		return bookingcode;
	}
	public void setBookingcode(String bookingcode) {
		this.bookingcode = bookingcode;
	}
    
    
}
