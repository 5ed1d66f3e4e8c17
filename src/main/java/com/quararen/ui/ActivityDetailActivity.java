/*
 * Shows one activity's details, loaded from the server. onCreate posts requests through
 * HttpTaskPool for the activity info, its label list and, if none is cached, the share URL. Each
 * HttpEngine reports to its own Handler with what 1 and the body under "resp", or what 2 on a
 * communication failure. Each handler parses the body first and then reads HttpMsg.response_code
 * and response_msg for the outcome. The info response fills the text fields and builds a picture
 * pager with dots, which a scheduled executor advances every 4 seconds through a main-thread
 * handler. Label taps and the attention button post further requests whose handlers reload the
 * labels or toggle the attention count.
 */
package com.quararen.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bumptech.glide.Glide;
import com.quararen.UIApplication;
import com.quararen.adapter.ActivityLableAdapter;
import com.quararen.adapter.HomePageAdvAdapter;
import com.quararen.http.HttpEngine;
import com.quararen.http.HttpMsg;
import com.quararen.http.HttpTaskPool;
import com.quararen.http.request.RequestBuilder;
import com.quararen.http.request.RequestCode;
import com.quararen.http.request.RequestCommon;
import com.quararen.http.response.LoginService;
import com.quararen.http.response.ResponseParse;
import com.quararen.model.ActivityLableModel;
import com.quararen.model.ActivityModel;
import com.quararen.view.IGridView;
import com.lanrelio.sh.quararen.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ActivityDetailActivity extends Activity {
	private UIApplication app;

	/**
	 * Taken from the launching intent's "id" extra and sent with every request; stays 0 when the
	 * intent has no extras.
	 */
	private int id;
	/**
	 * Null until the info response parses. btnClick checks it, and the attention request it guards
	 * is the only way dataHandler4 runs.
	 */
	private ActivityModel activity;
	private List<ActivityLableModel> lableList;

	/**
	 * Found in initActivity and rewritten by dataHandler4 after each successful attention toggle.
	 */
	private TextView admiration_count_txt;

	/**
	 * Handles the activity info response. With code 0 but a null parse result, nothing is shown
	 * and no toast appears.
	 */
	private Handler dataHand = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				activity = ResponseParse
						.getActivityInfoResponseFromJson(msg.getData()
								.getByteArray("resp"));
				if (HttpMsg.response_code == 0) {
					if (activity != null) {
						initActivity();
					}
				} else {
					Toast.makeText(ActivityDetailActivity.this,
							HttpMsg.response_msg, Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == 2) {
				Toast.makeText(ActivityDetailActivity.this,
						getString(R.string.msg_communication_failed),
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * Handles the label list. When handleTimeoutandLockout returns true it has dealt with the
	 * response code, and this handler does nothing more.
	 */
	private Handler dataHandler2 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				lableList = ResponseParse
						.getActivityLableListResponseFromJson(msg
								.getData().getByteArray("resp"));
				if (!LoginService.handleTimeoutandLockout(app,
						ActivityDetailActivity.this, HttpMsg.response_code,
						HttpMsg.response_msg)) {
					if (HttpMsg.response_code == 0) {
						initActivityLable();
					} else {
						Toast.makeText(ActivityDetailActivity.this,
								HttpMsg.response_msg, Toast.LENGTH_SHORT)
								.show();
					}
				}
			} else if (msg.what == 2) {
				Toast.makeText(ActivityDetailActivity.this,
						getString(R.string.msg_communication_failed),
						Toast.LENGTH_SHORT).show();
			}
		}
	};
	/**
	 * Handles the add-label result. It toasts only on failure but reloads the label list either
	 * way, so the grid shows the server's current selection.
	 */
	private Handler dataHandler3 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				boolean result = ResponseParse
						.getResultResponseFromJson(msg.getData()
								.getByteArray("resp"));
				if (!LoginService.handleTimeoutandLockout(app,
						ActivityDetailActivity.this, HttpMsg.response_code,
						HttpMsg.response_msg)) {
					if (!result) {
						Toast.makeText(ActivityDetailActivity.this,
								HttpMsg.response_msg, Toast.LENGTH_SHORT)
								.show();
					}
					sendGetActivityLabelRequest();
				}
			} else if (msg.what == 2) {
				Toast.makeText(ActivityDetailActivity.this,
						getString(R.string.msg_communication_failed),
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * Toggles attention locally only when the server accepts. For example, isAttentioned 2 with
	 * count 5 becomes 0 with count 4, and any other state becomes 2 with the count plus one. The
	 * server message is toasted on success and on failure.
	 */
	private Handler dataHandler4 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				boolean result = ResponseParse
						.getResultResponseFromJson(msg.getData()
								.getByteArray("resp"));
				if (!LoginService.handleTimeoutandLockout(app,
						ActivityDetailActivity.this, HttpMsg.response_code,
						HttpMsg.response_msg)) {
					if (result) {
						if (activity.getIsAttentioned() == 2) {
							activity.setIsAttentioned(0);
							activity.setAttentionnum(activity.getAttentionnum()-1);
						} else {
							activity.setIsAttentioned(2);
							activity.setAttentionnum(activity.getAttentionnum()+1);
						}
						admiration_count_txt.setText(String.valueOf(activity
								.getAttentionnum()));
					}
					Toast.makeText(ActivityDetailActivity.this,
							HttpMsg.response_msg, Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == 2) {
				Toast.makeText(ActivityDetailActivity.this,
						getString(R.string.msg_communication_failed),
						Toast.LENGTH_SHORT).show();
			}
		}
	};
	private ViewPager activity_viewpage;
	private List<View> views;
	private ImageView[] dots;
	/**
	 * Index of the shown picture, shared by the page listener and the auto-scroll handler.
	 */
	private int picCurrentItem;
	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * Created on the UI thread, so the page change runs there. With 3 pictures at index 2, (2 + 1)
	 * % 3 gives 0, wrapping to the first.
	 */
	private Handler myTaskHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			picCurrentItem = (picCurrentItem + 1) % activity.getFirstpics().size();
			activity_viewpage.setCurrentItem(picCurrentItem);
		}
	};
	/**
	 * Runs on the executor thread and only posts a message, leaving the pager change to
	 * myTaskHandler on the UI thread.
	 */
	private class ScrollTask implements Runnable {

		@Override
		public void run() {
			synchronized (activity_viewpage) {
				myTaskHandler.obtainMessage().sendToTarget();
			}
		}
	}

	/**
	 * Handles the share URL response. The parser is given app, and on success the URL is re-read
	 * from the reloaded settings rather than taken from the response.
	 */
	private Handler dataHand2 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				ResponseParse.getShareUrlResponseFromJson(
						msg.getData().getByteArray("resp"), app);
				if (HttpMsg.response_code == 0) {
					app.getSettingsModel().load();
					shareUrl = app.getSettingsModel().getActivity_share_url();
				} else {
					Toast.makeText(ActivityDetailActivity.this,
							HttpMsg.response_msg, Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == 2) {
				Toast.makeText(ActivityDetailActivity.this,
						getString(R.string.msg_communication_failed),
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * Null or empty makes the share button do nothing.
	 */
	private String shareUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_activity_details);

		app = (UIApplication) this.getApplication();

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			id = bundle.getInt("id");
		}

		initTitle();

		// The info and label requests go out together and may answer in either order; each handler
		// fills only its own views.
		sendGetActivityInfoRequest();

		sendGetActivityLabelRequest();

		// A cached share URL from settings avoids the request; only a null or empty one triggers
		// it.
		app.getSettingsModel().load();
		shareUrl = app.getSettingsModel().getActivity_share_url();
		if (shareUrl == null || shareUrl.equals("")) {
			sendGetShareUrlRequest();
		}

	}

	private void initTitle() {
		TextView title_txt = (TextView) findViewById(R.id.title_txt);
		title_txt.setText(R.string.title_activity_details);

		ImageView btn_img = (ImageView) findViewById(R.id.btn_img);
		btn_img.setVisibility(View.VISIBLE);
		btn_img.setImageResource(R.drawable.icon_share);

		TextView btn_txt = (TextView) findViewById(R.id.btn_txt);
		btn_txt.setVisibility(View.GONE);
	}

	private void sendGetActivityInfoRequest() {
		RequestCommon requestCommon = new RequestCommon("android", "1_0");
		String urlStr = app.getSettingsModel().getService_Url();
		HttpEngine httpEngine = new HttpEngine(urlStr,
				RequestBuilder.getActivityInfoJson_Request(requestCommon, id),
				"POST", app);
		httpEngine.setHttpListener(dataHand);
		HttpTaskPool.getInstance().submit(httpEngine);
	}

	/**
	 * Called only with a non-null activity. Each line gets a label string prefix, for example the
	 * price label followed by getPricedesc().
	 */
	private void initActivity() {
		initViewPager();

		TextView activity_title = (TextView) findViewById(R.id.activity_title);
		activity_title.setText(activity.getTitle());

		TextView activity_price_txt = (TextView) findViewById(R.id.activity_price_txt);
		activity_price_txt.setText(getString(R.string.lab_price_desc)
				+ activity.getPricedesc());

		TextView activity_time_txt = (TextView) findViewById(R.id.activity_time_txt);
		activity_time_txt.setText(getString(R.string.lab_time_desc)
				+ activity.getTimedesc());

		TextView activity_address_txt = (TextView) findViewById(R.id.activity_address_txt);
		activity_address_txt.setText(getString(R.string.lab_activity_address)
				+ activity.getAddress());

		TextView activity_tel_txt = (TextView) findViewById(R.id.activity_tel_txt);
		activity_tel_txt.setText(getString(R.string.lab_tel)
				+ activity.getTel());

		TextView activity_desc_txt = (TextView) findViewById(R.id.activity_desc_txt);
		activity_desc_txt.setText(activity.getDescr());

		admiration_count_txt = (TextView) findViewById(R.id.admiration_count_txt);
		admiration_count_txt.setText(String.valueOf(activity.getAttentionnum()));

		TextView browse_count_txt = (TextView) findViewById(R.id.browse_count_txt);
		browse_count_txt.setText(String.valueOf(activity.getViewnum()));
	}

	private void initViewPager() {
		// With no pictures there is no pager setup, no dots and no executor, which is why
		// onDestroy checks the executor for null.
		if (activity.getFirstpics() == null || activity.getFirstpics().isEmpty()) {
			return;
		}
		activity_viewpage = (ViewPager) findViewById(R.id.activity_viewpage);
		views = new ArrayList<View>();

		for (int i = 0; i < activity.getFirstpics().size(); i++) {
			String picUrl = activity.getFirstpics().get(i);

			// Each page is made square at the pager's width; getWidth reports the laid-out width,
			// which is 0 before the first layout pass.
			int wid = activity_viewpage.getWidth();

			LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(wid, wid);

			ImageView iv = new ImageView(this);

			iv.setLayoutParams(mParams);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			Glide.with(this).load(picUrl).error(R.drawable.unlogined_bg)
					.into(iv);
			iv.setClickable(true);
			
			views.add(iv);
		}

		HomePageAdvAdapter vpAdapter = new HomePageAdvAdapter(views);
		activity_viewpage.setAdapter(vpAdapter);
		// Passing true makes page changes update picCurrentItem and the dots.
		activity_viewpage.setOnPageChangeListener(new myPageChangeListener(
				true));
		// Starts at picCurrentItem, which is 0 on first load.
		activity_viewpage.setCurrentItem(picCurrentItem);

		initDots();
		setCurDot(activity_viewpage.getCurrentItem(), dots);

		// The first scroll comes 4 seconds after setup, then every 4 seconds at a fixed rate.
		scheduledExecutorService = Executors
				.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 4, 4,
				TimeUnit.SECONDS);
	}

	private void sendGetActivityLabelRequest() {
		RequestCommon requestCommon = new RequestCommon("android", "1_0");
		String urlStr = app.getSettingsModel().getService_Url();
		HttpEngine httpEngine = new HttpEngine(urlStr,
				RequestBuilder.getActivityDetailsJson_Request(requestCommon,
						RequestCode.GET_ACTIVITY_LABLE, id), "POST", app);
		httpEngine.setHttpListener(dataHandler2);
		HttpTaskPool.getInstance().submit(httpEngine);
	}

	/**
	 * Shows the grid only when labels exist. Tapping an unselected label sends an add request if
	 * logged in; otherwise handleTimeoutandLockout is called with code -100 and an empty message.
	 * Taps on selected labels do nothing.
	 */
	private void initActivityLable() {
		IGridView impression_list = (IGridView) findViewById(R.id.critique_list);
		impression_list.setSelector(new ColorDrawable(Color.TRANSPARENT));

		if (lableList != null && lableList.size() > 0) {
			impression_list.setVisibility(View.VISIBLE);

			ActivityLableAdapter adapter = new ActivityLableAdapter(this,
					R.layout.item_activity_lable, lableList);
			impression_list.setAdapter(adapter);

			impression_list
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// The tapped label's model comes from the row view's tag, not from
							// lableList by position.
							ActivityLableModel obj = (ActivityLableModel) view
									.getTag();
							if (!obj.isSelected()) {
								if (app.getSettingsModel().loginStatus) {
									sendAddActivityLableRequest(obj.getTid());
								} else {
									LoginService.handleTimeoutandLockout(app,
											ActivityDetailActivity.this, -100,
											"");
								}
							}
						}
					});
		} else {
			impression_list.setVisibility(View.GONE);
		}
	}

	private void sendAddActivityLableRequest(int tagId) {
		RequestCommon requestCommon = new RequestCommon("android", "1_0");
		String urlStr = app.getSettingsModel().getService_Url();
		HttpEngine httpEngine = new HttpEngine(urlStr,
				RequestBuilder.getAddActivityLableJson_Request(requestCommon,
						id, tagId), "POST", app);
		httpEngine.setHttpListener(dataHandler3);
		HttpTaskPool.getInstance().submit(httpEngine);
	}

	/**
	 * Clears the container first so that repeated calls do not stack dots, then adds one dot per
	 * picture, tagged with its index.
	 */
	private void initDots() {
		LinearLayout ll = (LinearLayout) findViewById(R.id.ll);
		ll.setVisibility(View.VISIBLE);
		ll.removeAllViews();
		LayoutInflater lif = LayoutInflater.from(this);
		dots = new ImageView[activity.getFirstpics().size()];
		for (int i = 0; i < activity.getFirstpics().size(); i++) {

			ImageView dot_iv = (ImageView) lif.inflate( R.layout.item_banner_dot, null);

			dots[i] = dot_iv;

			dots[i].setTag(i);

			ll.addView(dot_iv);
		}

	}

	/**
	 * Marks the current dot by disabling it and enables all the others. With 3 dots and position
	 * 1, dot 1 is disabled and dots 0 and 2 are enabled. position must be below dots.length.
	 */
	private void setCurDot(int position, ImageView[] dots) {
		dots[position].setEnabled(false);

		for (int i = 0; i < dots.length; i++) {
			if (i != position) {
				dots[i].setEnabled(true);
			}
		}
	}

	/**
	 * With isAdv false, page selections would be ignored; this screen always passes true.
	 */
	class myPageChangeListener implements ViewPager.OnPageChangeListener {
		private boolean isAdv = true;

		public myPageChangeListener() {
		}

		public myPageChangeListener(boolean isAdv) {
			this.isAdv = isAdv;
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			if (isAdv) {
				picCurrentItem = position;
				setCurDot(position, dots);
			}
		}

	}

	/**
	 * Dispatches on the clicked view's id. The attention button needs a login and loaded data. An
	 * isAttentioned of 2 sends "0" to withdraw; any other value sends "1".
	 */
	public void btnClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			back();
			break;
		case R.id.btn_attention:
			if (app.getSettingsModel().loginStatus) {
				if (activity == null) {
					return;
				}
				if (activity.getIsAttentioned() == 2) {
					sendAttentionActivityRequest("0");
				} else {
					sendAttentionActivityRequest("1");
				}
			} else {
				LoginService.handleTimeoutandLockout(app,
						ActivityDetailActivity.this, -100, "");
			}
			break;
		case R.id.btn_right:
			if (activity == null || shareUrl == null || shareUrl.equals("")) {
				return;
			}
			// The link appends the activity id as a query, for example id 42 gives shareUrl +
			// "?id=42".
			showShare(shareUrl + "?id=" + id);
			break;
		default:
			break;
		}

	}

	private void sendAttentionActivityRequest(String attentionType) {
		RequestCommon requestCommon = new RequestCommon("android", "1_0");
		String urlStr = app.getSettingsModel().getService_Url();
		HttpEngine httpEngine = new HttpEngine(urlStr,
				RequestBuilder.getAttentionActivityJson_Request(requestCommon,
						id, attentionType), "POST", app);
		httpEngine.setHttpListener(dataHandler4);
		HttpTaskPool.getInstance().submit(httpEngine);
	}

	/**
	 * Initialises ShareSDK on every share. The text is the description with the URL appended
	 * directly, and the first picture is attached when any exist.
	 */
	private void showShare(String url) {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();

		oks.setTitle(activity.getTitle());
		oks.setTitleUrl(url);
		oks.setText(activity.getDescr() + url);
		if (activity.getFirstpics() != null && !activity.getFirstpics().isEmpty()) {
			oks.setImageUrl(activity.getFirstpics().get(0));
		}
		oks.setUrl(url);
		oks.setComment("");
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(url);

		oks.show(this);
	}

	private void sendGetShareUrlRequest() {
		RequestCommon requestCommon = new RequestCommon("android", "1_0");
		String urlStr = app.getSettingsModel().getService_Url();
		HttpEngine httpEngine = new HttpEngine(urlStr,
				RequestBuilder.getShareUrlJson_Request(requestCommon), "POST",
				app);
		httpEngine.setHttpListener(dataHand2);
		HttpTaskPool.getInstance().submit(httpEngine);
	}

	/**
	 * Reports RESULT_CANCELED to the caller however the screen is left.
	 */
	private void back() {
		setResult(Activity.RESULT_CANCELED);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through back() so that the result code matches the back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the auto-scroll executor, which exists only if a picture pager was built.
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdown();
		}
	}

}
