/*
 * Shows a volunteer application form for one venue, with a web view loading a notice page from the
 * service host. The venue id comes from the launching intent and goes into the request, and the
 * form is prefilled from the loaded user model. A submit click validates the fields in order,
 * builds a VoluteerModel and posts it through the shared task pool. mHandler receives the reply
 * and finishes with RESULT_OK only on a successful result. Back, whether the button or the key,
 * finishes with RESULT_CANCELED.
 */
package com.quararen.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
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
import com.quararen.model.VoluteerModel;
import com.quararen.utils.Utils;
import com.quararen.view.ClearEditText;
import com.lanrelio.sh.quararen.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VoluteerApplyActivity extends Activity {

    /**
     * Stays 0 when the intent has no extras or no "venueId" key, since Bundle.getInt defaults to
     * 0.
     */
    private int venueId;
    private UIApplication app;
    private WebView notice_web;
    private ClearEditText name_txt;
    private ClearEditText mobile_txt;
    private ClearEditText sex_txt;
    private ClearEditText birthday_txt;
    private ClearEditText email_txt;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_voluteer_apply);

        app = (UIApplication) this.getApplication();

        Bundle bundle = this.getIntent().getExtras();
        if(bundle !=null){
            venueId = bundle.getInt("venueId");
        }
        TextView title_txt = (TextView) this.findViewById(R.id.title_txt);
        title_txt.setText(R.string.btn_postulant_apply);
        LinearLayout btn_right = (LinearLayout) this.findViewById(R.id.btn_right);
        btn_right.setVisibility(View.INVISIBLE);
        initActivity();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initActivity() {
        // Loads the stored user before its mobile and sex are read below to prefill the form.
        app.getUserModel().load();

        notice_web = (WebView) this.findViewById(R.id.notice_web);
        WebSettings webSettings = notice_web.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        notice_web.loadUrl(app.getSettingsModel().getService_Url().replaceFirst("^(\\w+://[^/]+).*$", "$1") + "/gxbwlm/main/voluInfo");

        name_txt = (ClearEditText) findViewById(R.id.name_txt);

        mobile_txt = (ClearEditText) findViewById(R.id.mobile_txt);
        mobile_txt.setText(app.getUserModel().getMobile());

        sex_txt = (ClearEditText) findViewById(R.id.sex_txt);
        // Sex is prefilled only when the model has one; the mobile above is set without such a
        // check.
        if(app.getUserModel().getSex() != null){
            sex_txt.setText(app.getUserModel().getSex());
        }

        birthday_txt = (ClearEditText) findViewById(R.id.birthday_txt);

        email_txt = (ClearEditText) findViewById(R.id.email_txt);
    }


    public void btnClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                sutmitApply();
                break;
            case R.id.btn_back:
                back();
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure with a toast: name, then mobile, then
     * email. Sex and birthday are sent as typed. Since the email must match the pattern, an empty
     * email is rejected too.
     */
    private void sutmitApply(){
        String name = name_txt.getText().toString();
        if (Utils.checkStringIsNull(name)) {
            Toast.makeText(VoluteerApplyActivity.this, "姓名不能为空",
                    Toast.LENGTH_SHORT).show();
        } else {
            String mobile = mobile_txt.getText().toString();
            if (Utils.checkStringIsNull(mobile)) {
                Toast.makeText(VoluteerApplyActivity.this, "联系电话不能为空",
                        Toast.LENGTH_SHORT).show();
            } else {
                String sex = sex_txt.getText().toString();

                String birth = birthday_txt.getText().toString();

                String email = email_txt.getText().toString();
                String check = "^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
                Pattern regex = Pattern.compile(check);
                Matcher matcher = regex.matcher(email);
                if(!matcher.matches()){
                    Toast.makeText(VoluteerApplyActivity.this, "邮箱输入不正确",
                            Toast.LENGTH_SHORT).show();
                }else {
                    VoluteerModel obj = new VoluteerModel();
                    obj.setName(name);
                    obj.setTel(mobile);
                    obj.setSex(sex);
                    obj.setBirth(birth);
                    obj.setEmail(email);
                    sendApplyRequest(obj);
                }

            }
        }

    }

    /**
     * The venueId captured in onCreate is passed to the request builder alongside the form model,
     * and the reply goes to mHandler.
     */
    private void sendApplyRequest(VoluteerModel obj){


        RequestCommon requestCommon = new RequestCommon("android", "1_0");
        String serviceUrl = app.getSettingsModel().getService_Url();

        HttpEngine httpEngine = new HttpEngine(serviceUrl,
                RequestBuilder.getVoluteerApplyJson_Request(requestCommon, obj, venueId), "POST", app);
        httpEngine.setHttpListener(mHandler);
        HttpTaskPool.getInstance().submit(httpEngine);
    }

    /**
     * A what of 1 is treated as a server reply and 2 as a communication failure; other values are
     * ignored. When handleTimeoutandLockout returns true, nothing more is done here.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            if(msg.what == 1){
                // Parsing comes first because the timeout check and both toasts read the static
                // HttpMsg.response_code and response_msg after it.
                boolean result = ResponseParse.getResultResponseFromJson(msg.getData()
                        .getByteArray("resp"));
                if (!LoginService.handleTimeoutandLockout(app, VoluteerApplyActivity.this, HttpMsg.response_code, HttpMsg.response_msg)) {
                    if(result){
                        Toast.makeText(VoluteerApplyActivity.this, HttpMsg.response_msg,
                                Toast.LENGTH_SHORT).show();
                        // RESULT_OK lets the caller tell a completed application from a back-out.
                        VoluteerApplyActivity.this.setResult(RESULT_OK);
                        VoluteerApplyActivity.this.finish();
                    }else{
                        Toast.makeText(VoluteerApplyActivity.this, HttpMsg.response_msg,
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }else if (msg.what == 2) {
                Toast.makeText(VoluteerApplyActivity.this,
                        getString(R.string.msg_communication_failed),
                        Toast.LENGTH_SHORT).show();
            }
        }
    };

    private void back(){
        this.setResult(RESULT_CANCELED);
        this.finish();
    }

    /**
     * Consumes the back key so it always goes through back() and returns RESULT_CANCELED; other
     * keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            result = true;
            back();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
