/*
 * Shows the profile screen: a login/register panel when the settings say the user is not logged
 * in, otherwise a scroll view filled from a user-info request. mHandler parses the reply and, on
 * success, fills the avatar, sex icon and nickname from the application's user model, and eight
 * counters from the parsed UserInfo. Buttons open other screens. Those started for a result (login
 * 1000, register 1001, edit 1002, settings 1004) refresh this screen when they return.
 */
package com.quararen.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.quararen.UIApplication;
import com.quararen.http.HttpEngine;
import com.quararen.http.HttpMsg;
import com.quararen.http.HttpTaskPool;
import com.quararen.http.request.RequestBuilder;
import com.quararen.http.request.RequestCommon;
import com.quararen.http.response.LoginService;
import com.quararen.http.response.ResponseParse;
import com.quararen.model.UserInfo;
import com.quararen.utils.CircleTransform;
import com.lanrelio.sh.quararen.R;

public class UserInfoActivity extends Activity {


	private UIApplication app;
	
	
	private LinearLayout lnl_unlogin;
	private ScrollView lnl_logined;
	
	private ImageView set_ci_user_face,sex_img;
	private TextView user_name;
	
	
	
	/**
	 * Counters filled by refreshUserInfo2 in a fixed order: event follows, venue follows, venue
	 * bookings, shows, sign-ins, scores, donations and volunteer applications.
	 */
	private TextView text1,text2,text3,text4,text5,text6,text7,text8;
	
