/*
 * Shows an about screen whose text comes from a server. On creation it hides the right title-bar
 * button, then sends a POST request, built from a fixed platform and version pair, to the
 * configured service URL through a shared task pool. The handler gets the result: for what 1 it
 * parses the response bytes into text, and fills in the version and text only when the shared
 * HttpMsg response code is 0. For what 2 it shows a communication-failure toast. Both the back
 * button and the back key finish with RESULT_CANCELED.
 */
package com.quararen.ui;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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
import com.lanrelio.sh.quararen.R;

public class AboutActivity extends Activity {
	private UIApplication app;

	private TextView app_code;
	/**
	 * Holds the parsed about text; it stays null until a what-1 response arrives, and initActivity
	 * leaves the content view unchanged while it is null.
	 */
	private String info;

	private Handler dataHand = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				info = ResponseParse.getAboutInfoResponseFromJson(msg
						.getData().getByteArray("resp"));
				// The parser reports status through static HttpMsg fields, so this check must come
				// after the parse call; a nonzero code shows the server's message instead of
				// filling the screen.
				if (HttpMsg.response_code == 0) {
					initActivity();
				} else {
					Toast.makeText(AboutActivity.this,
							HttpMsg.response_msg, Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == 2) {
				Toast.makeText(AboutActivity.this,
						getString(R.string.msg_communication_failed),
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_about);

		app = (UIApplication) this.getApplication();

		TextView title_txt = (TextView) findViewById(R.id.title_txt);
		title_txt.setText(R.string.btn_about);
		LinearLayout btn_right = (LinearLayout) findViewById(R.id.btn_right);
		btn_right.setVisibility(View.INVISIBLE);
		
		app_code = (TextView) findViewById(R.id.app_code);
		
		// The request starts at creation, so the screen shows the layout's defaults until the
		// handler calls initActivity.
		sendGetAboutRequest();
	}

	private void sendGetAboutRequest() {
		RequestCommon requestCommon = new RequestCommon("android", "1_0");
		String urlStr = app.getSettingsModel().getService_Url();
		HttpEngine httpEngine = new HttpEngine(urlStr,
				RequestBuilder.getAboutJson_Request(requestCommon), "POST",
				app);
		httpEngine.setHttpListener(dataHand);
		HttpTaskPool.getInstance().submit(httpEngine);
	}

	private void initActivity() {

		// This fallback is shown if the package lookup throws.
		String appVerCode = "1.0.0";
		PackageManager pm = getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(this.getApplication()
					.getPackageName(), 0);
			appVerCode = pi.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		app_code.setText(appVerCode);

		TextView content_txt=(TextView) findViewById(R.id.content_txt);
		if (info!=null) {
			content_txt.setText(info);
		}
		
	}

	public void btnClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			back();
			break;
		default:
			break;
		}
	}

	private void back() {
		// The back button and the hardware back key both route here, so the caller gets a
		// cancelled result either way.
		setResult(Activity.RESULT_CANCELED);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			// Returning true consumes the key, so the default back handling does not also run.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
