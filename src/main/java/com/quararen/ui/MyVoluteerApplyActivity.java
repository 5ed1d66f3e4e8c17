/*
 * Shows a paged list of the user's volunteer applications, loaded ten at a time as the user
 * scrolls to the bottom. sendGetMyVoluteerApplyRequest submits a POST for the current pageIndex to
 * the shared task pool. mHandler receives each result, appends any non-empty page to dataList and
 * then updates the list. refreshFlag marks a request started by scrolling: the first response
 * binds the adapter and listeners through initActivity, and later ones only notify the adapter
 * through refreshActivity.
 */
package com.quararen.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quararen.UIApplication;
import com.quararen.adapter.VoluteerApplyAdapter;
import com.quararen.http.HttpEngine;
import com.quararen.http.HttpMsg;
import com.quararen.http.HttpTaskPool;
import com.quararen.http.request.RequestBuilder;
import com.quararen.http.request.RequestCommon;
import com.quararen.http.response.LoginService;
import com.quararen.http.response.ResponseParse;
import com.quararen.model.VoluteerModel;
import com.lanrelio.sh.quararen.R;

import java.util.ArrayList;
import java.util.List;

public class MyVoluteerApplyActivity extends Activity {
	private UIApplication app;
	private TextView nodata_msg;
	private ListView apply_listview;
	private List<VoluteerModel> dataList;
	private VoluteerApplyAdapter adapter;
	/**
	 * Page number sent with each request; it starts at 1 and advances only after a non-empty page
	 * arrives.
	 */
	private int pageSize = 10;
	private int pageIndex = 1;
	/**
	 * True only when the last page came back full, which means another page may exist.
	 */
	private boolean downloadMoreFlag = false;
	/**
	 * Set while a scroll-triggered request is in flight, so that a second bottom scroll cannot
	 * start an overlapping request.
	 */
	private boolean refreshFlag = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_voluteer_apply);
		app = (UIApplication) getApplication();
		TextView title_txt = (TextView) findViewById(R.id.title_txt);
		title_txt.setText(R.string.my_text8);
		((LinearLayout) findViewById(R.id.btn_right)).setVisibility(View.INVISIBLE);
		apply_listview = (ListView) findViewById(R.id.apply_listview);
		dataList = new ArrayList<VoluteerModel>();
		// The adapter shares dataList, so rows appended to the list are what the adapter shows
		// after a notify.
		adapter = new VoluteerApplyAdapter(MyVoluteerApplyActivity.this, R.layout.item_my_voluteer_apply, dataList);
		nodata_msg=(TextView) findViewById(R.id.nodata_msg);
		// The ListView gets no adapter until the first response reaches initActivity.
		sendGetMyVoluteerApplyRequest();
	}
	
	@SuppressWarnings("unchecked")
	private void sendGetMyVoluteerApplyRequest() {
		RequestCommon requestCommon = new RequestCommon("android", "1_0");
		String serviceUrl = app.getSettingsModel().getService_Url();
		HttpEngine httpEngine = new HttpEngine(serviceUrl, RequestBuilder
				.getMyVoluteerApplyJson_Request(requestCommon, pageSize, pageIndex), "POST", app);
		httpEngine.setHttpListener(mHandler);
		HttpTaskPool.getInstance().submit(httpEngine);
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// what 1 carries the response body under "resp" and what 2 signals a communication
			// failure; any other value still falls through to the UI update below.
			if (msg.what == 1) {
				List<VoluteerModel> tempList = ResponseParse
						.getMyVoluteerApplyResponseFromJson(msg.getData()
								.getByteArray("resp"));
				// A timeout or lockout handled by LoginService skips the UI update, but
				// refreshFlag is cleared so a later scroll can request again.
				if (LoginService.handleTimeoutandLockout(app,MyVoluteerApplyActivity.this,
                        HttpMsg.response_code, HttpMsg.response_msg)) {
                    refreshFlag = false;
                    return;
                }
				if (tempList != null && HttpMsg.response_code == 0) {
					if (tempList.size() > 0) {
						pageIndex++;
						// Example: 10 rows make pageIndex 2 and allow more paging, while 7 rows
						// end paging.
						if (tempList.size() < pageSize) {
							downloadMoreFlag = false;
						} else {
							downloadMoreFlag = true;
						}
						dataList.addAll(tempList);
					}
				} else {
					// A null parse with code 0 shows no message and leaves the list as it is.
					if (HttpMsg.response_code != 0) {
						Toast.makeText(MyVoluteerApplyActivity.this,
								HttpMsg.response_msg, Toast.LENGTH_SHORT).show();
					}
				}
			} else if (msg.what == 2) {
				Toast.makeText(MyVoluteerApplyActivity.this,
						getString(R.string.msg_communication_failed),
						Toast.LENGTH_SHORT).show();
			}
			if (refreshFlag) {
				refreshActivity();
			} else {
				initActivity();
			}
		}
	};

	private void initActivity() {
		// An empty first page shows nodata_msg in place of the list.
		if (dataList != null && dataList.size() > 0) {
			apply_listview.setVisibility(View.VISIBLE);
			nodata_msg.setVisibility(View.GONE);
		} else {
			apply_listview.setVisibility(View.GONE);
			nodata_msg.setVisibility(View.VISIBLE);
		}
		apply_listview.setAdapter(adapter);
		apply_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					// 判断是否滚动到最底部
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						// Paging starts only after a full page and never while a previous page is
						// still pending.
						if (downloadMoreFlag && !refreshFlag) {
							refreshFlag = true;
							sendGetMyVoluteerApplyRequest();
						}
					}
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		apply_listview.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The model is read from the row view's tag, not from dataList by position.
				VoluteerModel obj = (VoluteerModel) view.getTag();
				Intent intent = new Intent(MyVoluteerApplyActivity.this,
						VoluteerApplyDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("apply", obj);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

	}

	private void refreshActivity() {
		adapter.notifyDataSetChanged();
		// Clearing the flag here lets the next bottom scroll fetch the following page.
		refreshFlag = false;
	}

	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			back();
			break;
		}
	}

	private void back() {
		// Both the back button and the hardware back key end here with a cancelled result.
		this.setResult(Activity.RESULT_CANCELED);
		finish();
	}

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