	/**
	 * Reused by every branch of btnClick.
	 */
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.activity_userinfo);
		app = (UIApplication) getApplication();
		ImageView btn_back = (ImageView) findViewById(R.id.btn_back);
		// The back arrow is hidden and the right button shows only its icon; that button opens the
		// settings screen.
		btn_back.setVisibility(View.INVISIBLE);
		LinearLayout btn_right = (LinearLayout) findViewById(R.id.btn_right);
		btn_right.setVisibility(View.VISIBLE);
		ImageView btn_img = (ImageView) findViewById(R.id.btn_img);
		btn_img.setVisibility(View.VISIBLE);
		TextView btn_txt = (TextView) findViewById(R.id.btn_txt);
		btn_txt.setVisibility(View.GONE);
		
		lnl_unlogin = (LinearLayout) findViewById(R.id.lnl_unlogin);
		lnl_logined = (ScrollView) findViewById(R.id.lnl_logined);
		
		// Views are bound before refreshView, which may start a request whose handler writes into
		// them.
		initUserinfo();
		
		refreshView();
	}
	
	private void refreshView(){
		// loginStatus decides which panel is visible, and the user-info request is sent only when
		// logged in.
		if(app.getSettingsModel().loginStatus){
			lnl_unlogin.setVisibility(View.GONE);
			lnl_logined.setVisibility(View.VISIBLE);
			//发送请求
			sendGetUserInfoRequest();
		}else{
			lnl_unlogin.setVisibility(View.VISIBLE);
			lnl_logined.setVisibility(View.GONE);
		}
	}
	
	private void initUserinfo(){
		set_ci_user_face = (ImageView) findViewById(R.id.set_ci_user_face);
		sex_img = (ImageView) findViewById(R.id.sex_img);
		user_name = (TextView) findViewById(R.id.user_name);
		
		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		text3 = (TextView) findViewById(R.id.text3);
		text4 = (TextView) findViewById(R.id.text4);
		text5 = (TextView) findViewById(R.id.text5);
		text6 = (TextView) findViewById(R.id.text6);
		text7 = (TextView) findViewById(R.id.text7);
		text8 = (TextView) findViewById(R.id.text8);
	}

	/**
	 * 刷新头像、性别和昵称
	 * 
	 */
	private void refreshUserInfo() {
		String url = app.getUserModel().getHeadpic();
		
		// Glide loads the head picture with a circular transform and falls back to the default
		// icon on error.
		Glide.with(this).load(url)
		.error(R.drawable.icon_default_headpic)
		.transform(new CircleTransform(this)).into(set_ci_user_face);
		
		// Any value other than "男" shows the woman icon.
		if (app.getUserModel().getSex().equals("男")) { // 男
			sex_img.setImageResource(R.drawable.icon_sex_man_selected);
		} else {// 女
			sex_img.setImageResource(R.drawable.icon_sex_woman_selected);
		}
		user_name.setText(app.getUserModel().getNickname());
	}
	
	private void sendGetUserInfoRequest(){
		RequestCommon requestCommon = new RequestCommon("android", "1_0");
		String serviceUrl = app.getSettingsModel().getService_Url();
		HttpEngine httpEngine = new HttpEngine(serviceUrl, RequestBuilder
				.getUserInfoJson_Request(requestCommon), "POST", app);
		httpEngine.setHttpListener(mHandler);
		HttpTaskPool.getInstance().submit(httpEngine);
	}
	
	/**
	 * A what of 1 carries response bytes under "resp". After parsing, the timeout/lockout check
	 * can take over the reply. A null user shows a failure toast. A response_code of 0 refreshes
	 * both header and counters, and any other code shows the server message. A what of 2 means
	 * communication failed.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				UserInfo user = ResponseParse.getUserInfoResponseFromJson(msg
						.getData().getByteArray("resp"));
				if (!LoginService.handleTimeoutandLockout(app,
						UserInfoActivity.this, HttpMsg.response_code,
						HttpMsg.response_msg)) {
					if (user == null) {
						Toast.makeText(UserInfoActivity.this, "获取个人中心失败",
								Toast.LENGTH_SHORT).show();
					} else {
						if (HttpMsg.response_code == 0) { // 成功
							refreshUserInfo();
							refreshUserInfo2(user);
						} else {
							Toast.makeText(UserInfoActivity.this,
									HttpMsg.response_msg, Toast.LENGTH_SHORT)
									.show();
						}
					}
				}
			} else if (msg.what == 2) {
				Toast.makeText(UserInfoActivity.this,
						getString(R.string.msg_communication_failed),
						Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	
	private void refreshUserInfo2(UserInfo user){
		
		// Concatenating with "" turns each counter value into a String for setText.
		text1.setText(user.getEventattentionnum()+"");
		text2.setText(user.getVenueattentionnum()+"");
		text3.setText(user.getVenuebooknum()+"");
		text4.setText(user.getShownum()+"");
		
		text5.setText(user.getSignnum()+"");
		text6.setText(user.getScores()+"");
		text7.setText(user.getDonationnum()+"");
		text8.setText(user.getVoluteernum()+"");
	}
	
	
	
	public void btnClick(View view){
		
		// Login, register, edit and settings are started for a result so onActivityResult can
		// refresh; the other screens are started plainly and trigger nothing on return.
		switch (view.getId()) {
		case R.id.btn_login:
			intent = new Intent(this, LoginActivity.class);
			startActivityForResult(intent, 1000);
			break;
		case R.id.btn_register:
			intent = new Intent(this, RegisterActivity.class);
			startActivityForResult(intent, 1001);
			break;
		case R.id.btn1:
			intent = new Intent(this, MyAttentionActivityActivity.class);
			startActivity(intent);
			break;
		case R.id.btn2:
			intent = new Intent(this, MyAttentionVenueActivity.class);
			startActivity(intent);
			break;
		case R.id.btn3:
			intent = new Intent(this, MyBookedVenueActivity.class);
			startActivity(intent);
			break;
		case R.id.btn4:
			intent = new Intent(this, MyVenueShaishaiActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_right:
			intent = new Intent(this, SettingActivity.class);
			startActivityForResult(intent, 1004);
			break;
		case R.id.btn5:
			intent = new Intent(this, MyVisitedVenueActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_edit:
			intent = new Intent(this, EditUserInfoActivity.class);
			startActivityForResult(intent, 1002);
			break;
		case R.id.btn7:
			intent = new Intent(this, MyDonationActivity.class);
			startActivity(intent);
			break;
		case R.id.btn8:
			intent = new Intent(this, MyVoluteerApplyActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Login, register and settings redo the panel choice, and the request, only on RESULT_OK.
		// Edit (1002) refreshes the header from the user model whatever the result code, without a
		// new request.
		if (requestCode == 1000 && resultCode == RESULT_OK) { // 登录
			refreshView();
		}else if (requestCode == 1001 && resultCode == RESULT_OK) { // 注册
			refreshView();
		}else if (requestCode == 1002) { // 修改用户信息
			refreshUserInfo();
		}else if (requestCode == 1004 && resultCode == RESULT_OK) { // 设置
			refreshView();
		}
	}
	
	
}
