/*
 * Shows one cultural-museum news item and lets a logged-in user like it, unlike it, or share it.
 * The id, type, counts, title and picture URL come from the launching intent, and the counts are
 * shown before any request. A detail request fills model. Type 1 then opens the item's URL in an
 * external browser and closes this screen; other types load it into the WebView. The like and
 * share buttons do nothing until model is set. Each of the three requests reports to its own
 * handler.
 */
package com.quararen.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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
import com.quararen.http.response.LoginService;
import com.quararen.http.response.ResponseParse;
import com.quararen.model.CulturalMuseumInfoModel;
import com.lanrelio.sh.quararen.R;

/**
 * 文化馆资讯信息
 * 
 *
 */
@SuppressWarnings("deprecation")
public class CulturalMuseumInfoActivity extends Activity {

	private TextView admiration_count_txt;

	private TextView browse_count_txt;

	private WebView web;

	private UIApplication app;

	/**
	 * Sent with type in the detail request and in the like request.
	 */
	private int id;

	private int viewNum;

	/**
	 * Value 1 hands the page to an external browser; any other value shows it in the WebView.
	 */
	private int type;

	/**
	 * Null until the detail reply parses; click handling checks it before reading it.
	 */
	private CulturalMuseumInfoModel model;
	
	/**
	 * Starts from the intent value and is adjusted by one locally after each successful like or
	 * unlike.
	 */
	private int attentionNum; 
	
	private String title;
	
