/*
 * Holds one volunteer application: its id, the venue name and picture, the applicant's name, sex,
 * birth, phone and email, and the time of applying. It is Serializable with a fixed version id, so
 * a record can be put in a Bundle; vid and venuespic have setters only.
 */
package com.quararen.model;

import java.io.Serializable;

public class VoluteerModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private int vid;
	private String venuename;
	private String venuespic;
	private String name;
	private String sex;
	/**
	 * Birth date kept as text; nothing here checks or parses its format.
	 */
	private String birth;
	private String tel;
	private String email;
	private String time;//申请时间

	public void setVid(int vid) {
		this.vid = vid;
	}
	public String getVenuename() {
		return venuename;
	}
	public void setVenuename(String venuename) {
		this.venuename = venuename;
	}
	public void setVenuespic(String venuespic) {
		this.venuespic = venuespic;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getBirth() {
		return birth;
	}
	public void setBirth(String birth) {
		this.birth = birth;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
}
