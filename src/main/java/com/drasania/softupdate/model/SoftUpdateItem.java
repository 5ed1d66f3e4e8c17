/*
 * Holds one update check result as four strings: the newest version name, the package download
 * address, the update notes and the force-update flag. Each is set and read through a plain
 * accessor.
 */
package com.drasania.softupdate.model;

public class SoftUpdateItem {
	private String verName;//最新版本号
	private String fileURL;//安装包下载地址
	private String fileDesc;//更新说明
	private String force;//是否强制更新

	public String getVerName() {
		return verName;
	}
	public void setVerName(String verName) {
		this.verName = verName;
	}
	public String getFileURL() {
		return fileURL;
	}
	public void setFileURL(String fileURL) {
		this.fileURL = fileURL;
	}
	public String getFileDesc() {
		return fileDesc;
	}
	public void setFileDesc(String fileDesc) {
		this.fileDesc = fileDesc;
	}
	public String getForce() {
		return force;
	}
	public void setForce(String force) {
		this.force = force;
	}
}
