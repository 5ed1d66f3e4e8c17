/*
 * Holds one donation record: id, item title, time, venue name, donor name, phone and image. It is
 * Serializable with a fixed version id, so a record can travel in a Bundle between screens; the id
 * can be set but not read back.
 */
package com.quararen.model;

import java.io.Serializable;

public class DonationModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private int did;//捐赠主键ID
	private String title;//藏品名称
	private String time;
	private String venuename;
	/**
	 * The donor's name, distinct from title, which names the donated item.
	 */
	private String name;//捐赠人
	private String tel;
	private String image;

	public void setDid(int did) {
		this.did = did;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getVenuename() {
		return venuename;
	}
	public void setVenuename(String venuename) {
		this.venuename = venuename;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
}
