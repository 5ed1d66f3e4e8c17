/*
 * Holds app settings in memory and mirrors them to a private SharedPreferences file named by
 * SECTION_NAME. Getters, setters and the public timeOut and loginStatus fields touch memory only.
 * load replaces every field from storage and save writes every field back, so a change is lost
 * unless save follows it. The KEY constants pair each field with its stored name. load's defaults
 * match the field initializers, so a first load on empty storage leaves the values unchanged.
 */
package com.quararen.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class SettingsModel {
	private static final String KEY_SERVICE_URL = "service_Url";
	private static final String KEY_FILE_SERVICE_URL ="file_service_Url";
	private static final String KEY_TIMEOUT = "timeOut";
	private static final String KEY_COOKIE = "cookie";
	private static final String KEY_LOGINSTATUS = "loginStatus";
	private static final String KEY_MANUAL_LOGOUT = "manualLogout";
	private static final String KEY_ACTIVITY_SHARE_URL  = "activityShareUrl";
	private static final String KEY_VENUE_SHARE_URL  = "venueShareUrl";
	private static final String KEY_TREASURE_SHARE_URL  = "treasureShareUrl";
	private static final String KEY_ANCHOR_LIST_URL  ="anchorListUrl";
	private static final String KEY_BRANCH_SHARE_URL  = "branchShareUrl";
	/**
	 * Null until load runs, since neither the constructor nor an initializer sets it; load turns a
	 * missing key into an empty string.
	 */
	private String cookie;
 	private String service_Url = "https://203.0.113.10:9080/app-mobile/mobile/webservice";
 	private String file_service_Url = "https://203.0.113.10:9080/app-mobile/mobile/imgUpload";
	/**
	 * Public and written directly by callers, bypassing setTimeOut; the constructor starts it as
	 * an empty string.
	 */
	public String timeOut;
	/**
	 * Public like timeOut; LoginService sets it directly and then calls save.
	 */
	public boolean loginStatus = false;
	private boolean manualLogout = false;
	private Context context;
	private String activity_share_url = "";
	private String venue_share_url = "";
	private String treasure_share_url = "";
	private String anchor_list_url = "";
	private String branch_share_url = "";
	
	/**
	 * Name of the preferences file; load and save must use the same name, or they read and write
	 * different stores.
	 */
	private String SECTION_NAME = "WDCULTURE_SETTING";

	public SettingsModel(Context ctx) {
		this.context = ctx;
		this.timeOut = "";
	}

	public String getCookie() {
		return cookie;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	
	
	public String getService_Url() {
		return service_Url;
	}

	public void setService_Url(String service_Url) {
		this.service_Url = service_Url;
	}

	public String getFile_service_Url() {
		return file_service_Url;
	}

	public void setFile_service_Url(String file_service_Url) {
		this.file_service_Url = file_service_Url;
	}

	public String getTimeOut() {
		return timeOut;
	}

	public void setTimeOut(String timeOut) {
		this.timeOut = timeOut;
	}

	public boolean isLoginStatus() {
		return loginStatus;
	}

	public void setLoginStatus(boolean loginStatus) {
		this.loginStatus = loginStatus;
	}

	public boolean isManualLogout() {
		return manualLogout;
	}

	public void setManualLogout(boolean manualLogout) {
		this.manualLogout = manualLogout;
	}

	
	public String getActivity_share_url() {
		return activity_share_url;
	}

	public void setActivity_share_url(String activity_share_url) {
		this.activity_share_url = activity_share_url;
	}

	public String getVenue_share_url() {
		return venue_share_url;
	}

	public void setVenue_share_url(String venue_share_url) {
		this.venue_share_url = venue_share_url;
	}

	public String getTreasure_share_url() {
		return treasure_share_url;
	}

	public void setTreasure_share_url(String treasure_share_url) {
		this.treasure_share_url = treasure_share_url;
	}

	public String getAnchor_list_url() {
		return anchor_list_url;
	}

	public void setAnchor_list_url(String anchor_list_url) {
		this.anchor_list_url = anchor_list_url;
	}

	public String getBranch_share_url() {
		return branch_share_url;
	}

	public void setBranch_share_url(String branch_share_url) {
		this.branch_share_url = branch_share_url;
	}

	/**
	 * Each getString or getBoolean falls back to its default when the key is absent, so a fresh
	 * install gets the built-in service URLs, empty strings and false flags.
	 */
	public void load() {
		try {
		
			SharedPreferences settings = context.getSharedPreferences(SECTION_NAME, Context.MODE_PRIVATE);
			service_Url = settings.getString(KEY_SERVICE_URL, "https://203.0.113.10:9080/app-mobile/mobile/webservice");
			file_service_Url =settings.getString(KEY_FILE_SERVICE_URL, "https://203.0.113.10:9080/app-mobile/mobile/imgUpload");
			timeOut = settings.getString(KEY_TIMEOUT, "");
			cookie = settings.getString(KEY_COOKIE, "");
			loginStatus = settings.getBoolean(KEY_LOGINSTATUS, false);
			manualLogout = settings.getBoolean(KEY_MANUAL_LOGOUT, false);
			activity_share_url = settings.getString(KEY_ACTIVITY_SHARE_URL, "");
			venue_share_url = settings.getString(KEY_VENUE_SHARE_URL, "");
			treasure_share_url = settings.getString(KEY_TREASURE_SHARE_URL, "");
			anchor_list_url = settings.getString(KEY_ANCHOR_LIST_URL, "");
			branch_share_url = settings.getString(KEY_BRANCH_SHARE_URL, "");
			
		} catch (Exception e) {
			Log.d(SettingsModel.class.getName(), e.getMessage());
		}
	}
	
	public void save() {
		try {
			SharedPreferences settings = context.getSharedPreferences(SECTION_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString(KEY_SERVICE_URL, service_Url);
			editor.putString(KEY_FILE_SERVICE_URL,file_service_Url);
			editor.putString(KEY_TIMEOUT,timeOut);
			// A null cookie, possible before any load, is passed to putString, which the Editor
			// treats as removing the key; the next load then yields an empty string.
			editor.putString(KEY_COOKIE, cookie);
			editor.putBoolean(KEY_LOGINSTATUS, loginStatus);
			editor.putBoolean(KEY_MANUAL_LOGOUT, manualLogout);
			editor.putString(KEY_ACTIVITY_SHARE_URL, activity_share_url);
			editor.putString(KEY_VENUE_SHARE_URL, venue_share_url);
			editor.putString(KEY_TREASURE_SHARE_URL, treasure_share_url);
			editor.putString(KEY_ANCHOR_LIST_URL, anchor_list_url);
			editor.putString(KEY_BRANCH_SHARE_URL, branch_share_url);
			// commit writes synchronously and returns a success flag that is ignored here; all
			// eleven keys go into one edit, so they are stored together.
			editor.commit();
		} catch (Exception e) {
			Log.d(SettingsModel.class.getName(), e.getMessage());
		}
	}

}
