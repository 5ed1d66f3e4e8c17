/*
 * Carries the client system and version, set once in the constructor, for the request builders.
 */
package com.quararen.http.request;

public class RequestCommon {
	private String os;//客户端系统
	private String ver;//客户端版本

	public RequestCommon(String os, String ver) {
		this.os = os;
		this.ver = ver;
	}

	public String getOs() {
		return os;
	}
	public String getVer() {
		return ver;
	}
}
