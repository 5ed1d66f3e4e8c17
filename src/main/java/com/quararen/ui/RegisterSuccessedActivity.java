/*
 * Confirms a completed registration by showing the registered mobile number with its last four
 * characters replaced by asterisks, taken from the "mobile" intent extra read in onCreate before
 * initView runs. Both the header back button and the hardware back key close the screen with
 * RESULT_CANCELED.
 */
package com.quararen.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrelio.sh.quararen.R;

public class RegisterSuccessedActivity extends Activity {

	private String mobile;
	private TextView mobile_txt;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register_successed);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			// mobile stays null when no extras arrive; initView needs it set and at least four
			// characters long.
			mobile = bundle.getString("mobile");
		}
		TextView title = (TextView) findViewById(R.id.title_txt);
		title.setText(R.string.title_register_successed);
		LinearLayout btn_right = (LinearLayout) findViewById(R.id.btn_right);
		btn_right.setVisibility(View.INVISIBLE);
		initView();
	}

	private void initView() {
		mobile_txt = (TextView) findViewById(R.id.mobile_txt);
		// Keeps all but the last four characters: "13812345678" (11 characters) becomes "1381234",
		// then "1381234****".
		String newStr = mobile.substring(0, mobile.length() - 4);
		newStr = newStr + "****";
		mobile_txt.setText(newStr);
	}

	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			back();
			break;
		default:
			break;
		}
	}

	private void back() {
		setResult(RESULT_CANCELED);
		finish();
	}

	/**
	 * 按下回退键回退
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			back();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

}
