/*
 * Shows the outcome of a venue booking, using the "venue", "bookingCode" and "date" intent extras
 * read in onCreate. initView then copies the booking code, venue name, date and venue address into
 * the layout's text views. The header back button and the hardware back key both finish the
 * screen, while the more button opens MyBookedVenueActivity on top of it.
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

import com.quararen.model.VenueModel;
import com.lanrelio.sh.quararen.R;

public class ReserveResultActivity extends Activity{

	private VenueModel venue;
	private String bookingCode;
	private String date;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.activity_reserve_activity_result);
	    // The venue extra must be present, since initView reads its name and address; missing
	    // string extras leave those fields null.
	    venue=(VenueModel)getIntent().getSerializableExtra("venue");
	    bookingCode=getIntent().getStringExtra("bookingCode");
	    date=getIntent().getStringExtra("date");
		TextView title = (TextView) findViewById(R.id.title_txt);
		title.setText(R.string.btn_bespeak_visit);
		LinearLayout btn_right=(LinearLayout)findViewById(R.id.btn_right);
		btn_right.setVisibility(View.INVISIBLE);
		initView();
	}

	private void initView() {
		TextView code_txt=(TextView)findViewById(R.id.code_txt);
		code_txt.setText(bookingCode);
		TextView activity_title=(TextView)findViewById(R.id.activity_title);
		activity_title.setText(venue.getName());
		TextView activity_time=(TextView)findViewById(R.id.activity_time);
		activity_time.setText(date);
		TextView activity_address=(TextView)findViewById(R.id.activity_address);
		activity_address.setText(venue.getAddress());
	}
	
	public void btnClick(View v)
	{
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_more:
			// This screen is not finished here, so leaving the booked-venue list returns to it.
			Intent intent=new Intent(this,MyBookedVenueActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 按下回退键回退
	 */
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result=false;
		if(KeyEvent.KEYCODE_BACK==keyCode)
		{
			// Returns true so the back key event is consumed after finishing.
			finish();
			result=true;
		}else{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
