/*
 * Holds one news item: its id, type, title, time, cover picture, view and like counts, whether the
 * current user liked it, and the address of its detail page. Each field has a plain getter and
 * setter.
 */
package com.quararen.model;

public class CulturalMuseumInfoModel {
	private int id;//资讯主键ID
	/**
	 * Numeric type code; its values are not defined in this class.
	 */
	private int type;
	private String title;
	private String time;
	private String firstpic;
	private int viewnum;
	private int attentionnum;
	/**
	 * An int flag rather than a boolean; this class gives its values no meaning.
	 */
	private int attentionType;//当前用户是否已点赞
	private String url;//详情页地址

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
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
	public String getFirstpic() {
		return firstpic;
	}
	public void setFirstpic(String firstpic) {
		this.firstpic = firstpic;
	}
	public int getViewnum() {
		return viewnum;
	}
	public void setViewnum(int viewnum) {
		this.viewnum = viewnum;
	}
	public int getAttentionnum() {
		return attentionnum;
	}
	public void setAttentionnum(int attentionnum) {
		this.attentionnum = attentionnum;
	}
	public int getAttentionType() {
		return attentionType;
	}
	public void setAttentionType(int attentionType) {
		this.attentionType = attentionType;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
