/*
 * Recovers from a server reply code of -100, either by opening LoginActivity or by silently
 * logging in again with the stored mobile and password. handleTimeoutandLockout keeps the app and
 * activity in static fields, which the asynchronous loginHandler and loginSuccessed read later. A
 * reply therefore lands on the activity from the most recent call. A successful auto-login copies
 * the returned profile into the app's user model and marks the session as logged in and not
 * manually logged out.
 */
package com.quararen.http.response;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.quararen.UIApplication;
import com.quararen.http.HttpEngine;
import com.quararen.http.HttpMsg;
import com.quararen.http.HttpTaskPool;
import com.quararen.http.request.RequestBuilder;
import com.quararen.http.request.RequestCommon;
import com.quararen.model.UserInfo;
import com.quararen.ui.LoginActivity;
import com.lanrelio.sh.quararen.R;

public class LoginService {
	
	/**
	 * Shared with the handler callback and overwritten on every handleTimeoutandLockout call.
	 */
	private static UIApplication mapp;
	private static Activity mctx;
	
	
	public static synchronized Boolean handleTimeoutandLockout(UIApplication app, Activity ctx, int requestCode, String requestMsg){
		mapp= app;
		mctx = ctx;
		Boolean isHandled = false;
		Intent intent = new Intent(mctx,LoginActivity.class);
		// Only -100 is handled here; any other code returns false and changes nothing, leaving the
		// caller to deal with it.
		if (requestCode == -100) {
			app.getSettingsModel().loginStatus = false;
			// save persists the cleared login flag, then load re-reads every setting from
			// preferences before the manual-logout flag is checked.
			app.getSettingsModel().save();
			app.getSettingsModel().load();
			if (app.getSettingsModel().isManualLogout()) {
				ctx.startActivityForResult(intent,1000);
			} else {
				app.getUserModel().load();
				// Auto-login needs both credentials to be non-null and non-empty; otherwise the
				// login screen opens with request code 1000.
				if (app.getUserModel().getMobile() != null && !app.getUserModel().getMobile().equals("") && app.getUserModel().getPassword() != null && !app.getUserModel().getPassword().equals("")) {
					sendAutoLoginRequest(app.getUserModel().getMobile(), app.getUserModel().getPassword());
				} else {
					ctx.startActivityForResult(intent,1000);
				}
			}
			isHandled = true;
		}
		return isHandled;
	}

	private static void sendAutoLoginRequest(String mobile, String pwd) {
		RequestCommon requestCommon = new RequestCommon("android", "1_0");
		String url = mapp.getSettingsModel().getService_Url();
		HttpEngine httpEngine = new HttpEngine(url,
				RequestBuilder.getLoginJson_Request(mobile,
						pwd, requestCommon),
				"POST",mapp);
		httpEngine.setHttpListener(loginHandler);
		// The request runs in the pool and its result arrives later through loginHandler, so this
		// method returns before the login finishes.
		HttpTaskPool.getInstance().submit(httpEngine);
	}
	
	/**
	 * Built with the no-argument constructor, so it is bound to the Looper of the thread that
	 * first initializes LoginService. what 1 carries the reply bytes under "resp"; what 2 only
	 * shows a toast and does not reopen the login screen.
	 */
	private static Handler loginHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				Bundle bundle = msg.getData();
				UserInfo userModel = ResponseParse.getLoginResponseFromJson(bundle.getByteArray("resp"));
				if (userModel == null) {
					Toast.makeText(mctx,mctx.getResources().getString(R.string.msg_login_failed), Toast.LENGTH_SHORT).show();
					mctx.startActivityForResult(new Intent(mctx,LoginActivity.class),1000);
				} 
				else {
					// Even a reply that parses still falls back to the login screen unless the
					// static response code is 0.
					if (HttpMsg.response_code == 0) {
						loginSuccessed(userModel);
					} 
					else {
						Toast.makeText(mctx, HttpMsg.response_msg,Toast.LENGTH_SHORT).show();
						mctx.startActivityForResult(new Intent(mctx,LoginActivity.class),1000);
					}
				}
			} 
			else if (msg.what == 2) {
				Toast.makeText(mctx,mctx.getResources().getString(R.string.msg_communication_failed), Toast.LENGTH_SHORT).show();
			}
		}
	};

	private static void loginSuccessed(UserInfo userModel) {
		mapp.getUserModel().setUserId(userModel.getUserId());
		mapp.getUserModel().setNickname(userModel.getNickname());
		mapp.getUserModel().setMobile(userModel.getMobile());
		mapp.getUserModel().setSex(userModel.getSex());
		mapp.getUserModel().setPassword(mapp.getUserModel().getPassword());
		mapp.getUserModel().setProvince(userModel.getProvince());
		mapp.getUserModel().setCity(userModel.getCity());
		mapp.getUserModel().setHeadpic(userModel.getHeadpic());
		mapp.getUserModel().setRemark(userModel.getRemark());
		mapp.getUserModel().setAge(userModel.getAge());
		mapp.getUserModel().save();
		
		mapp.getSettingsModel().loginStatus = true;
		mapp.getSettingsModel().save();
		mapp.getSettingsModel().setManualLogout(false);
		mapp.getSettingsModel().save();
	}
}
