/*
 * Collects a donation form (item name, donor name, phone and an optional photo) and posts it to
 * the service URL held in the application settings. Tapping the image opens a popup to choose
 * camera or gallery, and either result goes to the system crop activity. The cropped 360x360
 * bitmap is shown, JPEG-encoded and uploaded on a background thread. The upload handler stores the
 * returned string in uploadResult and clears uploading, and submission refuses to send while an
 * upload is in progress. The submit handler finishes with RESULT_OK on success, while the back
 * paths finish with RESULT_CANCELED.
 */
package com.quararen.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quararen.UIApplication;
import com.quararen.http.HttpEngine;
import com.quararen.http.HttpMsg;
import com.quararen.http.HttpTaskPool;
import com.quararen.http.request.RequestBuilder;
import com.quararen.http.request.RequestCommon;
import com.quararen.http.response.LoginService;
import com.quararen.http.response.ResponseParse;
import com.quararen.model.DonationModel;
import com.quararen.utils.FileUploadUtils;
import com.quararen.utils.Utils;
import com.quararen.view.ClearEditText;
import com.quararen.view.CustomPopWindow;
import com.lanrelio.sh.quararen.R;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 捐赠文物
 */
public class TreasureDonationActivity extends Activity {

	private UIApplication app;
	private ImageView treasure_img;
	private ClearEditText treasure_name_txt;
	private ClearEditText name_txt;
	private ClearEditText mobile_txt;

	/**
	 * Reassigned on every image tap; it is kept as a field so the popup's click listener can close
	 * it before acting.
	 */
	private CustomPopWindow headPicPop;
	/**
	 * Name of the file under the external storage root that the camera writes to; onActivityResult
	 * rebuilds the same path for request 1007, so both places depend on this one field.
	 */
	private String IMAGE_NAME = "headpic.jpg";
	/**
	 * Image reference returned by the upload, sent as the donation image; it stays "" until an
	 * upload succeeds with a non-empty result, so a donation without a photo carries an empty
	 * string.
	 */
	private String uploadResult = "";
	/**
	 * Set just before the upload thread starts and cleared by mHandler3 on any message it
	 * receives; submitDonation refuses to submit while it is true.
	 */
	private boolean uploading = false;

