/*
 * Holds a branch venue's id, name and first picture. It is Serializable with a fixed version id,
 * so it can be put in a Bundle.
 */
package com.quararen.model;

import java.io.Serializable;

public class BranchModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private int bid;//分馆主键ID
	private String name;
	private String firstpic;

	public int getBid() {
		return bid;
	}
	public void setBid(int bid) {
		this.bid = bid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getFirstpic() {
		return firstpic;
	}
	public void setFirstpic(String firstpic) {
		this.firstpic = firstpic;
	}
}
