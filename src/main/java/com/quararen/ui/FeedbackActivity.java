/*
 * Collects a feedback text and a mobile number, checks both, and posts them to the service URL.
 * btnClick routes the title bar's back and right buttons. clickSubmit validates in order (empty
 * text, empty number, number format), shows a toast and stops at the first failure, then
 * sendFeedbackRequest submits an HttpEngine task whose reply reaches mHandler on the main thread.
 * On success only the text is cleared, so the number stays filled for the next message.
 */
package com.quararen.ui;

import android.app.Activity;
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
import com.quararen.utils.Utils;
import com.lanrelio.sh.quararen.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

//意见反馈
public class FeedbackActivity extends Activity {
	
	private UIApplication app;
	private EditText content_txt;
	private EditText tel_txt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_feedback);
		app = (UIApplication) getApplication();
		initTitle();
		
		// Looked up once here; clickSubmit and mHandler use these references later.
		content_txt =(EditText)this.findViewById(R.id.content_txt);
		tel_txt = (EditText)this.findViewById(R.id.tel_txt);
	}

	
	private void initTitle(){
		TextView title_txt =(TextView)findViewById(R.id.title_txt); //标题
		title_txt.setText(R.string.btn_send_advise);
		
		LinearLayout btn_right = (LinearLayout)findViewById(R.id.btn_right);
		btn_right.setVisibility(View.VISIBLE);
		ImageView btn_img=(ImageView)findViewById(R.id.btn_img);
		btn_img.setVisibility(View.GONE);
		
		TextView btn_txt=(TextView)findViewById(R.id.btn_txt);
		btn_txt.setVisibility(View.VISIBLE);
		// The right button is labelled from btn_save, and btnClick treats it as submit.
		btn_txt.setText(R.string.btn_save);
	}
	
	//按钮事件
	public void btnClick(View view)
	{  
		switch (view.getId()) {
        case R.id.btn_back: 
        	back();
            break;
        case R.id.btn_right: 
        	clickSubmit();
            break;
        default:  
            break;  
		}
	} 
	
	
	/**
	 * 提交反馈意见
	 */
	private void clickSubmit(){
		//意见
		String content = content_txt.getText().toString();
		// Each check returns after its toast, so one tap shows at most one message.
		if(Utils.checkStringIsNull(content)){
			Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// 手机号
		String tel = tel_txt.getText().toString();
		if(Utils.checkStringIsNull(tel)){
			Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		// Accepts exactly 11 digits after an optional leading 0: a listed prefix (13x, 15x except
		// 154, 18x except 184 and 185, 145, 147 or 177) followed by 8 digits. For example,
		// 13812345678 passes and 15412345678 fails.
		String regExp_mobile = "^0?(13[0-9]|15[012356789]|18[01236789]|14[57]|177)[0-9]{8}$";

		Pattern regex = Pattern.compile(regExp_mobile);
		Matcher matcher= regex.matcher(tel);
		// matches needs the whole string to fit, so surrounding spaces or any other prefix fail.
		if(!matcher.matches()) {
			Toast.makeText(this, "手机号码输入不正确", Toast.LENGTH_SHORT).show();
			return;
		}
		
		
		sendFeedbackRequest(content,tel);
	}
	
	//提交至服务器
	private void sendFeedbackRequest(String advice,String tel){
		RequestCommon requestCommon = new RequestCommon("android","1_0");
		
		String serviceUrl = app.getSettingsModel().getService_Url();
		HttpEngine httpEngine = new HttpEngine(serviceUrl, RequestBuilder.getSendFeedbackJson_Request(requestCommon,advice,tel),
				"POST",app);
		httpEngine.setHttpListener(mHandler);
		// mHandler receives what 1 with the response bytes under resp, or what 2 on communication
		// failure.
		HttpTaskPool.getInstance().submit(httpEngine);
	}
 
    /**
     * 提交反馈请求结果
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
            	boolean result=ResponseParse.getResultResponseFromJson(msg.getData().getByteArray("resp"));
            	// When LoginService handles a timeout or lockout, no toast appears and the text is
            	// kept.
            	if(LoginService.handleTimeoutandLockout(app,FeedbackActivity.this,HttpMsg.response_code,HttpMsg.response_msg))
				{
				   //超时或锁定已由LoginService处理
				}
				else
				{
            	if(result)
            	{
            		// Only the content is cleared after success, so the number stays filled;
            		// failure keeps both for a retry.
            		content_txt.setText("");
            		Toast.makeText(FeedbackActivity.this, HttpMsg.response_msg, Toast.LENGTH_SHORT).show();
            	}
            	else
            	{
            		Toast.makeText(FeedbackActivity.this, HttpMsg.response_msg, Toast.LENGTH_SHORT).show();
            	}
				}
            } else if (msg.what == 2) {
            	Toast.makeText(FeedbackActivity.this, FeedbackActivity.this.getString(R.string.msg_communication_failed),
                        Toast.LENGTH_SHORT).show();
            }
        }
    };
    
   private void back(){
		 // The screen always closes with RESULT_CANCELED; success sets no result because the
		 // screen stays open.
		 this.setResult(RESULT_CANCELED);
		 finish();
  }
	   
   @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
		   // Back is consumed and routed through back(); other keys get the default handling.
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