	/**
	 * Taken from the "venueId" extra and passed to the request builder; it stays 0 when the intent
	 * has no extras.
	 */
	private int venueId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.activity_treasure_donation);
		app = (UIApplication) getApplication();
		Bundle bundle = this.getIntent().getExtras();
		if (null != bundle) {
			this.venueId = bundle.getInt("venueId");
		}
		TextView title = (TextView) findViewById(R.id.title_txt);
		title.setText(R.string.btn_donate_object);
		LinearLayout btn_right = (LinearLayout) findViewById(R.id.btn_right);
		btn_right.setVisibility(View.INVISIBLE);
		initActivity();
	}

	private void initActivity() {
		// The user model is loaded before its nickname and mobile are read to prefill the form.
		app.getUserModel().load();

		treasure_img = (ImageView) findViewById(R.id.treasure_img);
		treasure_name_txt = (ClearEditText) findViewById(R.id.treasure_name_txt);
		name_txt = (ClearEditText) findViewById(R.id.name_txt);
		// The nickname is prefilled only when non-empty, while the mobile number is set whatever
		// its value.
		if (!Utils.checkStringIsNull(app.getUserModel().getNickname()))
			name_txt.setText(app.getUserModel().getNickname());
		mobile_txt = (ClearEditText) findViewById(R.id.mobile_txt);
		mobile_txt.setText(app.getUserModel().getMobile());
	}

	public void btnClick(View v) {

		// Clicks are dispatched by view id; any id not listed is ignored.
		switch (v.getId()) {
		case R.id.btn_submit:
			submitDonation();
			break;
		case R.id.treasure_img:
			showCheckHeadPicPop();
			break;
		case R.id.btn_back:
			back();
			break;
		default:

			break;
		}
	}

	/**
	 * 提交捐赠请求
	 */
	private void submitDonation() {
		DonationModel obj = new DonationModel();
		String treasureName = treasure_name_txt.getText().toString();
		// Checks run in order: item name, then donor name, then upload state, and the first
		// failure shows a toast and returns without a request; the phone number is not checked and
		// may be empty.
		if (Utils.checkStringIsNull(treasureName)) {
			Toast.makeText(this, "藏品名称不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		String name = name_txt.getText().toString();
		if (Utils.checkStringIsNull(name)) {
			Toast.makeText(this, "捐赠者姓名不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		if (uploading) {
			Toast.makeText(this, "图片上传中，请稍后提交", Toast.LENGTH_SHORT).show();
			return;
		}
		String mobile = mobile_txt.getText().toString();
		obj.setTitle(treasureName);
		obj.setName(name);
		obj.setTel(mobile);
		obj.setImage(uploadResult);
		
		sendDonationRequest(obj);
	}
	
	/**
	 * 发送捐赠申请
	 * @param obj
	 */
	private void sendDonationRequest(DonationModel obj) {
		// The request is tagged with platform "android" and version "1_0", its reply goes to
		// mHandler, and the shared pool runs the engine.
		RequestCommon requestCommon = new RequestCommon("android", "1_0");
		String serviceUrl = app.getSettingsModel().getService_Url();
		HttpEngine httpEngine = new HttpEngine(serviceUrl, RequestBuilder
				.getDonationTreasureJson_Request(requestCommon, obj,venueId), "POST", app);
		httpEngine.setHttpListener(mHandler);
		HttpTaskPool.getInstance().submit(httpEngine);
	}
	
	/**
	 * A what of 1 carries response bytes under "resp"; they are parsed first, then the
	 * timeout/lockout check reads HttpMsg's code and message, and if that check handles the reply
	 * nothing else happens. A what of 2 means the request failed to communicate.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				boolean result = ResponseParse.getResultResponseFromJson(msg
						.getData().getByteArray("resp"));
				if (!LoginService.handleTimeoutandLockout(app,
						TreasureDonationActivity.this, HttpMsg.response_code,
						HttpMsg.response_msg)) {
					if (result) {
						Toast.makeText(TreasureDonationActivity.this,
								HttpMsg.response_msg, Toast.LENGTH_SHORT)
								.show();
						// RESULT_OK tells the caller that the donation was accepted.
						setResult(RESULT_OK);
						finish();
					} else {
						Toast.makeText(TreasureDonationActivity.this,
								HttpMsg.response_msg, Toast.LENGTH_SHORT)
								.show();
					}
				}
			} else if (msg.what == 2) {
				Toast.makeText(TreasureDonationActivity.this,
						getString(R.string.msg_communication_failed),
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * Any message clears uploading, success or failure, so submission is unblocked even after a
	 * failed upload. The result is kept only when response_code is 0 and the string is non-empty;
	 * otherwise the previous uploadResult stays.
	 */
	private Handler mHandler3 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			uploading = false;
			if (msg.what == 1) {
				String result = ResponseParse
						.getUploadImageResponseFromJson(msg.getData()
								.getByteArray("resp"));
				if (!LoginService.handleTimeoutandLockout(app,
						TreasureDonationActivity.this, HttpMsg.response_code,
						HttpMsg.response_msg)) {
					if (HttpMsg.response_code == 0) { // 成功
																				
						if (result != null && !result.equals("")) {
							uploadResult = result;
						}
					} else {
						Toast.makeText(TreasureDonationActivity.this, R.string.msg_upload_image_failed,
								Toast.LENGTH_SHORT).show();
					}
				}
			} else if (msg.what == 2) {
				Toast.makeText(TreasureDonationActivity.this,
						getString(R.string.msg_communication_failed),
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	private void showCheckHeadPicPop() {
		// The popup sits at the bottom centre, anchored to treasure_img; button one opens the
		// camera and button two the gallery.
		headPicPop = new CustomPopWindow(TreasureDonationActivity.this,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						headPicPop.close();
						switch (v.getId()) {
						case R.id.btn_one:
							getPicByCamre();
							break;
						case R.id.btn_two:
							getPicByPoto();
							break;
						}
					}
				}, "拍照", "从相册选择");
		headPicPop.showAtLocation(findViewById(R.id.treasure_img),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		headPicPop.setStartAnim();
	}

	/**
	 * 相册获取图片
	 */
	private void getPicByPoto() {
		Intent getAlbum = new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		// Request code 1006 makes onActivityResult pass the picked image URI on to cropping.
		startActivityForResult(getAlbum, 1006);
	}

	/**
	 * 相机获取图片
	 */
	private void getPicByCamre() {
		Intent getImageByCamera = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full image to IMAGE_NAME, and request code 1007 routes it to
		// cropping.
		getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
				Environment.getExternalStorageDirectory(), IMAGE_NAME)));
		startActivityForResult(getImageByCamera, 1007);
	}

	/**
	 * 处理相册选图、拍照和裁剪的返回结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The chain runs from pick (1006) or capture (1007) to crop (1008), then to display and
		// upload; each step is skipped when its result is RESULT_CANCELED.
		if (requestCode == 1006 && resultCode != RESULT_CANCELED) {
			startPhotoZoom(data.getData());
		} else if (requestCode == 1007 && resultCode != RESULT_CANCELED) {
			File tempFile = new File(Environment.getExternalStorageDirectory()
					+ "/" + IMAGE_NAME);
			startPhotoZoom(Uri.fromFile(tempFile));
		} else if (requestCode == 1008 && resultCode != RESULT_CANCELED) {
			setImageToView(data);
		}
	}

	/**
	 * 裁剪图片
	 *
	 */
	public void startPhotoZoom(Uri uri) {
		// A 1:1 crop at 360x360 is requested, and return-data true asks for the bitmap in the
		// result extras under "data", which setImageToView reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 360);
		intent.putExtra("outputY", 360);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 1008);
	}

	/**
	 * 显示裁剪后的图片并上传
	 */
	private void setImageToView(Intent data) {
		Bundle extras = data.getExtras();
		// When there are no extras, nothing is shown or uploaded.
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			Drawable drawable = new BitmapDrawable(photo);
			treasure_img.setImageDrawable(drawable);
			reg(photo);
		}
	}

	/**
	 * 上传图片
	 * @param photodata
	 */
	private void reg(Bitmap photodata) {
		// The bitmap is encoded as quality-100 JPEG in memory. uploading is set before the thread
		// starts so that submission is blocked at once, and FileUploadUtils reports back through
		// mHandler3. An exception before that point shows the failure toast with uploading still
		// false.
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			photodata.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			baos.close();
			final byte[] buffer = baos.toByteArray();
			final FileUploadUtils fu = new FileUploadUtils(app);
			fu.setHttpListener(mHandler3);
			uploading = true;
			new Thread(new Runnable() {
				@Override
				public void run() {
					fu.uploadFile(buffer,
							app.getSettingsModel().getFile_service_Url());
				}
			}).start();

		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, R.string.msg_upload_image_failed, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The back arrow and the hardware back key both end here, so either way the caller gets
	 * RESULT_CANCELED.
	 */
	private void back() {
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			// Returning true consumes the back key so the default finish does not run as well.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
