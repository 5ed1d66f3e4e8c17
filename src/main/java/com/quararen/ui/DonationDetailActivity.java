/*
 * Shows a read-only detail screen for one donation record passed in the launching intent, filling
 * five text views from its getters. The title bar gets a fixed title and its right button is
 * hidden. The on-screen back button and the hardware back key both close the screen with
 * RESULT_CANCELED.
 */
package com.quararen.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararen.UIApplication;
import com.quararen.model.DonationModel;
import com.lanrelio.sh.quararen.R;

public class DonationDetailActivity extends Activity {
	private DonationModel obj;
	private UIApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_donation_detail);
		app=(UIApplication)getApplication();
		// The extras must hold a serializable DonationModel under "donation"; initActivity reads
		// obj, so this assignment must come first.
		obj=(DonationModel)getIntent().getExtras().getSerializable("donation");
		TextView title=(TextView)findViewById(R.id.title_txt);
		title.setText(R.string.title_donation_detail);
		LinearLayout btn_right=(LinearLayout)findViewById(R.id.btn_right);
		// INVISIBLE, unlike GONE, keeps the button's space in the layout.
		btn_right.setVisibility(View.INVISIBLE);
		initActivity();
	}
	
	/** 
	 * @descrip 初始化活动
	 * @return void
	 */
	private void initActivity(){
		TextView real_name_txt=(TextView)findViewById(R.id.real_name_txt);
		real_name_txt.setText(obj.getName());
		TextView treasure_name_txt=(TextView)findViewById(R.id.treasure_name_txt);
		treasure_name_txt.setText(obj.getTitle());
		TextView mobile_txt=(TextView)findViewById(R.id.mobile_txt);
		mobile_txt.setText(obj.getTel());
		TextView time_txt=(TextView)findViewById(R.id.time_txt);
		time_txt.setText(obj.getTime());
		TextView venue_txt=(TextView)findViewById(R.id.venue_txt);
		venue_txt.setText(obj.getVenuename());
	}
	
	/**
	 * 
	 * @return void
	 * @描述: 返回按钮点击事件
	 */
	public void btnClick(View view){
		// Only btn_back is handled; any other id does nothing.
		switch (view.getId()) {
		case R.id.btn_back:
			back();
			break;
		}
	}
	
	/**
	 * 
	 * @return void
	 * @描述: 后退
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
		// Returning true consumes the back key, so the default back handling does not run on top
		// of back(); other keys go to the Activity default.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			result=true;
		}else{
			result=super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
