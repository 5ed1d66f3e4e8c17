/*
 * Holds one like entry's user id and nickname, set through setters only.
 */
package com.quararen.model;

public class AttentionModel {
	private int amid;//点赞用户ID
	private String nickname;

	public void setAmid(int amid) {
		this.amid = amid;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
