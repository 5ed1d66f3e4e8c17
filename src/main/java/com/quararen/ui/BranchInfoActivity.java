/*
 * Shows a branch's web page with a share button. onCreate reads id, title and picture address from
 * the intent extras, sets up the title bar and the WebView, then posts a request for page
 * addresses. The reply reaches dataHand on the main thread, which parses it, reloads the settings
 * and loads pageUrl() plus ?id=. Subclasses change the layout and the page address through
 * layout() and pageUrl(), and sharing works only after that load has set url.
 */
package com.quararen.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.quararen.UIApplication;
import com.quararen.http.HttpEngine;
import com.quararen.http.HttpMsg;
import com.quararen.http.HttpTaskPool;
import com.quararen.http.request.RequestBuilder;
import com.quararen.http.request.RequestCommon;
import com.quararen.http.response.ResponseParse;
import com.lanrelio.sh.quararen.R;

/**
 * 分馆信息
 *
 */
public class BranchInfoActivity extends Activity {

	/**
	 * Protected so that subclasses can read settings in pageUrl().
	 */
	protected UIApplication app;

	private WebView web;

	/** 分馆ID */
	private int id;

	private String title;

	private String picUrl;

	/** 页面地址 */
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The layout comes from an overridable hook, so a subclass layout must still provide the
		// info_web, title_txt, btn_img and btn_txt views used below.
		setContentView(layout());

		app = (UIApplication) getApplication();

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			id = bundle.getInt("id");
			title = bundle.getString("title");
			picUrl = bundle.getString("picUrl");
		}

		initTitle();

		web = (WebView) findViewById(R.id.info_web);
		WebSettings webSettings = web.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(false);
		// Pages are always fetched fresh instead of from the WebView cache.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		web.setWebViewClient(new WebViewClient());

		sendGetShareUrlRequest();
	}

	protected int layout() {
		return R.layout.activity_branch_info;
	}

	/** 分馆页面地址 */
	protected String pageUrl() {
		return app.getSettingsModel().getBranch_share_url();
	}

	/**
	 * 初始化标题
	 */
	private void initTitle() {
		TextView title_txt = (TextView) findViewById(R.id.title_txt);
		title_txt.setText(title);

		ImageView btn_img = (ImageView) findViewById(R.id.btn_img);
		btn_img.setVisibility(View.VISIBLE);
		btn_img.setImageResource(R.drawable.icon_share);

		TextView btn_txt = (TextView) findViewById(R.id.btn_txt);
		btn_txt.setVisibility(View.GONE);
	}

	/**
	 * Created on the main thread, so replies from the HTTP engine run here, where views and toasts
	 * may be touched; what 1 carries the body under resp, and what 2 shows the communication
	 * failure message.
	 */
	private Handler dataHand = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				byte[] responseBody = msg.getData().getByteArray("resp");
				ResponseParse.getShareUrlResponseFromJson(responseBody, app);
				// The parse result is read from shared static fields, so this check relies on the
				// parse call just above.
				if (HttpMsg.response_code != 0) {
					Toast.makeText(BranchInfoActivity.this, HttpMsg.response_msg, Toast.LENGTH_SHORT).show();
				} else {
					// Settings are reloaded before pageUrl() reads them; for id 5 the loaded page
					// is that address followed by ?id=5.
					app.getSettingsModel().load();
					url = pageUrl() + "?id=" + id;
					web.loadUrl(url);
				}
			} else if (msg.what == 2) {
				Toast.makeText(BranchInfoActivity.this, getString(R.string.msg_communication_failed), Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * 发送获取页面地址请求
	 */
	private void sendGetShareUrlRequest() {
		RequestCommon req = new RequestCommon("android", "1_0");
		String serviceUrl = app.getSettingsModel().getService_Url();
		HttpEngine engine = new HttpEngine(serviceUrl, RequestBuilder.getShareUrlJson_Request(req), "POST", app);
		engine.setHttpListener(dataHand);
		HttpTaskPool.getInstance().submit(engine);
	}

	/**
	 * 单击事件
	 * 
	 * @param view
	 */
	public void btnClick(View view) {
		switch (view.getId()) {
		case R.id.btn_right:
			// url stays null until the address request succeeds, so tapping share before that does
			// nothing.
			if (url != null) {
				showShare(url);
			}
			break;
		case R.id.btn_back:
			back();
			break;
		}
	}

	// 分享
	private void showShare(String url) {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		oks.setTitle(title);
		oks.setTitleUrl(url);
		// The share text is the title with the page address appended directly, with no separator.
		oks.setText(title + url);
		oks.setImageUrl(picUrl);
		oks.setUrl(url);
		oks.setComment("");
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(url);
		oks.show(this);
	}

	/**
	 * 返回上一页
	 */
	private void back() {
		// Both the back button and the back key end here with RESULT_CANCELED.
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
