/*
 * Shows a photo passed in through the launching Intent and posts it, with the typed comment, in
 * two network steps. Tapping the right title button JPEG-encodes the bitmap and uploads it on a
 * worker thread, and uploadHandler receives that reply. When the upload returns a non-empty image
 * result, a submit request goes through HttpTaskPool and its reply reaches submitHandler. The
 * right button stays disabled while a request is in flight, and each handler re-enables it on
 * entry. Leaving by the back button or key returns RESULT_CANCELED, while a successful submission
 * returns RESULT_OK.
 */
package com.quararen.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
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
import com.quararen.utils.FileUploadUtils;
import com.lanrelio.sh.quararen.R;

import java.io.ByteArrayOutputStream;

/**
 * 
 * @功能描述:投递晒晒
 *
 */
public class DeliverShaishaiActivity extends Activity {
	private EditText comment_txt;
	/**
	 * Read from the Intent with 0 as the default and passed to the submit request as its venueId
	 * argument.
	 */
	private int visitId;
	private String type;
	private int customerId;
	private String activitTitle;
    /**
     * Decoded from the Intent in initView; btnClick starts an upload only when it is non-null.
     */
    private Bitmap photo;
    private LinearLayout btn_right;
    private UIApplication app;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects a window feature requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_deliver_shaishai);
		app=(UIApplication) getApplication();
		initTitle();
		initView();
	}
	
	/**
	 * 
	 * @return void
	 * @描述:  初始化标题
	 */
	private void initTitle() {
		TextView title=(TextView)findViewById(R.id.title_txt);
		title.setText(R.string.title_deliver_shaishai);
		// Kept as a field so the upload and submit handlers can switch its clickability.
		btn_right=(LinearLayout)findViewById(R.id.btn_right);
		btn_right.setVisibility(View.VISIBLE);
		ImageView btn_img = (ImageView) findViewById(R.id.btn_img);
		btn_img.setVisibility(View.GONE);
		TextView btn_txt=(TextView)findViewById(R.id.btn_txt);
		btn_txt.setVisibility(View.VISIBLE);
		btn_txt.setText(R.string.btn_confirm);
	}
	
	/** 
	 * @descrip 初始化界面
	 * @return void
	 */
	private void initView(){
		//展示图片
		ImageView img=(ImageView)findViewById(R.id.img);
		TextView name_txt=(TextView)findViewById(R.id.name_txt);
		Intent intent = getIntent();
		if(intent!=null){
			// The picture arrives as encoded bytes under "bitmap", next to the title, visitId,
			// type and customerId extras; a missing int extra falls back to 0.
			byte[] bis=intent.getByteArrayExtra("bitmap");
			photo = BitmapFactory.decodeByteArray(bis, 0, bis.length);  
			img.setImageBitmap(photo);
			activitTitle=intent.getStringExtra("title");
			name_txt.setText(activitTitle);
			visitId=intent.getIntExtra("visitId", 0);
			type=intent.getStringExtra("type");
			customerId=intent.getIntExtra("customerId",0);
		}
		comment_txt=(EditText)findViewById(R.id.comment_txt);
	}
	

	/**
	 * 
	 * @return void
	 * @描述: 按钮点击事件
	 */
	public void btnClick(View view){
		switch (view.getId()) {
		case R.id.btn_back:
			back();
			break;
		case R.id.btn_right:
			if(photo!=null){
				uploadImage(photo);
				// Disabled right after the upload starts so repeated taps cannot send duplicates.
				btn_right.setClickable(false);
			}
			break;
		}
	}
	
	/** 
	 * @descrip 上传图片
	 * @return void
	 */
	private void uploadImage(Bitmap photodata){  
        try{            
            ByteArrayOutputStream baos = new ByteArrayOutputStream();  
            // Quality 100 keeps the most detail, and the whole encoded image is held in memory as
            // one byte array.
            photodata.compress(Bitmap.CompressFormat.JPEG, 100, baos);  
            baos.close();  
            final byte[] buffer = baos.toByteArray();  
            final FileUploadUtils fu= new FileUploadUtils(app);  
            fu.setHttpListener(uploadHandler);
            // The upload runs off the main thread because Android forbids network work there; its
            // result comes back through uploadHandler.
            new Thread(new Runnable() {  
                public void run() {  
                    fu.uploadFile(buffer,app.getSettingsModel().getFile_service_Url());
                }  
            }).start();  
       }catch(Exception e){  
          e.printStackTrace();  
       }  
    } 

	/**
	 * Created while the activity is built on the main thread, so its messages run there and may
	 * touch views; what 1 carries the reply bytes under "resp", and what 2 shows the
	 * communication-failure toast.
	 */
	private Handler uploadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			btn_right.setClickable(true);
			if (msg.what == 1) {
				String result = ResponseParse.getUploadImageResponseFromJson(msg.getData().getByteArray("resp"));
				//登录超时处理
				if(LoginService.handleTimeoutandLockout(app, DeliverShaishaiActivity.this, HttpMsg.response_code, HttpMsg.response_msg)){return;}
				if (HttpMsg.response_code==0) {
					// A null or empty parsed result submits nothing and shows no message, while a
					// non-zero code shows the upload-failed toast instead.
					if (result!= null && !result.equals("")) {
						// Disabled again so the button stays off until submitHandler answers.
						btn_right.setClickable(false);
						String context=comment_txt.getText().toString();
						sendSubmitShaishaiRequest(result, context, activitTitle, visitId, customerId);//提交晒晒
					}
				}else{
					Toast.makeText(DeliverShaishaiActivity.this, R.string.msg_upload_image_failed, Toast.LENGTH_SHORT).show();
				}
			}else if(msg.what==2){
				Toast.makeText(DeliverShaishaiActivity.this, getString(R.string.msg_communication_failed), Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	/** 
	 * @descrip 请求提交晒晒
	 * @return void
	 */
	private void sendSubmitShaishaiRequest(String image,String context,String title,int venueId,int customerId) {
		// Builds a POST to the general service URL, not the file service URL used for the upload,
		// and queues it on the shared HttpTaskPool.
		RequestCommon requestCommon = new RequestCommon("android", "1_0");
		String serviceUrl = app.getSettingsModel().getService_Url();
		HttpEngine httpEngine = new HttpEngine(serviceUrl, RequestBuilder.getSubmitShaishaiJson_Request(requestCommon, image, context, title, venueId, customerId), "POST",app);
		httpEngine.setHttpListener(submitHandler);
		HttpTaskPool.getInstance().submit(httpEngine);
	}
	
	/** 
	 * @descrip 提交结果
	 */
	private Handler submitHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			btn_right.setClickable(true);
			if (msg.what == 1) {
				boolean result = ResponseParse.getResultResponseFromJson(msg.getData().getByteArray("resp"));
				//登录超时处理
				if(LoginService.handleTimeoutandLockout(app, DeliverShaishaiActivity.this, HttpMsg.response_code, HttpMsg.response_msg)){return;}
				// On success the server message is shown, and RESULT_OK tells the caller the post
				// went through before the screen closes. On failure the screen stays open with the
				// button enabled for another try.
				if (result) {
					Toast.makeText(DeliverShaishaiActivity.this, HttpMsg.response_msg, Toast.LENGTH_SHORT).show();
					setResult(RESULT_OK);
					finish();
				} else {// 提交失败
					Toast.makeText(DeliverShaishaiActivity.this, HttpMsg.response_msg, Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == 2) {// 网络通信异常
				Toast.makeText(DeliverShaishaiActivity.this, getString(R.string.msg_communication_failed), Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	/**
	 * 
	 * @return void
	 * @描述:  后退
	 */
	private void back() {
		setResult(RESULT_CANCELED);
		finish();
	}
	
	/**
	 * 
	 * @描述: 返回键点击事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// The back key is consumed so it takes the same RESULT_CANCELED path as the title back
		// button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			result=true;
		}else{
			result=super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
