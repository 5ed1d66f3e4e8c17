/*
 * Lets the signed-in user edit profile fields and replace the head picture. onCreate loads the
 * user model and fills the views, and btnClick sends taps to a sex chooser, a head-picture source
 * chooser, back, or submit. Submit builds a UserInfo from the fields and posts it through
 * HttpEngine on HttpTaskPool; mHandler saves those values into the user model and finishes with
 * RESULT_OK only when the server reports success. A new head picture passes through gallery or
 * camera and then a crop, is JPEG-encoded and uploaded on a worker thread, and the returned
 * address is registered by a second request whose success updates the stored headpic.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.quararen.utils.FileUploadUtils;
import com.quararen.utils.Utils;
import com.quararen.view.ClearEditText;
import com.quararen.view.CustomPopWindow;
import com.lanrelio.sh.quararen.R;

import java.io.ByteArrayOutputStream;
import java.io.File;

//修改个人信息
public class EditUserInfoActivity extends Activity {
	
	/**
	 * Application object: its user model both fills the fields at start and receives accepted
	 * edits, and its settings model supplies the service and file-upload URLs.
	 */
	private UIApplication app;
	private ImageView head_pic_img;
	private ClearEditText nickname_txt;
	private ClearEditText address_txt;
	private ClearEditText age_txt;
	private TextView sex_txt;
	private ClearEditText remark_txt;
	
	private CustomPopWindow sexPop; //选择性别
	/**
	 * Both popups are recreated on every show; keeping them in fields lets the listener built
	 * alongside each one close that same instance.
	 */
	private CustomPopWindow headPicPop; //选择头像(从相册选择，拍照)
	/**
	 * Holds the values that were sent until mHandler reports success, so saveUserInfo stores
	 * exactly what the server accepted, not the fields' later text.
	 */
	private UserInfo updateUser;
	/**
	 * The camera writes to this name under the external storage root, and onActivityResult
	 * rebuilds the same path for code 1007, so both must use this field.
	 */
	private String IMAGE_NAME = "headpic.jpg";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView or the framework throws; the layout supplies its own
		// title bar, which initTitle sets up.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_edit_userinfo);
		app = (UIApplication) getApplication();
		// initView reads app, so it must run after app is assigned above.
		initTitle();
		initView();
		
	}

	
	private void initTitle(){
		TextView title_txt =(TextView)findViewById(R.id.title_txt); //标题
		title_txt.setText(R.string.title_edit_userinfo);
		
		LinearLayout btn_right = (LinearLayout)findViewById(R.id.btn_right);
		btn_right.setVisibility(View.VISIBLE);
		ImageView btn_img=(ImageView)findViewById(R.id.btn_img);
		btn_img.setVisibility(View.GONE);
		
		TextView btn_txt=(TextView)findViewById(R.id.btn_txt);
		// The right side of the title bar shows a text button instead of an icon; btnClick treats
		// btn_right as submit.
		btn_txt.setVisibility(View.VISIBLE);
	}
	
	private void initView(){
		// load runs before any getter below, so every field is filled from the model's loaded
		// state.
		app.getUserModel().load();
		//头像
		head_pic_img = (ImageView)this.findViewById(R.id.head_pic_img);
		
		String url=app.getUserModel().getHeadpic();
		// Glide loads the stored address asynchronously, applies CircleTransform, and shows the
		// default icon if the load fails.
		Glide.with(this)
		.load(url)
		.error(R.drawable.icon_default_headpic)
		.transform(new CircleTransform(this))
		.into(head_pic_img);
		
		//昵称
		nickname_txt =(ClearEditText)this.findViewById(R.id.nickname_txt);
		// A field is filled only when the stored value is non-empty according to
		// Utils.checkStringIsNull; otherwise the view keeps what the layout defines.
		if(!Utils.checkStringIsNull(app.getUserModel().getNickname())){
			nickname_txt.setText(app.getUserModel().getNickname());
		}
		
		//地址
		address_txt =(ClearEditText)this.findViewById(R.id.address_txt);
		if(!Utils.checkStringIsNull(app.getUserModel().getResidence())){
			address_txt.setText(app.getUserModel().getResidence());
		}
		
		//年龄
		age_txt = (ClearEditText)this.findViewById(R.id.age_txt);
		if(!Utils.checkStringIsNull(app.getUserModel().getAge())){
			age_txt.setText(app.getUserModel().getAge());
		}
		
		//性别
		sex_txt = (TextView)this.findViewById(R.id.sex_txt);
		if(!Utils.checkStringIsNull(app.getUserModel().getSex())){
			sex_txt.setText(app.getUserModel().getSex());
		}else{
			// With no stored sex the view shows 男, so submit never sends an empty sex.
			sex_txt.setText("男");
		}
		
		//说两句话
		remark_txt = (ClearEditText)this.findViewById(R.id.remark_txt);
		if(!Utils.checkStringIsNull(app.getUserModel().getSign())){
			remark_txt.setText(app.getUserModel().getSign());
		}
		
	}
	
	//点击按钮
	public void btnClick(View view)
	{  
		// Ids not listed here are ignored.
		switch (view.getId()) {
		case R.id.img_head: 
			showCheckHeadPicPop();
            break;  
		case R.id.sex_txt: 
			showCheckSexPop();
            break;
        case R.id.btn_back: 
        	back();
            break;
		case R.id.btn_right: 
			// Reads the fields and sends the update; the activity stays open until the server
			// answers.
			getModifyData();
            break;
		default:  
            break;  
		}
	} 
	
	//弹出性别pop
	private void showCheckSexPop(){
		OnClickListener itemsOnClick = new OnClickListener() {
	        public void onClick(View v) {
	        	// The popup closes on every tap it reports, including ids outside the two buttons,
	        	// before the choice is applied.
	        	sexPop.close();
	            switch (v.getId()) {
	              case R.id.btn_one:
	            	  sex_txt.setText("男");
	               	  break;
	              case R.id.btn_two:
	            	  sex_txt.setText("女");
	            	  break;
	            default:
	            	break;
	            }
	        }
	    };
	    // The first label comes back as btn_one and the second as btn_two, matching the switch
	    // above.
	    sexPop = new CustomPopWindow(this, itemsOnClick, "男","女");
	    sexPop.showAtLocation(this.findViewById(R.id.sex_txt), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	    sexPop.setStartAnim();
	}
	
	
	//点击头像，弹出模式选择pop
	private void showCheckHeadPicPop(){
		OnClickListener itemsOnClick = new OnClickListener() {
	        public void onClick(View v) {
	        	headPicPop.close();
	            switch (v.getId()) {
	              case R.id.btn_one:
	            	  getPicByCamre();
	               	  break;
	              case R.id.btn_two:
	            	  getPicByPoto();
	            	  break;
	            default:
	            	break;
	            }
	        }
	    };
	    // btn_one is the first label (camera) and btn_two is the second (gallery), matching the
	    // switch above.
	    headPicPop = new CustomPopWindow(this, itemsOnClick, "拍照","从相册选择");
	    headPicPop.showAtLocation(this.findViewById(R.id.img_head), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	    headPicPop.setStartAnim();
	}
	
	
	//从相册选择
	private void getPicByPoto() {
		// Only this ACTION_PICK intent is launched; request code 1006 makes onActivityResult pass
		// the returned content URI to cropping.
		Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		Intent intentFromGallery = new Intent();
		intentFromGallery.setType("image/*"); // 设置文件类型
		intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
		this.startActivityForResult(intent, 1006);
	}
	
	//使用拍照
	private void getPicByCamre() {
		Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 照片保存到存储卡根目录
		intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_NAME)));
		this.startActivityForResult(intentFromCapture, 1007);
	}
	
	
	//提交修改个人信息哦
	private void getModifyData(){
		//昵称
		String nickName = nickname_txt.getText().toString();
		
		//性别
		String sex = sex_txt.getText().toString();
		
		//地址
		String residence  = address_txt.getText().toString();
		
		//年龄
		String age = age_txt.getText().toString();
		
		//说两句话
		String sign = remark_txt.getText().toString();
		
		// A fresh UserInfo carries only the five editable fields; the head picture changes
		// separately through the upload flow.
		updateUser = new UserInfo();
		updateUser.setNickname(nickName);
		updateUser.setSex(sex);
		updateUser.setResidence(residence);
		updateUser.setAge(age);
		updateUser.setSign(sign);
		
		// No field is validated here, so empty strings are sent as they are.
		sendModifyRequest(updateUser);
	}
	
	//向服务器发送修改个人信息请求
	private void sendModifyRequest(UserInfo user){
		RequestCommon requestCommon = new RequestCommon("android","1_0");
		
		String serviceUrl = app.getSettingsModel().getService_Url();
		HttpEngine httpEngine = new HttpEngine(serviceUrl, RequestBuilder.getModifyUserInfoJson_Request(user,requestCommon),
				"POST",app);
		httpEngine.setHttpListener(mHandler);
		// The pool runs the request and HttpEngine reports to mHandler: what 1 carries the
		// response bytes under resp, and what 2 signals a communication failure.
		HttpTaskPool.getInstance().submit(httpEngine);
	}
	
	//保存个人信息
	private void saveUserInfo(){
		// Copies from updateUser rather than the views, so text typed after submitting is not
		// saved.
		app.getUserModel().setNickname(updateUser.getNickname());
		app.getUserModel().setSex(updateUser.getSex());
		app.getUserModel().setResidence(updateUser.getResidence());
		app.getUserModel().setAge(updateUser.getAge());
		app.getUserModel().setSign(updateUser.getSign());
		app.getUserModel().save();
		
		// RESULT_OK tells the caller the profile changed; back() sends RESULT_CANCELED instead.
		this.setResult(RESULT_OK);
		finish();
	}
	
	
	/**
     * 修改个人信息请求结果
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // HttpMsg.response_code and response_msg are read right after this parse, so the
            // handler relies on them describing this response.
            if (msg.what == 1) {
            	boolean result=ResponseParse.getResultResponseFromJson(msg.getData().getByteArray("resp"));
				// When LoginService handles a timeout or lockout, nothing else happens: no toast
				// and no save.
				if(LoginService.handleTimeoutandLockout(app,EditUserInfoActivity.this,HttpMsg.response_code,HttpMsg.response_msg))
				{
				   //超时或锁定已由LoginService处理
				}
				else
				{
            	// Success shows the server message, then saves and finishes; failure shows the
            	// message and leaves the form open for a retry.
            	if(result)
            	{
            		Toast.makeText(EditUserInfoActivity.this, HttpMsg.response_msg, Toast.LENGTH_SHORT).show();
            	    saveUserInfo();
            	}
            	else
            	{
            		Toast.makeText(EditUserInfoActivity.this, HttpMsg.response_msg, Toast.LENGTH_SHORT).show();
            	}
            	}
            } else if (msg.what == 2) {
            	// Transport failure shows a fixed string and keeps the form.
            	Toast.makeText(EditUserInfoActivity.this, EditUserInfoActivity.this.getString(R.string.msg_communication_failed),
                        Toast.LENGTH_SHORT).show();
            }
        }
    };
	
    
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each code matches its launcher (1006 gallery, 1007 camera, 1008 crop); any cancelled
		// step ends the chain with nothing changed.
		if (requestCode == 1006 && resultCode != RESULT_CANCELED) { //相册选择
			startPhotoZoom(data.getData());
		} else if (requestCode == 1007 && resultCode != RESULT_CANCELED) { //拍照
			// Rebuilds the path given as EXTRA_OUTPUT in getPicByCamre; the concatenation names
			// the same file as new File(dir, IMAGE_NAME).
			File tempFile = new File(Environment.getExternalStorageDirectory()+ "/" + IMAGE_NAME);
			startPhotoZoom(Uri.fromFile(tempFile));
		}else if (requestCode == 1008 && resultCode != RESULT_CANCELED) { //裁剪
			setImageToView(data);
		}
	}
    
	public void startPhotoZoom(Uri uri) {
		// Requests a square crop (aspect 1:1) scaled to 360 by 360, and with return-data true the
		// bitmap comes back in the result extras under data, where setImageToView reads it.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 360);
		intent.putExtra("outputY", 360);
		intent.putExtra("return-data", true);
		this.startActivityForResult(intent, 1008);
	}
	
	private void setImageToView(Intent data) {
		// Without extras nothing is shown or uploaded.
		Bundle extras = data.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			// The cropped bitmap is shown right away; the stored headpic changes only when
			// mHandler3 later reports success.
			Drawable drawable = new BitmapDrawable(photo);
			head_pic_img.setImageDrawable(drawable);
			reg(photo);
		}

	}
	
	private  void reg(Bitmap photodata) {
	    try {

	    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    	// Quality-100 JPEG of the crop. Closing a ByteArrayOutputStream has no effect, so
	    	// toByteArray still returns the bytes.
	    	photodata.compress(Bitmap.CompressFormat.JPEG, 100, baos);
	    	baos.close();

	    	final byte[] buffer=baos.toByteArray();

	    	// 上传头像图片
	    	final FileUploadUtils fu = new FileUploadUtils(app);
	    	// mHandler2 was created on the main thread, so its handleMessage runs there even
	    	// though the upload runs on the thread below.
	    	fu.setHttpListener(mHandler2);

	    	// uploadFile runs on a new thread; anything it throws there is outside the catch
	    	// below, which covers only encoding and setup.
	    	new Thread(new Runnable(){
	    	    public void run(){
	    	    	fu.uploadFile(buffer,app.getSettingsModel().getFile_service_Url());
	    	    	}
	    	    }).start();
	    	 

	    }catch (Exception e) {
	    	e.printStackTrace();
	    	Toast.makeText(this, R.string.msg_upload_image_failed, Toast.LENGTH_SHORT).show();
	    }
	
	
	}
	
    // 把上传后的头像地址提交给服务器登记
 	private void sendUpdateImageRequest(String img) {
 		RequestCommon requestCommon = new RequestCommon("android","1_0");
 		String serviceUrl = app.getSettingsModel().getService_Url();
 		HttpEngine httpEngine = new HttpEngine(serviceUrl, 
 				RequestBuilder.getUploadImageJson_Request(requestCommon, img),
 				"POST",app);
 		// mHandler3 receives the reply to registering the address.
 		httpEngine.setHttpListener(mHandler3);
 		HttpTaskPool.getInstance().submit(httpEngine);

 	}
    
    private Handler mHandler2 = new Handler() {
	    public void handleMessage(Message msg) {
	        super.handleMessage(msg);
	        if (msg.what == 1) {
	        	// On success the parse yields the uploaded image's address.
	        	String result=ResponseParse.getUploadImageResponseFromJson(msg.getData().getByteArray("resp"));
	        	if(LoginService.handleTimeoutandLockout(app,EditUserInfoActivity.this,HttpMsg.response_code,HttpMsg.response_msg)) {
				    //超时或锁定已由LoginService处理
				}
				else {
			        // 上传登记
	        	    if(HttpMsg.response_code==0) {
	        		    if(result!=null&&!result.equals("")) {
	        			// 再把图片地址登记到服务器
	        			sendUpdateImageRequest(result);
	        		    }
	        		} else {
	        		    Toast.makeText(EditUserInfoActivity.this, R.string.msg_upload_image_failed, Toast.LENGTH_SHORT).show();
	        		}
				}
	        } else if (msg.what == 2) {
	        	Toast.makeText(EditUserInfoActivity.this, EditUserInfoActivity.this.getString(R.string.msg_communication_failed),
	                    Toast.LENGTH_SHORT).show();
	        }
	    }
	};
	
	
	private Handler mHandler3 = new Handler() {
	    public void handleMessage(Message msg) {
	        super.handleMessage(msg);
            if (msg.what == 1) {
            	// The parsed value becomes the stored headpic, which initView loads next time.
            	String result=ResponseParse.getModifyHeadPicResponseFromJson(msg.getData().getByteArray("resp"));
            	if(LoginService.handleTimeoutandLockout(app,EditUserInfoActivity.this,HttpMsg.response_code,HttpMsg.response_msg))
				{
				   //超时或锁定已由LoginService处理
				}
				else
				{
		            if(HttpMsg.response_code==0)
		            {
		            	Toast.makeText(EditUserInfoActivity.this, R.string.msg_upload_image_successed, Toast.LENGTH_SHORT).show();
		            	// Only the head picture is saved; the activity stays open and its result
		            	// is not changed.
		            	app.getUserModel().setHeadpic(result);
		        		app.getUserModel().save();
		            }
		            else
		            {
		            	Toast.makeText(EditUserInfoActivity.this, R.string.msg_upload_image_failed, Toast.LENGTH_SHORT).show();
		            }
				}
        } else if (msg.what == 2) {
        	Toast.makeText(EditUserInfoActivity.this, EditUserInfoActivity.this.getString(R.string.msg_communication_failed),
                    Toast.LENGTH_SHORT).show();
        }
        }	
    };
    
    private void back(){
  		 // Even if a new head picture was already saved, the caller sees RESULT_CANCELED here;
  		 // only a successful field submit returns RESULT_OK.
  		 this.setResult(RESULT_CANCELED);
  		 finish();
   }
 	   
    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	 	   // Back is consumed and routed through back() so the result is set; every other key gets
	 	   // the default handling.
	 	   boolean b = false;
	 	   switch (keyCode) {
	 		case KeyEvent.KEYCODE_BACK:
	 			back();
	 	   	    b = true;
	 			break;
	 		default:
	 			b = super.onKeyDown(keyCode, event);
	 			break;
	 		}
	 		return b;
	    }
}
