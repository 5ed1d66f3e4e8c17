/*
 * Holds one activity tag: its id, its name, how many times it was chosen and whether the current
 * user chose it, each with a plain getter and setter.
 */
package com.quararen.model;

public class ActivityLableModel {
	private int tid;//标签ID
	private String name;//标签名称
	private int num;//标签被选次数
	private boolean selected;//当前用户是否已选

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
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