	private String picUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_cultural_museum_info);

		app = (UIApplication) getApplication();

		Bundle bundle = getIntent().getExtras();
		// Without extras, the ints stay 0 and title and picUrl stay null.
		if (bundle != null) {
			id = bundle.getInt("id");
			viewNum = bundle.getInt("viewNum");
			attentionNum = bundle.getInt("attentionNum");
			type = bundle.getInt("type");
			title = bundle.getString("title");
			picUrl = bundle.getString("picUrl");
		}
		
		initTitle();

		web = (WebView) findViewById(R.id.info_web);

		admiration_count_txt = (TextView) findViewById(R.id.admiration_count_txt);
		// Counts come from the intent, not from the detail reply.
		admiration_count_txt.setText(attentionNum + ""); // 赞数量

		browse_count_txt = (TextView) findViewById(R.id.browse_count_txt);
		browse_count_txt.setText(viewNum + ""); // 浏览量

		sendGetInfoRequest();
	}

	/**
	 * 初始化标题
	 */
	private void initTitle() {
		TextView title_txt = (TextView) findViewById(R.id.title_txt);
		title_txt.setText(R.string.title_cultural_museum_info);

		ImageView btn_img = (ImageView) findViewById(R.id.btn_img);
		btn_img.setVisibility(View.VISIBLE);
		btn_img.setImageResource(R.drawable.icon_share);

		TextView btn_txt = (TextView) findViewById(R.id.btn_txt);
		btn_txt.setVisibility(View.GONE);
	}

	/**
	 * Handles the detail reply: message 1 carries the body under "resp", and message 2 means
	 * failure.
	 */
	private Handler dataHand = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// 获取文化馆数据
				byte[] responseBody = msg.getData().getByteArray("resp");
				model = ResponseParse.getCMInfoResponseFromJson(responseBody);
				if (HttpMsg.response_code != 0) {
					Toast.makeText(CulturalMuseumInfoActivity.this, HttpMsg.response_msg, Toast.LENGTH_SHORT).show();
				} else {
					// A zero status with no parsed model leaves the page blank with no message.
					if (model != null) {
						initActivity();
					}
				}
			} else if (msg.what == 2) {
				Toast.makeText(CulturalMuseumInfoActivity.this, getString(R.string.msg_communication_failed), Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * 发送获取文化馆详细信息请求
	 */
	private void sendGetInfoRequest() {
		RequestCommon req = new RequestCommon("android", "1_0");
		String url = app.getSettingsModel().getService_Url();
		HttpEngine engine = new HttpEngine(url, RequestBuilder.getCMInfoJson_Request(req, id, type), "POST", app);
		engine.setHttpListener(dataHand);
		HttpTaskPool.getInstance().submit(engine);
	}

	/**
	 * 初始化活动
	 */
	private void initActivity() {
		if (type == 1) {
			// 跳转到外部浏览器
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			Uri content_url = Uri.parse(model.getUrl());
			intent.setData(content_url);
			startActivity(intent);
			// Finishing right after starting the browser means this screen never shows the WebView
			// for type 1.
			back();
		} else {
			// 显示WebView
			WebSettings webSettings = web.getSettings();
			// JavaScript is enabled and caching disabled, so each load fetches the page fresh.
			webSettings.setJavaScriptEnabled(true);
			webSettings.setAllowFileAccess(true);
			webSettings.setBuiltInZoomControls(false);
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			web.setWebViewClient(new WebViewClient() {
				
				@SuppressWarnings("unused")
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

			});
			web.loadUrl(model.getUrl());
		}
	}

	/**
	 * 单击事件
	 * 
	 * @param view
	 */
	public void btnClick(View view) {
		switch (view.getId()) {
		case R.id.btn_admiration:
			// 赞操作，需要判断是否为登录用户，非登录用户可以跳入登录界面进行登录
			if (app.getSettingsModel().loginStatus) {
				// Taps before the detail reply arrives are ignored.
				if (model == null) {
					return;
				}
				// 当前用户已登录，判断是否已经赞过，赞过变为不赞，没赞过就赞
				if (model.getAttentionType() == 1) {
					sendAddAdmirationRequest("0");
				} else {
					sendAddAdmirationRequest("1");
				}
			} else {
				// 当前用户未登录，跳入登录界面
				LoginService.handleTimeoutandLockout(app, this, -100, "");
			}
			break;
		case R.id.btn_right:
			if (model == null) {
				return;
			}
			// The share dialog is shown with the current page URL first. The share-settings
			// request sent after it does not change that dialog.
			showShare(model.getUrl());
			sendGetShareUrlRequest();
			break;
		case R.id.btn_back:
			back();
			break;
		}
	}

	/**
	 * 发送赞操作请求
	 */
	private void sendAddAdmirationRequest(String operatType) {
		RequestCommon req = new RequestCommon("android", "1_0");
		String url = app.getSettingsModel().getService_Url();
		// Sends id and the operation string; the reply goes to mHandler.
		HttpEngine engine = new HttpEngine(url, RequestBuilder.getCultureMuseumOptInJson_Request(req, id, operatType), "POST", app);
		engine.setHttpListener(mHandler);
		HttpTaskPool.getInstance().submit(engine);
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				byte[] resp = msg.getData().getByteArray("resp");
				boolean result = ResponseParse.getResultResponseFromJson(resp);
				// The toggle and the message run only when LoginService returns false for this
				// status.
				if (!LoginService.handleTimeoutandLockout(app, CulturalMuseumInfoActivity.this, HttpMsg.response_code, HttpMsg.response_msg)) {
					if (result) {
						// Example: attentionType 0 and count 5 becomes type 1 and count 6; a
						// second successful tap returns to 0 and 5.
						if (model.getAttentionType() == 1) {
							model.setAttentionType(0);
							attentionNum = attentionNum - 1;
						} else {
							model.setAttentionType(1);
							attentionNum = attentionNum + 1;
						}
						admiration_count_txt.setText(attentionNum + ""); // 赞数量
					}
					// The server message is shown whether or not result was true.
					Toast.makeText(CulturalMuseumInfoActivity.this, HttpMsg.response_msg, Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == 2) {
				Toast.makeText(CulturalMuseumInfoActivity.this, getString(R.string.msg_communication_failed), Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	/**
	 * Handles the share-settings reply; only errors are surfaced, and success shows nothing.
	 */
	private Handler dataHand2 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				byte[] responseBody = msg.getData().getByteArray("resp");
				ResponseParse.getShareUrlResponseFromJson(responseBody, app);
				if (HttpMsg.response_code != 0) {
					Toast.makeText(CulturalMuseumInfoActivity.this, HttpMsg.response_msg, Toast.LENGTH_SHORT).show();
				} 
			} else if (msg.what == 2) {
				Toast.makeText(CulturalMuseumInfoActivity.this, getString(R.string.msg_communication_failed), Toast.LENGTH_SHORT).show();
			}
		}

	};
	
	/**
	 * 发送请求
	 */
	private void sendGetShareUrlRequest() {
		RequestCommon req = new RequestCommon("android", "1_0");
		String url = app.getSettingsModel().getService_Url();
		HttpEngine engine = new HttpEngine(url, RequestBuilder.getShareUrlJson_Request(req), "POST", app);
		engine.setHttpListener(dataHand2);
		HttpTaskPool.getInstance().submit(engine);
	}


	// 分享
	private void showShare(String url) {
		// The SDK is initialised on every share before the dialog is built.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize(); 

		// title标题
		oks.setTitle(title);
		// titleUrl QQ和QQ空间跳转链接
		oks.setTitleUrl(model.getUrl());
		// text是分享文本，所有平台都需要这个字段
		oks.setText(title + url);
		// imageUrl是图片的网络路径
		oks.setImageUrl(picUrl);
		// url是分享链接
		oks.setUrl(url);
		// comment是我对这条分享的评论
		oks.setComment("");
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(model.getUrl());
		// 启动分享GUI
		oks.show(this);
	}

	/**
	 * 返回上一页
	 */
	private void back() {
		// Used by the back button, the back key, and after handing off to the browser.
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
