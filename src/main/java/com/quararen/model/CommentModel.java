/*
 * Holds one comment: its id, text, the author's head picture and nickname, filled through setters
 * only, with no getters.
 */
package com.quararen.model;

public class CommentModel {
	private int cmid;//评论主键ID
	private String content;
	private String headpic;
	private String nickname;

	public void setCmid(int cmid) {
		this.cmid = cmid;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setHeadpic(String headpic) {
		this.headpic = headpic;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
