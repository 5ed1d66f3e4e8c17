/*
 * Opens the address passed as the url extra in a WebView with JavaScript on and caching off, and
 * shows each page title the WebView reports in the title bar. The back button and the back key
 * both close the screen with RESULT_CANCELED.
 */
package com.quararen.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lanrelio.sh.quararen.R;

/**
 * 网页
 *
 */
public class WebActivity extends Activity {

	private WebView web;

	private TextView title_txt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_web);

		// Stays empty when no extras are passed; if extras exist without url, getString gives null
		// instead.
		String url = "";
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			url = bundle.getString("url");
		}

		title_txt = (TextView) findViewById(R.id.title_txt);

		web = (WebView) findViewById(R.id.web);
		WebSettings webSettings = web.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// another app.
		web.setWebViewClient(new WebViewClient());
		web.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				// Called for each page that loads, so the title follows navigation within the
				// view.
				super.onReceivedTitle(view, title);
				// 标题为网页标题
				title_txt.setText(title);
			}
		});
		web.loadUrl(url);
	}

	/**
	 * 单击事件
	 * 
	 * @param view
	 */
	public void btnClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			back();
			break;
		}
	}

	/**
	 * 返回上一页
	 */
	private void back() {
		setResult(RESULT_CANCELED);
		finish();
	}

	/**
	 * 拦截返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
