/*
 * Logs a user in with mobile and password, and leads to password recovery or registration.
 * sendLoginRequest shows a loading view and submits the request to HttpTaskPool. loginHandler
 * stops the loading view, parses a UserInfo, and on response code 0 copies the profile into the
 * application's user model, marks the settings as logged in and finishes with RESULT_OK.
 * Registration is started for result with code 1001, and a RESULT_OK from it also closes this
 * screen with RESULT_OK. The back button and the hardware back key both finish with
 * RESULT_CANCELED.
 */
package com.quararen.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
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
import com.quararen.http.request.RequestCommon;
import com.quararen.http.response.ResponseParse;
import com.quararen.model.UserInfo;
import com.quararen.view.ClearEditText;
import com.quararen.view.LoadingView;
import com.lanrelio.sh.quararen.R;

/**
 * [登录页面]<br/>
 * 
 */
public class LoginActivity extends Activity{
    
    private UIApplication app;
    
    //用户名
    private ClearEditText username_txt;
    //密码
    private ClearEditText pwd_txt;
    
    @Override 
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        //去除title 
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        app = (UIApplication)getApplication();
        //初始化UI
        initView();
    }

    private void initView() {
        //设置标题
        ((TextView)findViewById(R.id.title_txt)).setText(R.string.btn_login);
        //隐藏右侧按钮
        ((LinearLayout)findViewById(R.id.btn_right)).setVisibility(View.INVISIBLE);
        username_txt = (ClearEditText)findViewById(R.id.username_txt);
        pwd_txt = (ClearEditText)findViewById(R.id.pwd_txt);
    }
    
    /**
     * [按钮响应]<br/>
     * @param view
     */
    public void btnClick(View view){
        switch(view.getId()) 
        {
            //登录按钮
            case R.id.btn_login:
                loginclick();
                break;
            //忘记密码
            case R.id.btn_forget_pwd:
                // Recovery is started without a result code, so finishing ForgetPwdActivity
                // returns here and does not close the login screen.
                Intent intent = new Intent(LoginActivity.this, ForgetPwdActivity.class);
                startActivity(intent);
                break;
            //注册
            case R.id.btn_register:
                Intent registerIntent = new Intent(LoginActivity.this, RegisterActivity.class);
                // Request code 1001 is the value onActivityResult checks for.
                startActivityForResult(registerIntent, 1001);
                break;
            //返回
            case R.id.btn_back:
                back();
                break;
        }
    }
    
    /**
     * [登录按钮处理]<br/>
     */
    private void loginclick(){
        String mobile = username_txt.getText().toString();
        String pwd = pwd_txt.getText().toString();
        // Both fields must be non-empty, or the click does nothing and no loading view appears.
        if(mobile!=null && !"".equals(mobile)){
            if(pwd!=null && !"".equals(pwd)){
            //发送登陆请求
            sendLoginRequest(mobile,pwd);
            }
        }
    }

    /**
     * [发送登录请求]<br/>
     */
    private void sendLoginRequest(String mobile,String password) {
        // The loading view stays up until loginHandler stops it, which it does first for every
        // message, failures included.
        LoadingView.startLoading(this, 4);
        LoadingView.setMessage("正在发送...");
        RequestCommon requestCommon = new RequestCommon("android","1_0");
        String serviceUrl = app.getSettingsModel().getService_Url();
        HttpEngine httpEngine = new HttpEngine(serviceUrl,RequestBuilder.getLoginJson_Request(mobile, password,requestCommon), "POST", app);
        httpEngine.setHttpListener(loginHandler);
        HttpTaskPool.getInstance().submit(httpEngine);
    }
    
    private Handler loginHandler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            LoadingView.stopLoading();
            if (msg.what == 1) {
                UserInfo user = ResponseParse.getLoginResponseFromJson(msg.getData().getByteArray("resp"));
                // A null user gives the generic login-failed text. A parsed user with a non-zero
                // response code shows the server's own message instead.
                if(user==null){
                    Toast.makeText(LoginActivity.this, getString(R.string.msg_login_failed), Toast.LENGTH_SHORT).show();
                }else{
                    if(HttpMsg.response_code==0){
                        //保存个人信息
                        loginSuccessed(user);
                    }else{
                        Toast.makeText(LoginActivity.this, HttpMsg.response_msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }else if (msg.what == 2) {
                Toast.makeText(LoginActivity.this, getString(R.string.msg_communication_failed),Toast.LENGTH_SHORT).show();
            }
        };
    };
    
    /**
     * [登录成功]<br/>
     * @param user
     */
    private void loginSuccessed(UserInfo user) {
        app.getUserModel().setSign(user.getSign());
        app.getUserModel().setType(user.getType());
        app.getUserModel().setMid(user.getMid());
        app.getUserModel().setResidence(user.getResidence());
        app.getUserModel().setUserId(user.getUserId());
        app.getUserModel().setNickname(user.getNickname());
        app.getUserModel().setMobile(user.getMobile());
        app.getUserModel().setSex(user.getSex());
        // The password is read from the field at reply time, not taken from the value that was
        // sent.
        app.getUserModel().setPassword(pwd_txt.getText().toString());
        app.getUserModel().setProvince(user.getProvince());
        app.getUserModel().setCity(user.getCity());
        app.getUserModel().setHeadpic(user.getHeadpic());
        app.getUserModel().setRemark(user.getRemark());
        app.getUserModel().setAge(user.getAge());
        // The user model is saved before the settings are changed.
        app.getUserModel().save();
        // The login flag is saved, then the manual-logout flag is cleared and the settings are
        // saved a second time.
        app.getSettingsModel().loginStatus = true;
        app.getSettingsModel().save();
        app.getSettingsModel().setManualLogout(false);
        app.getSettingsModel().save();
        setResult(Activity.RESULT_OK);
        finish();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from registration closes this screen; any other result leaves the user
        // on the login form.
        if(requestCode ==1001&&resultCode==Activity.RESULT_OK){
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
    
    private void back(){
        setResult(Activity.RESULT_CANCELED);
        finish();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){

        boolean ret = false;
        switch (keyCode){
            // The back key goes through back() and returns true, which stops the default key
            // handling and makes the result explicitly RESULT_CANCELED.
            case KeyEvent.KEYCODE_BACK:
                back();
                ret = true;
                break;
            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }
        return ret;
    }
}
