/*
 * Runs a password reset as three chained server requests. The get-code button sends a
 * verification-code request for the entered mobile number and starts a 60-second countdown that
 * locks the button, and its reply is only shown as a toast. The submit button sends the mobile
 * number and code to be checked. When mHandler2 sees success, it reads the mobile and new-password
 * fields again and sends the reset request. mHandler3 closes the screen with RESULT_OK once the
 * reset succeeds. Each handler treats message what 1 as a reply carrying bytes under "resp", and
 * what 2 as a communication failure.
 */
package com.quararen.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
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
import com.quararen.view.ClearEditText;
import com.lanrelio.sh.quararen.R;

/**
 * [忘记密码页面]<br/>
 * 
 */
public class ForgetPwdActivity extends Activity{
    
    /**
     * Application object that supplies the service URL from its settings model and is passed to
     * every HttpEngine and to LoginService.
     */
    private UIApplication app;
    
    private ClearEditText mobile_txt;//手机号码
    private ClearEditText verification_code_txt;//验证码
    private TextView btn_get_code;//获取验证码按钮
    private ClearEditText password_txt;//新密码
    
    /**
     * Countdown for the get-code button, created once in initView and cancelled in onDestroy so
     * its callbacks stop changing the button after the screen is gone.
     */
    private TimeCount time;
    @Override 
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        //去除title 
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_forget_pwd);
        app = (UIApplication)getApplication();
        //初始化UI
        initView();
    }

    private void initView() {
        //设置标题
        ((TextView)findViewById(R.id.title_txt)).setText(R.string.title_forget_pwd);
        //隐藏右侧按钮
        ((LinearLayout)findViewById(R.id.btn_right)).setVisibility(View.INVISIBLE);
        //注册界面控件
        mobile_txt = (ClearEditText)findViewById(R.id.mobile_txt);
        verification_code_txt = (ClearEditText)findViewById(R.id.verification_code_txt);
        btn_get_code = (TextView)findViewById(R.id.btn_get_code);
        password_txt = (ClearEditText)findViewById(R.id.password_txt);
        
        // Runs 60000 ms and ticks every 1000 ms. The label uses integer division, so with 59400 ms
        // left it shows 59400 / 1000 = 59, that is "59s后重试".
        time=  new TimeCount(60000, 1000);
    }
    
    /**
     * [按钮响应]<br/>
     * @param view
     */
    public void btnClick(View view){
        switch(view.getId()) 
        {
            //获取验证码
            case R.id.btn_get_code:
                String mobile = mobile_txt.getText().toString();
                // An empty number does nothing at all. Otherwise the countdown starts before the
                // request is sent, so the button stays locked even if the request fails.
                if(mobile!=null && !mobile.equals("")){
                    //开始计时
                    time.start();
                    //发送获取验证码请求
                    sendGetCodeRequest(mobile);
                }
                break;
            //立即找回
            case R.id.btn_forgetPwd:
                String mobileStr = mobile_txt.getText().toString();
                if(mobileStr!=null && !mobileStr.equals("")){
                    String codeStr = verification_code_txt.getText().toString();
                    // Mobile, code and new password must all be non-empty, or the click is
                    // silently ignored. The password is not sent here; mHandler2 reads it from its
                    // field later.
                    if(codeStr!=null && !codeStr.equals("") && !password_txt.getText().toString().equals("")){
                        //发送验证
                        sendGetVerificatRequest(mobileStr,codeStr);
                    }
                }
                break;
            //返回
            case R.id.btn_back:
                // The caller gets RESULT_CANCELED. LoginActivity opens this screen with
                // startActivity, so it gets no result back from it.
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
        }
    }
    
    /**
     * [发送获取验证码请求]<br/>
     */
    private void sendGetCodeRequest(String mobile){
        // Every request in this screen uses the same client fields, "android" and "1_0".
        RequestCommon requestCommon = new RequestCommon("android","1_0");
        String serviceUrl = app.getSettingsModel().getService_Url();
        // The request code GET_VERIFICATION_CODE_FORGET_PWD marks this as a reset code request,
        // and its reply goes to mHandler.
        HttpEngine httpEngine = new HttpEngine(serviceUrl,RequestBuilder.getVerificationCodeJson_Request(mobile, requestCommon, RequestCode.GET_VERIFICATION_CODE_FORGET_PWD), "POST", app);
        httpEngine.setHttpListener(mHandler);
        HttpTaskPool.getInstance().submit(httpEngine);
    }
    
    /**
     * Handles the code-request reply. Both branches show the same server message, so a true or
     * false result changes nothing the user sees.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            if (msg.what == 1) {
                boolean result = ResponseParse.getResultResponseFromJson(msg.getData().getByteArray("resp"));
                // The response code and message are read only after the bytes are parsed. If
                // handleTimeoutandLockout returns true, it has dealt with the reply and no toast
                // is shown.
                if(!LoginService.handleTimeoutandLockout(app,ForgetPwdActivity.this , HttpMsg.response_code, HttpMsg.response_msg)){
                    if(result){
                        Toast.makeText(ForgetPwdActivity.this, HttpMsg.response_msg, Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(ForgetPwdActivity.this, HttpMsg.response_msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }else if (msg.what == 2) {
                Toast.makeText(ForgetPwdActivity.this, getString(R.string.msg_communication_failed),Toast.LENGTH_SHORT).show();
            }
        };
    };
    
    /**
     * [发送验证码校验请求]<br/>
     */
    private void sendGetVerificatRequest(String mobile,String code){
        RequestCommon requestCommon = new RequestCommon("android","1_0");
        String serviceUrl = app.getSettingsModel().getService_Url();
        HttpEngine httpEngine = new HttpEngine(serviceUrl,RequestBuilder.getVerificationJson_Request(mobile,code, requestCommon), "POST", app);
        httpEngine.setHttpListener(mHandler2);
        HttpTaskPool.getInstance().submit(httpEngine);
    }
    
    /**
     * Handles the code-check reply. Success moves on to the reset step instead of showing a
     * message.
     */
    private Handler mHandler2 = new Handler(){
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            if (msg.what == 1) {
                boolean result = ResponseParse.getResultResponseFromJson(msg.getData().getByteArray("resp"));
                if(!LoginService.handleTimeoutandLockout(app,ForgetPwdActivity.this , HttpMsg.response_code, HttpMsg.response_msg)){
                    if(result){
                        // The fields are read at reply time, not at click time, so edits made
                        // while the check was in flight go into the reset request.
                        String mobileStr = mobile_txt.getText().toString();
                        String pwdStr = password_txt.getText().toString();
                        //发送重置密码请求
                        sendResetPwdRequest(mobileStr,pwdStr);
                    }else{
                        Toast.makeText(ForgetPwdActivity.this, HttpMsg.response_msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }else if (msg.what == 2) {
                Toast.makeText(ForgetPwdActivity.this, getString(R.string.msg_communication_failed),Toast.LENGTH_SHORT).show();
            }
        };
    };
    
    /**
     * [发送重置密码请求]<br/>
     */
    private void sendResetPwdRequest(String mobile,String pwd){
        // Step three: sends the mobile number and new password, and the reply goes to mHandler3.
        RequestCommon requestCommon = new RequestCommon("android","1_0");
        String serviceUrl = app.getSettingsModel().getService_Url();
        HttpEngine httpEngine = new HttpEngine(serviceUrl,RequestBuilder.getResetPwdJson_Request(mobile,pwd, requestCommon), "POST", app);
        httpEngine.setHttpListener(mHandler3);
        HttpTaskPool.getInstance().submit(httpEngine);
    }
    
    /**
     * Handles the reset reply. Only a successful reset toasts the server message, returns
     * RESULT_OK and closes the screen; a failure just shows the message.
     */
    private Handler mHandler3 = new Handler(){
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            if (msg.what == 1) {
                boolean result = ResponseParse.getResultResponseFromJson(msg.getData().getByteArray("resp"));
                if(!LoginService.handleTimeoutandLockout(app,ForgetPwdActivity.this, HttpMsg.response_code, HttpMsg.response_msg)){
                    if(result){
                        Toast.makeText(ForgetPwdActivity.this, HttpMsg.response_msg, Toast.LENGTH_SHORT).show();
                        setResult(Activity.RESULT_OK);
                        finish();
                    }else{
                        Toast.makeText(ForgetPwdActivity.this, HttpMsg.response_msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }else if (msg.what == 2) {
                Toast.makeText(ForgetPwdActivity.this, getString(R.string.msg_communication_failed),Toast.LENGTH_SHORT).show();
            }
        };
    };
    
    @Override
    protected void onDestroy(){
        // The countdown is cancelled before the activity is torn down, so onTick and onFinish
        // cannot touch its views afterwards.
        time.cancel();
        super.onDestroy();
    }
    
    /**
     * Inner (non-static) class, so its callbacks can reach btn_get_code and the activity's
     * resources.
     */
    class TimeCount extends CountDownTimer {  
        public TimeCount(long millisInFuture, long countDownInterval){  
            super(millisInFuture, countDownInterval);
        }

        @Override  
        public void onFinish() {
            // 计时完毕时触发  
            btn_get_code.setText("获取验证码");
            // When the time runs out, the label, clickability and orange colour come back so a new
            // code can be requested.
            btn_get_code.setClickable(true);
            btn_get_code.setTextColor(Color.parseColor("#FE9F11"));
        }

        @Override  
        public void onTick(long millisUntilFinished){
            // 计时过程显示  
            btn_get_code.setClickable(false);
            // Each tick disables the button again and shows the remaining whole seconds.
            btn_get_code.setText(millisUntilFinished / 1000 + "s后重试");  
            btn_get_code.setTextColor(getResources().getColor(R.color.gray6));
        }
    }
}
