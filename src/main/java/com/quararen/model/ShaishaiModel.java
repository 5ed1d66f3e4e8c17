/*
 * Holds one user post: its id, a vid, the poster's id, title, text, image, time, nickname and head
 * picture, whether the current user liked it, a score, a like count, and lists of likes and
 * comments. The two lists hold AttentionModel and CommentModel entries and can be set but not read
 * back through this class.
 */
package com.quararen.model;

import java.util.List;

public class ShaishaiModel {
	private int sid;//晒晒主键ID
	private int vid;
	private int mid;//发布用户ID
	private String title;
	private String content;
	private String showimg;
	private String time;
	private String nickname;
	private String headpic;
	/**
	 * An int flag, not a boolean; this class does not fix which values mean liked.
	 */
	private int isAttentioned;//当前用户是否已点赞
	private int score;//评分
	/**
	 * Stored apart from the attentions list, so it need not equal that list's size.
	 */
	private int attentionsize;//点赞数
	private List<AttentionModel> attentions;
	private List<CommentModel> comments;

	public int getSid() {
		return sid;
	}
	public void setSid(int sid) {
		this.sid = sid;
	}
	public int getVid() {
		return vid;
	}
	public void setVid(int vid) {
		this.vid = vid;
	}
	public void setMid(int mid) {
		this.mid = mid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getShowimg() {
		return showimg;
	}
	public void setShowimg(String showimg) {
		this.showimg = showimg;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getHeadpic() {
		return headpic;
	}
	public void setHeadpic(String headpic) {
		this.headpic = headpic;
	}
	public int getIsAttentioned() {
		return isAttentioned;
	}
	public void setIsAttentioned(int isAttentioned) {
		this.isAttentioned = isAttentioned;
	}
	public int getScore() {
		return score;
	}
	public int getAttentionsize() {
		return attentionsize;
	}
	public void setAttentionsize(int attentionsize) {
		this.attentionsize = attentionsize;
	}
	public void setAttentions(List<AttentionModel> attentions) {
		this.attentions = attentions;
	}
	public void setComments(List<CommentModel> comments) {
		this.comments = comments;
	}
}
