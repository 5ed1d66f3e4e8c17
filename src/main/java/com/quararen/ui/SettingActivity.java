/*
 * Settings screen that shows the image cache size, clears Glide's memory and disk caches, opens
 * the feedback and about screens, and logs the user out. Logout posts a request through a pooled
 * HttpEngine whose listener is mHandler. The handler parses the reply, updates and saves the
 * shared settings model, and then shows a dialog that closes the screen with RESULT_OK. Leaving by
 * the back button or the back key closes it with RESULT_CANCELED instead.
 */
package com.quararen.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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

import com.bumptech.glide.Glide;
import com.quararen.UIApplication;
import com.quararen.http.HttpEngine;
import com.quararen.http.HttpMsg;
import com.quararen.http.HttpTaskPool;
import com.quararen.http.request.RequestBuilder;
import com.quararen.http.request.RequestCommon;
import com.quararen.http.response.ResponseParse;
import com.quararen.utils.DataCleanManager;
import com.quararen.view.LoadingView;
import com.lanrelio.sh.quararen.R;

public class SettingActivity extends Activity {
	
	private UIApplication app;
	private TextView cache_size_txt;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setting);
		app = (UIApplication) getApplication();
		
		TextView title_txt = (TextView) findViewById(R.id.title_txt);
		title_txt.setText(R.string.title_setting);
		LinearLayout btn_right = (LinearLayout) findViewById(R.id.btn_right);
		btn_right.setVisibility(View.INVISIBLE);
		cache_size_txt = (TextView) findViewById(R.id.cache_size_txt);
		
		// If the size lookup throws, the label is set to this empty string.
		String cacheSize = "";
		try {
			cacheSize = DataCleanManager.getTotalCacheSize(SettingActivity.this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		cache_size_txt.setText(cacheSize);
		
		TextView btn_logout = (TextView) findViewById(R.id.btn_logout);
		// The logout button is only hidden while logged out, so btnClick checks loginStatus again
		// before sending.
		if (app.getSettingsModel().loginStatus) {
			btn_logout.setVisibility(View.VISIBLE);
		} else {
			btn_logout.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Shared click handler that dispatches on the clicked view's id; an id not listed here does
	 * nothing.
	 */
	public void btnClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.lnl_clear_cache:
			// clearMemory is called on the UI thread and clearDiskCache on a separate thread, as
			// Glide requires for each.
			Glide.get(this).clearMemory();
			new Thread(new Runnable() {
				@Override
				public void run() {
					Glide.get(SettingActivity.this).clearDiskCache();
				}
			}).start();
			// The label shows 0KB at once, without waiting for the disk-clearing thread to finish.
			cache_size_txt.setText("0KB");
			break;
		case R.id.lnl_send_advise:
			intent = new Intent(SettingActivity.this, FeedbackActivity.class);
			startActivity(intent);
			break;
		case R.id.lnl_about:
			intent = new Intent(SettingActivity.this, AboutActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_logout:
			if (app.getSettingsModel().loginStatus) {
				sendLogoutRequest();
			}
			break;
		case R.id.btn_back:
			back();
			break;
		default:
			break;
		}
	}
	
	private void sendLogoutRequest() {
		// The loading view started here is stopped in mHandler whatever message arrives.
		LoadingView.startLoading(SettingActivity.this, 4);
		RequestCommon requestCommon = new RequestCommon("android", "1_0");
		String serviceUrl = app.getSettingsModel().getService_Url();
		HttpEngine httpEngine = new HttpEngine(serviceUrl, RequestBuilder.getLogoutJson_Request(requestCommon), "POST", app);
		httpEngine.setHttpListener(mHandler);
		HttpTaskPool.getInstance().submit(httpEngine);
	}
	
	/**
	 * Receives the HttpEngine outcome: what 1 carries the response bytes under "resp", and what 2
	 * means the request failed. Any other value only stops the loading view.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LoadingView.stopLoading();
			if (msg.what == 1) {
				boolean result = ResponseParse.getResultResponseFromJson(msg.getData().getByteArray("resp"));
				if (result) {
					// Both the success and failure branches toast HttpMsg.response_msg, read after
					// the response has been parsed.
					Toast.makeText(SettingActivity.this, HttpMsg.response_msg, Toast.LENGTH_SHORT).show();
					app.getSettingsModel().loginStatus = false;
					// 设置为手动退出状态
					app.getSettingsModel().setManualLogout(true);
					// The logged-out state is saved before the dialog appears, so it persists
					// however the screen is later closed.
					app.getSettingsModel().save();
					showLogoutDialog();
				} else {
					Toast.makeText(SettingActivity.this, HttpMsg.response_msg, Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == 2) {
				Toast.makeText(SettingActivity.this, getString(R.string.msg_communication_failed), Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	private void showLogoutDialog() {
		// The dialog cannot be cancelled, so its confirm button is the only way out, and it
		// returns RESULT_OK to the caller.
		new AlertDialog.Builder(SettingActivity.this).setTitle("提示").setMessage("退出成功").setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
            public void onClick(DialogInterface dialog, int which) {
				setResult(Activity.RESULT_OK);
				finish();
            }
        }).setCancelable(false).show();
	}

	private void back() {
		setResult(Activity.RESULT_CANCELED);
		finish();
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// The back key goes through back() so the caller gets RESULT_CANCELED; returning true
    	// consumes the key event.
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		back();
    		return true;
    	}
    	return super.onKeyDown(keyCode, event);
    }
}
