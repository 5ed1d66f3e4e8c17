/*
 * Holds one collection piece: its id, its name and a list of picture addresses. It is Serializable
 * with a fixed version id, so it can be put in a Bundle.
 */
package com.quararen.model;

import java.io.Serializable;
import java.util.List;

public class TreasureModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private int tid;//藏品主键ID
	private String name;
	private List<String> picList;

	public int getTid() {
		return tid;
	}
	public void setTid(int tid) {
		this.tid = tid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public List<String> getPicList() {
		return picList;
	}
	public void setPicList(List<String> picList) {
		this.picList = picList;
	}
}
