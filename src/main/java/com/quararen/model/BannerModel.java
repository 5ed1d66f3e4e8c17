/*
 * Holds one banner entry as a mutable bean: an int business type, an int image key, an image URL
 * and a content string, each read and written through its own getter and setter without checks.
 */
package com.quararen.model;

public class BannerModel {
	private int bannertype;//banner业务类型
	private int bid;//图片主键ID
	private String bannerimg;//图片url
	private String content;
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public int getBannertype() {
		return bannertype;
	}
	public void setBannertype(int bannertype) {
		this.bannertype = bannertype;
	}
	public int getBid() {
		return bid;
	}
	public void setBid(int bid) {
		this.bid = bid;
	}
	public String getBannerimg() {
		return bannerimg;
	}
	public void setBannerimg(String bannerimg) {
		this.bannerimg = bannerimg;
	}
}
