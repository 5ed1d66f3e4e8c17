/*
 * Shows one booked venue, passed as a serialized VenueModel under "venue": its picture, name,
 * booking time, address and booking code, plus a QR image generated from the booking code. The
 * same bitmap is placed in both the small code image and a full-size overlay, which btnClick opens
 * by tapping the small code and closes by tapping the overlay.
 */
package com.quararen.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.zxing.WriterException;
import com.quararen.model.VenueModel;
import com.quararen.utils.BitmapUtil;
import com.lanrelio.sh.quararen.R;

public class BookedVenueDetailsActivity extends Activity {

	private VenueModel venue;

	private ImageView code_img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_booked_venue_detail);

		// initActivity reads venue without a null check, so the intent must carry this extra.
		venue = (VenueModel) getIntent().getSerializableExtra("venue");

		TextView title_txt = (TextView) findViewById(R.id.title_txt);
		title_txt.setText(R.string.title_booked_details);

		LinearLayout btn_right = (LinearLayout) findViewById(R.id.btn_right);
		btn_right.setVisibility(View.INVISIBLE);

		initActivity();
	}

	private void initActivity() {

		ImageView venue_img = (ImageView) findViewById(R.id.venue_img);
		String url = venue.getVenuespic();

		// If the picture fails to load, the fallback drawable is shown instead.
		Glide.with(this).load(url).error(R.drawable.unlogined_bg).into(venue_img);

		TextView venue_name = (TextView) findViewById(R.id.venue_name);
		venue_name.setText(venue.getName());

		TextView booked_time = (TextView) findViewById(R.id.booked_time);
		booked_time.setText(getResources().getString(
				R.string.lab_booked_time) + venue.getBooktime());

		TextView venue_address = (TextView) findViewById(R.id.venue_address);
		venue_address.setText(getResources().getString(
				R.string.lab_activity_address) + venue.getAddress());

		TextView book_code = (TextView) findViewById(R.id.book_code);
		book_code.setText(venue.getBookingcode());

		code_img = (ImageView) findViewById(R.id.code_img);

		lnl_big_img = (FrameLayout) findViewById(R.id.lnl_big_img);
		lnl_big_img.setVisibility(View.GONE);

		big_code_img = (ImageView) findViewById(R.id.big_code_img);

		// Must run after code_img and big_code_img are looked up, since create2QR writes the
		// bitmap into both.
		create2QR(venue.getBookingcode());
	}

	private FrameLayout lnl_big_img;
	private ImageView big_code_img;

	/**
	 * On an encoding error or a null bitmap, both image views keep their layout content.
	 */
	private void create2QR(String code) {

		try {
			Bitmap bmp = BitmapUtil.createQRCode(code);

			if (bmp != null) {
				code_img.setImageBitmap(bmp);
				big_code_img.setImageBitmap(bmp);
			}

		} catch (WriterException e) {

			e.printStackTrace();
		}
	}

	/**
	 * A tap on the small code opens the overlay, a tap on the overlay closes it, and back leaves
	 * with RESULT_CANCELED.
	 */
	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.code_img:
			if (lnl_big_img.getVisibility() == View.GONE) {
				lnl_big_img.setVisibility(View.VISIBLE);
			}
			break;

		case R.id.lnl_big_img:

			if (lnl_big_img.getVisibility() == View.VISIBLE) {
				lnl_big_img.setVisibility(View.GONE);

			}
			break;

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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			back();
			result = true;
		}else{
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}
}
