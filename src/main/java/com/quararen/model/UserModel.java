/*
 * Holds a user's profile and selected region in memory and mirrors them to one private
 * SharedPreferences file. load copies every stored key into the fields, using empty strings, 0 or
 * -1 for keys never saved. save writes all fields back in one commit. The key constants tie the
 * two methods together, so a field added to one must be added to the other under the same key.
 * Both methods catch exceptions and only log them, so callers cannot tell whether a load or save
 * worked.
 */
package com.quararen.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class UserModel {
	/**
	 * Keys shared by load and save; renaming one leaves values already stored under the old key
	 * unread.
	 */
	private static final String KEY_USER_ID = "userId";
	private static final String KEY_MID = "mid";
	private static final String KEY_TYPE = "type";
	private static final String KEY_MOBILE = "mobile";
	private static final String KEY_PASSWORD = "password";
	private static final String KEY_NICKNAME = "nickname";
	private static final String KEY_SEX = "sex";
	private static final String KEY_AGE = "age";
	private static final String KEY_HEADPIC = "headpic";
	private static final String KEY_SIGN = "sign";
	private static final String KEY_RESIDENCE = "residence";
	private static final String KEY_PROVINCE = "province";
	private static final String KEY_CITY = "city";
	private static final String KEY_REMARK = "remark";
	private static final String KEY_REGION_ID = "regionId";
	private static final String KEY_REGION_NAME = "regionName";
	private String userId;
	private int mid;
	private int type;
	private String mobile;
	private String password;
	private String nickname;
	private String sex;
	private String age;
	private String headpic;
	private String sign;//个性签名
	private String residence;//居住地
	private String province;
	private String city;
	public String remark;
	/**
	 * -1 means no city has been chosen; load restores this same default when nothing is stored.
	 */
	public int regionId = -1;//已选城市ID
	public String regionName = "";//已选城市名称
	/**
	 * Used only to open the preferences file in load and save.
	 */
	private Context context;

	/**
	 * Name of the preferences file; changing it makes load start from empty defaults.
	 */
	private String SECTION_NAME = "WDCULTURE_USER";

	public UserModel(Context ctx) {
		this.context = ctx;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setMid(int mid) {
		this.mid = mid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getHeadpic() {
		return headpic;
	}

	public void setHeadpic(String headpic) {
		this.headpic = headpic;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getResidence() {
		return residence;
	}

	public void setResidence(String residence) {
		this.residence = residence;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * Overwrites every field, including values set but not yet saved, so call save first if those
	 * values should be kept.
	 */
	public void load() {
		try {
			SharedPreferences settings = context.getSharedPreferences(SECTION_NAME, Context.MODE_PRIVATE);
			userId = settings.getString(KEY_USER_ID, "");
			mid = settings.getInt(KEY_MID, 0);
			type = settings.getInt(KEY_TYPE, 0);
			mobile = settings.getString(KEY_MOBILE, "");
			password = settings.getString(KEY_PASSWORD, "");
			nickname = settings.getString(KEY_NICKNAME, "");
			sex = settings.getString(KEY_SEX, "");
			age = settings.getString(KEY_AGE, "");
			headpic = settings.getString(KEY_HEADPIC, "");
			sign = settings.getString(KEY_SIGN, "");
			residence = settings.getString(KEY_RESIDENCE, "");
			province = settings.getString(KEY_PROVINCE, "");
			city = settings.getString(KEY_CITY, "");
			remark = settings.getString(KEY_REMARK, "");
			regionId = settings.getInt(KEY_REGION_ID, -1);
			regionName = settings.getString(KEY_REGION_NAME, "");
		} catch (Exception e) {
			// If an exception occurs, the fields assigned before it keep their new values and the
			// rest keep their old ones.
			Log.d(UserModel.class.getName(), e.getMessage());
		}
	}

	/**
	 * putString with a null value removes that key, so a null field is read back by the next load
	 * as an empty string.
	 */
	public void save() {
		try {
			SharedPreferences settings = context.getSharedPreferences(SECTION_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString(KEY_USER_ID, userId);
			editor.putInt(KEY_MID, mid);
			editor.putInt(KEY_TYPE, type);
			editor.putString(KEY_MOBILE, mobile);
			editor.putString(KEY_PASSWORD, password);
			editor.putString(KEY_NICKNAME, nickname);
			editor.putString(KEY_SEX, sex);
			editor.putString(KEY_AGE, age);
			editor.putString(KEY_HEADPIC, headpic);
			editor.putString(KEY_SIGN, sign);
			editor.putString(KEY_RESIDENCE, residence);
			editor.putString(KEY_PROVINCE, province);
			editor.putString(KEY_CITY, city);
			editor.putString(KEY_REMARK, remark);
			editor.putInt(KEY_REGION_ID, regionId);
			editor.putString(KEY_REGION_NAME, regionName);
			// commit writes synchronously, blocking the calling thread until the file is written.
			editor.commit();
		} catch (Exception e) {
			Log.d(UserModel.class.getName(), e.getMessage());
		}
	}

}
