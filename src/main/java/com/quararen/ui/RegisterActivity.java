/*
 * Runs the sign-up screen, which collects an avatar, nickname, sex, phone number, SMS code and
 * password, and then registers the user with the server. Clicks on the screen's buttons go to
 * btnClick, which starts a code request, a photo pick or capture, or the register call. Each
 * network call is submitted to HttpTaskPool with its own Handler, and the Handler reacts on the UI
 * thread: it starts the resend countdown, stores the uploaded avatar reference, or saves the new
 * user. The avatar path goes from camera or gallery to a crop screen and then to an upload, whose
 * result is kept in uploadResult until registration sends it.
 */
package com.quararen.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.quararen.UIApplication;
import com.quararen.http.HttpEngine;
import com.quararen.http.HttpMsg;
import com.quararen.http.HttpTaskPool;
import com.quararen.http.request.RequestBuilder;
import com.quararen.http.request.RequestCode;
import com.quararen.http.request.RequestCommon;
import com.quararen.http.response.LoginService;
import com.quararen.http.response.ResponseParse;
import com.quararen.model.UserInfo;
import com.quararen.utils.FileUploadUtils;
import com.quararen.utils.Utils;
import com.quararen.view.CircleImageView;
import com.quararen.view.ClearEditText;
import com.quararen.view.CustomPopWindow;
import com.lanrelio.sh.quararen.R;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class RegisterActivity extends Activity {

	private UIApplication app;
	private CircleImageView img_head;
	private ClearEditText nickname_txt;
	private RadioGroup sex_group;
	private ClearEditText mobile_txt;
	private ClearEditText verification_code_txt;
	private TextView btn_get_code;
	private ClearEditText password_txt;
	private CheckBox btn_pwd_switch;
	private CustomPopWindow headPicPop;
	/**
	 * File name under external storage that the camera writes to and that the 1007 result reads
	 * back; both places must use this same name.
	 */
	private String IMAGE_NAME = "headpic.jpg";
	/**
	 * Resend countdown for the code button, built in initView and started only after a successful
	 * code request.
	 */
	private TimeCount time;
	/**
	 * Server reference for the uploaded avatar; it stays "" until mHandler3 gets a non-empty
	 * result, so registering before the upload finishes sends an empty headpic.
	 */
	private String uploadResult = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register);
		app = (UIApplication) this.getApplication();
		TextView title = (TextView) findViewById(R.id.title_txt);
		title.setText(R.string.btn_register);
		LinearLayout btn_right = (LinearLayout) findViewById(R.id.btn_right);
		btn_right.setVisibility(View.INVISIBLE);
		initView();
	}

	private void initView() {
		img_head = (CircleImageView) findViewById(R.id.img_head);
		nickname_txt = (ClearEditText) findViewById(R.id.nickname_txt);
		sex_group = (RadioGroup) findViewById(R.id.sex_group);
		mobile_txt = (ClearEditText) findViewById(R.id.mobile_txt);
		verification_code_txt = (ClearEditText) findViewById(R.id.verification_code_txt);
		btn_get_code = (TextView) findViewById(R.id.btn_get_code);
		password_txt = (ClearEditText) findViewById(R.id.password_txt);
		btn_pwd_switch = (CheckBox) findViewById(R.id.btn_pwd_switch);
		// 60 000 ms total with 1 000 ms ticks gives the button a countdown of about 60 seconds
		// before it can be used again.
		time = new TimeCount(60000, 1000);
	}

	/**
	 * Routes clicks by view id; views whose ids are not listed here fall through to default and do
	 * nothing.
	 */
	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			back();
			break;
		case R.id.img_head:
			// 弹出选择图片页面
			showCheckHeadPicPop();
			break;
		case R.id.btn_get_code:
			// 获取验证码
			String mobile = mobile_txt.getText().toString();
			// An empty phone field sends nothing and shows no message.
			if (null != mobile && !mobile.equals("")) {
				sendGetCodeRequest(mobile);
			}
			break;
		case R.id.btn_register:
			// 请求注册接口
			getRegisterData();
			break;
		case R.id.btn_pwd_switch:
			// Checked shows the password as plain text; unchecked masks it again.
			if (btn_pwd_switch.isChecked()) {
				password_txt
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
			} else {
				password_txt
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 点击头像后显示选择照片页面
	 */
	private void showCheckHeadPicPop() {
		// The listener closes the popup first, then the first button starts the camera and the
		// second opens the gallery.
		headPicPop = new CustomPopWindow(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				headPicPop.close();
				switch (v.getId()) {
				case R.id.btn_one:
					// 调用相机接口拍照
					getPicByCamre();
					break;
				case R.id.btn_two:
					// 调用系统相册选择照片接口
					getPicByPoto();
					break;
				default:
					break;
				}
			}
		}, "拍照", "从相册选择");
		// Anchored to the avatar view but placed at the bottom centre of the window.
		headPicPop.showAtLocation(findViewById(R.id.img_head),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		headPicPop.setStartAnim();
	}

	private void getPicByPoto() {
		Intent getImageByalbum = new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		// Only getImageByalbum is launched; request code 1006 sends the picked image's Uri to the
		// crop step in onActivityResult.
		startActivityForResult(getImageByalbum, 1006);
	}

	private void getPicByCamre() {
		// 先激活相机
		Intent getImageByCamera = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full-size photo to this file rather than returning it, so the 1007
		// handler rebuilds the same path to read it.
		getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
						IMAGE_NAME)));
		startActivityForResult(getImageByCamera, 1007);

	}

	private void sendGetCodeRequest(String mobile) {
		// Every request carries the same platform and version values; the response arrives on
		// mHandler2.
		RequestCommon rc_common = new RequestCommon("android", "1_0");
		String url = app.getSettingsModel().getService_Url();
		HttpEngine he = new HttpEngine(url,
				RequestBuilder.getVerificationCodeJson_Request(mobile,
						rc_common, RequestCode.GET_VERIFICATION_CODE_REGISTER),
				"POST", app);
		he.setHttpListener(mHandler2);
		HttpTaskPool.getInstance().submit(he);
	}

	private void getRegisterData() {
		// 获取用户昵称
		String nickName = nickname_txt.getText().toString();
		// 获取用户性别
		String sex = "";
		// Anything other than sex_man, including no choice at all (getCheckedRadioButtonId returns
		// -1), is sent as the female value.
		if (sex_group.getCheckedRadioButtonId() == R.id.sex_man) {
			sex = "男";
		} else {
			sex = "女";
		}

		// 获取手机号码
		String mobile = mobile_txt.getText().toString();
		// Phone, code and password are checked in that order; if Utils.checkStringIsNull flags any
		// of them, nothing is sent and no message is shown. The nickname is not checked.
		if (!Utils.checkStringIsNull(mobile)) {
			// 获取验证码
			String code = verification_code_txt.getText().toString();
			if (!Utils.checkStringIsNull(code)) {
				// 获取密码
				String password = password_txt.getText().toString();
				if (!Utils.checkStringIsNull(password)) {
					UserInfo registerData = new UserInfo();
					// Whatever the avatar upload has stored so far, possibly "", is sent as the
					// head picture.
					registerData.setHeadpic(uploadResult);
					registerData.setNickname(nickName);
					registerData.setSex(sex);
					registerData.setMobile(mobile);
					// 调用注册接口
					sendRegisterRequest(registerData, code, password);
				}
			}
		}
	}

	private void sendRegisterRequest(UserInfo registerData, String verificationCode,
			String password) {
		RequestCommon rc_common = new RequestCommon("android", "1_0");
		String url = app.getSettingsModel().getService_Url();
		// The password and code go to the request builder separately from registerData, so
		// UserInfo carries only profile fields here.
		HttpEngine he = new HttpEngine(url, RequestBuilder.getRegisterJson_Request(password, verificationCode, registerData, rc_common),
				"POST", app);
		he.setHttpListener(mHandler);
		HttpTaskPool.getInstance().submit(he);
	}

	/**
	 * Copies the server-returned profile into the app's user model and saves it, marks the app as
	 * logged in, and opens the success screen.
	 */
	private void registerSuccessed(UserInfo registerData) {
		// 注册成功处理
		app.getUserModel().setUserId(registerData.getUserId());
		app.getUserModel().setNickname(registerData.getNickname());
		app.getUserModel().setMobile(registerData.getMobile());
		app.getUserModel().setSex(registerData.getSex());
		// The password is taken from the input field, not from the response.
		app.getUserModel().setPassword(password_txt.getText().toString());
		app.getUserModel().setProvince(registerData.getProvince());
		app.getUserModel().setCity(registerData.getCity());
		app.getUserModel().setHeadpic(registerData.getHeadpic());
		app.getUserModel().setRemark(registerData.getRemark());
		app.getUserModel().setAge(registerData.getAge());
		app.getUserModel().save();
		
		//同时更新settings中的LoginStatus
		app.getSettingsModel().loginStatus=true;
		app.getSettingsModel().save();

		Intent intent = new Intent(this, RegisterSuccessedActivity.class);
		intent.putExtra("mobile", registerData.getMobile());
		// Request code 1005: whatever result the success screen returns, onActivityResult finishes
		// this screen with RESULT_OK.
		startActivityForResult(intent, 1005);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1005 ignores resultCode. The photo steps 1006, 1007 and 1008 act only when the user did
		// not cancel.
		if (requestCode == 1005) {
			setResult(RESULT_OK);
			finish();
		} else if (requestCode == 1006 && resultCode != RESULT_CANCELED) {
			startPhotoZoom(data.getData());
		} else if (requestCode == 1007 && resultCode != RESULT_CANCELED) {
			File tempFile = new File(Environment.getExternalStorageDirectory()
					+ "/" + IMAGE_NAME);
			startPhotoZoom(Uri.fromFile(tempFile));
		} else if (requestCode == 1008 && resultCode != RESULT_CANCELED) {
			setImageToView(data);
		}
	}

	// 裁剪头像开始
	public void startPhotoZoom(Uri uri) {
		// Uses the platform crop action to ask for a 1:1 crop of 360×360 pixels, returned inline
		// as the "data" extra instead of as a file.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");// uri是已经选择的图片Uri
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);// 裁剪框比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 360);// 输出图片大小
		intent.putExtra("outputY", 360);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 1008);
	}

	/**
	 * 修改头像
	 */
	private void setImageToView(Intent data) {
		// With no extras, the avatar stays unchanged and nothing is uploaded.
		Bundle extras = data.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			Drawable drawable = new BitmapDrawable(photo);
			img_head.setImageDrawable(drawable);
			reg(photo);// 上传头像图片
		}
	}

	/**
	 * Compresses the cropped bitmap to JPEG at quality 100 in memory, then uploads the bytes on a
	 * new thread so the UI thread does not block. The result comes back through mHandler3.
	 */
	private void reg(final Bitmap photodata) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			photodata.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			// Closing a ByteArrayOutputStream has no effect on it, so toByteArray still returns
			// the full data.
			baos.close();
			final byte[] buffer = baos.toByteArray();
			final FileUploadUtils fu = new FileUploadUtils(app);
			fu.setHttpListener(mHandler3);
			new Thread(new Runnable() {
				@Override
				public void run() {
					fu.uploadFile(buffer, app.getSettingsModel()
							.getFile_service_Url());
				}
			}).start();
		} catch (Exception ex) {
			// Only failures during compression or thread start are caught here. Upload failures
			// are reported through mHandler3.
			ex.printStackTrace();
			Toast.makeText(this, R.string.msg_upload_image_failed, Toast.LENGTH_SHORT).show();
		}
	}

	private void back() {
		// The caller gets RESULT_CANCELED, which tells it apart from the RESULT_OK sent after a
		// successful registration.
		setResult(RESULT_CANCELED);
		finish();
	}

	/**
	 * 按下回退键回退
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back is consumed so that it always goes through back() and sets the cancelled result.
		// Other keys keep their default handling.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			back();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onDestroy() {
		// Stops pending ticks so the timer no longer updates btn_get_code after the screen is
		// gone.
		time.cancel();
		super.onDestroy();
	}

	// 获取验证码倒计时按钮
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			btn_get_code.setText("获取验证码");
			// Makes the button clickable again once the countdown ends; onTick disables it for the
			// whole countdown.
			btn_get_code.setClickable(true);
			btn_get_code.setTextColor(Color.parseColor("#FE9F11"));
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btn_get_code.setClickable(false);
			// Integer division drops the fraction: 59 999 ms left shows "59".
			btn_get_code.setText(millisUntilFinished / 1000 + "s后重试");
			btn_get_code.setTextColor(Color.parseColor("#666666"));
		}
	}

	private Handler mHandler2 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// what 1 carries the response bytes under "resp"; what 2 means the request failed and
			// only shows a message.
			if (msg.what == 1) {
				byte[] json = msg.getData().getByteArray("resp");
				// The response is parsed before HttpMsg.response_code and response_msg are read.
				// If handleTimeoutandLockout returns true, nothing more is done here.
				boolean success = ResponseParse
						.getResultResponseFromJson(json);
				if (!LoginService.handleTimeoutandLockout(app,
						RegisterActivity.this, HttpMsg.response_code,
						HttpMsg.response_msg)) {
					if (success) {
						// Only a successful code request starts the countdown. Both outcomes show
						// the server's message.
						time.start();
						Toast.makeText(RegisterActivity.this,
								HttpMsg.response_msg, Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(RegisterActivity.this,
								HttpMsg.response_msg, Toast.LENGTH_SHORT)
								.show();
					}
				}
			} else if (msg.what == 2) {
				Toast.makeText(RegisterActivity.this,
						getString(R.string.msg_communication_failed),
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				byte[] json = msg.getData().getByteArray("resp");
				UserInfo bo=ResponseParse
						.getRegisterResponseFromJson(json);
				if(!LoginService.handleTimeoutandLockout(app,
						RegisterActivity.this, HttpMsg.response_code, HttpMsg.response_msg))
				{
					// A null parse result counts as failure. Otherwise the user is saved only when
					// response_code is 0, and any other code shows the server's message.
					if (bo==null) {
						Toast.makeText(RegisterActivity.this, "注册失败", Toast.LENGTH_SHORT).show();
					} else{
						if(HttpMsg.response_code==0){
							registerSuccessed(bo);
						}else{
							Toast.makeText(RegisterActivity.this,HttpMsg.response_msg, Toast.LENGTH_SHORT).show();
						}
					}
				}
			} else if (msg.what == 2) {
				Toast.makeText(RegisterActivity.this,
						getString(R.string.msg_communication_failed),
						Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	private Handler mHandler3 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				byte[] json = msg.getData().getByteArray("resp");
				String result = ResponseParse.getUploadImageResponseFromJson(json);
				if(!LoginService.handleTimeoutandLockout(app, RegisterActivity.this, HttpMsg.response_code, HttpMsg.response_msg))
				{
					// A non-empty result replaces uploadResult only when the code is 0. An empty
					// result keeps the previous value and shows no message.
					if (HttpMsg.response_code==0) {
						if(result!=null&&!result.equals(""))
						{
							uploadResult=result;
						}
					}else{
						Toast.makeText(RegisterActivity.this,R.string.msg_upload_image_failed,Toast.LENGTH_SHORT).show();
					} 
				}
			} else if (msg.what == 2) {
				Toast.makeText(RegisterActivity.this,
						getString(R.string.msg_communication_failed),
						Toast.LENGTH_SHORT).show();
			}
		}
	};
}
