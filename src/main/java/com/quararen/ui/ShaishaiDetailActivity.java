/*
 * Detail screen that shows one image with its text and name, taken from the launching intent's
 * "img", "content" and "name" extras. initView loads the image with Glide, falling back to
 * unlogined_bg if loading fails, then fills both text views.
 */
package com.quararen.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanrelio.sh.quararen.R;

public class ShaishaiDetailActivity extends Activity {
	
	private String imgUrl;
	private ImageView img;
	private String content;
	private TextView content_txt;
	private String name;
	private TextView name_txt;
	private int score;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_shaishai_detail);
		content = getIntent().getStringExtra("content");
		name = getIntent().getStringExtra("name");
		imgUrl = getIntent().getStringExtra("img");
		initView();
	}
	
	private void initView() {
		img = (ImageView) findViewById(R.id.img);
		Glide.with(this)
				.load(imgUrl)
				.error(R.drawable.unlogined_bg)
				.into(img);
		content_txt = (TextView) findViewById(R.id.content_txt);
		content_txt.setText(content);
		name_txt = (TextView) findViewById(R.id.name_txt);
		name_txt.setText(name);
	}
	
	/**
	 * Only the lnl_details view closes the screen, returning RESULT_CANCELED; clicks on other ids
	 * are ignored.
	 */
	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.lnl_details:
			setResult(Activity.RESULT_CANCELED);
    		finish();
			break;
		default:
			break;
		}
	}
}
