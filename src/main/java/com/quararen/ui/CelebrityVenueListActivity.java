package com.quararen.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.quararen.UIApplication;
import com.quararen.http.HttpEngine;
import com.quararen.http.HttpMsg;
import com.quararen.http.HttpTaskPool;
import com.quararen.http.request.RequestBuilder;
import com.quararen.http.request.RequestCommon;
import com.quararen.http.response.ResponseParse;
import com.quararen.view.ClearEditText;
import com.lanrelio.sh.quararen.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 名家场馆列表
 *
 */
@SuppressWarnings("deprecation")
public class CelebrityVenueListActivity extends Activity {

	/**
	 * Receives both the initial list load from dataHand and every later search load.
	 */
	private WebView lv_venue;

	private UIApplication app;
	
	private String searchKey = ""; // 搜索的关键字（URL 编码后）
	/**
	 * Last built list address; rebuilt on each search and once when the share-settings reply
	 * succeeds.
	 */
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_celebrity_venuelist);
		app = (UIApplication) getApplication();

		initView();
		// Sent once per creation; the WebView is configured and loaded only from a successful
		// reply to this request.
		sendGetShareUrlRequest();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		final ClearEditText search_txt = (ClearEditText) findViewById(R.id.search_txt);
		search_txt.setHint(R.string.hint_input_celebrity_venues);
		search_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Accepts the search action and IME_NULL (the plain Enter key). Returning true for
				// either consumes the event, even when no load happens.
				if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
					// Soft-keyboard actions arrive with a null event; a hardware Enter arrives as
					// down then up, so only ACTION_DOWN triggers a load.
					if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
						String key = search_txt.getText().toString().trim();
						if (key != null) {
							try {
								// Encoding keeps spaces and non-ASCII text valid in the query,
								// e.g. "a b" becomes "a+b".
								searchKey = URLEncoder.encode(key, "UTF-8");
							} catch (UnsupportedEncodingException e) {
							}
							url = app.getSettingsModel().getAnchor_list_url() + "?name=" + searchKey + "&regionId=" + app.getUserModel().regionId;
							// A search made before the first reply loads into a WebView whose
							// settings and client are still the defaults, because initActivity has
							// not run yet.
							lv_venue.loadUrl(url);
						}
					}
					return true;
				}
				return false;
			}
		});

		lv_venue = (WebView) findViewById(R.id.lv_venue);
	}

	/**
	 * Message 1 carries the response body under "resp"; message 2 means the request failed.
	 */
	private Handler dataHand = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				byte[] responseBody = msg.getData().getByteArray("resp");
				ResponseParse.getShareUrlResponseFromJson(responseBody, app);
				// The status is read from the shared HttpMsg fields only after the parse call has
				// run on this body.
				if (HttpMsg.response_code != 0) {
					Toast.makeText(CelebrityVenueListActivity.this, HttpMsg.response_msg, Toast.LENGTH_SHORT).show();
				} else {
					// Both models are reloaded before the address is built, so the list address
					// and regionId reflect what was just stored.
					app.getSettingsModel().load();
					app.getUserModel().load();
					// With no search yet, searchKey is "", giving an address ending in
					// "?name=&regionId=" followed by the region.
					url = app.getSettingsModel().getAnchor_list_url() + "?name=" + searchKey + "&regionId=" + app.getUserModel().regionId;
					initActivity();
				}
			} else if (msg.what == 2) {
				Toast.makeText(CelebrityVenueListActivity.this, getString(R.string.msg_communication_failed), Toast.LENGTH_SHORT).show();
			}
		}

	};

	/**
	 * 发送请求
	 */
	private void sendGetShareUrlRequest() {
		RequestCommon req = new RequestCommon("android", "1_0");
		String url = app.getSettingsModel().getService_Url();
		// Posts to the service address; the reply goes to dataHand on the main thread.
		HttpEngine engine = new HttpEngine(url, RequestBuilder.getShareUrlJson_Request(req), "POST", app);
		engine.setHttpListener(dataHand);
		HttpTaskPool.getInstance().submit(engine);
	}

	/**
	 * 初始化活动
	 */
	private void initActivity() {				
		WebSettings webSettings = lv_venue.getSettings();  
        webSettings.setJavaScriptEnabled(true);  
        webSettings.setAllowFileAccess(true);  
        webSettings.setBuiltInZoomControls(false);
        // No cache, so every load, including each search, fetches the page fresh.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        lv_venue.setWebViewClient(new WebViewClient() {
        	
        	private boolean isSuccess = true;
        	
        	@Override
        	public void onPageFinished(WebView view, final String url) {
        		super.onPageFinished(view, url);
        	}
        	
        	@Override  
        	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {  
        		super.onReceivedError(view, errorCode, description, failingUrl);
        		isSuccess = false;
        	}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 链接格式为 xxx://场馆id#关注数，其他链接照常打开
				if (!url.matches("\\w+://\\d+#\\d+")) {
					return false;
				}
				String id = url.split("//")[1].split("#")[0];
				String attention = url.split("//")[1].split("#")[1];
				Intent intent = new Intent(CelebrityVenueListActivity.this, VenueDetailActivity.class);
				intent.putExtra("id", Integer.parseInt(id));
				intent.putExtra("attentionNum", Integer.parseInt(attention));
				intent.putExtra("venueName", "");
				// Opens the detail screen with request code 2003, passing the parsed id and count
				// and an empty venue name.
				startActivityForResult(intent, 2003);
				return true;
			}
        });
        
        lv_venue.loadUrl(url); 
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
		// Both the back button and the back key go through here, so the caller always gets
		// RESULT_CANCELED.
		setResult(RESULT_CANCELED);
		finish();
	};

	/**
	 * 拦截返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			back();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
