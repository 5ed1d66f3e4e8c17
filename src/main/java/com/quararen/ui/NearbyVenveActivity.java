/*
 * Shows a list of nearby venues fetched from the server and opens a detail screen when one is
 * tapped. onCreate sets up the views and submits a POST request to the shared task pool. The reply
 * arrives on dataHand, which parses it into dataList and then calls initActivity. initActivity
 * chooses between the list and the empty-message view and wires up the adapter and listeners.
 * btnClick on btn_back and the hardware back key both finish with RESULT_CANCELED.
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

import com.bumptech.glide.Glide;
import com.quararen.UIApplication;
import com.quararen.adapter.NearbyVenueAdapter;
import com.quararen.http.HttpEngine;
import com.quararen.http.HttpMsg;
import com.quararen.http.HttpTaskPool;
import com.quararen.http.request.RequestBuilder;
import com.quararen.http.request.RequestCommon;
import com.quararen.http.response.ResponseParse;
import com.quararen.model.VenueModel;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanrelio.sh.quararen.R;

import java.util.ArrayList;
import java.util.List;

public class NearbyVenveActivity extends Activity {
	private UIApplication app;
	private PullToRefreshListView lv_venue;
	private TextView  nodata_msg;
	private List<VenueModel> dataList;
	private NearbyVenueAdapter adapter;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_nearby_venue);
		app = (UIApplication) getApplication();
		initView();
		sendGetVenueListRequest();
	}

	private void initView() {
		TextView title_txt = (TextView) findViewById(R.id.title_txt);
		title_txt.setText(R.string.title_nearby_venue);
		((LinearLayout) findViewById(R.id.btn_right)).setVisibility(View.INVISIBLE);
		lv_venue = (PullToRefreshListView) findViewById(R.id.lv_venue);
		nodata_msg=(TextView) findViewById(R.id.nodata_msg);
	}

	@SuppressWarnings("unchecked")
	private void sendGetVenueListRequest() {
		// The user model is loaded before its regionId is read for the request body below.
		app.getUserModel().load();
		RequestCommon requestCommon = new RequestCommon("android", "1_0");
		String serviceUrl = app.getSettingsModel().getService_Url();
		// The body combines regionId with the coordinates held in the static HttpMsg fields.
		// Setting dataHand as the listener routes the result back through handleMessage.
		HttpEngine httpEngine = new HttpEngine(serviceUrl, RequestBuilder
				.getNearbyVenueListJson_Request(requestCommon,app.getUserModel().regionId,HttpMsg.lat,HttpMsg.lon), "POST", app);
		httpEngine.setHttpListener(dataHand);
		HttpTaskPool.getInstance().submit(httpEngine);
	}

	private Handler dataHand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A what of 1 carries the response bytes under "resp", and a what of 2 means the
			// request failed. Either way initActivity runs afterwards, so after a failure the
			// screen shows whatever dataList already holds, which is null on the first load.
			if (msg.what == 1) {
				dataList = ResponseParse
						.getNearbyVenueListResponseFromJson(msg.getData()
								.getByteArray("resp"));
				// A nonzero response code only adds a toast with the server message; the parsed
				// list is still shown.
				if (HttpMsg.response_code!=0) {
					Toast.makeText(NearbyVenveActivity.this,HttpMsg.response_msg,Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == 2) {
				Toast.makeText(NearbyVenveActivity.this,
						getString(R.string.msg_communication_failed),
						Toast.LENGTH_SHORT).show();
			}
			initActivity();
		}
	};
	
	private void initActivity() {
		// A null or empty list shows nodata_msg and is replaced by an empty ArrayList, so the
		// adapter below never receives null.
		if (dataList != null && dataList.size() > 0) {
			lv_venue.setVisibility(View.VISIBLE);
			nodata_msg.setVisibility(View.GONE);
		} else {
			lv_venue.setVisibility(View.GONE);
			nodata_msg.setVisibility(View.VISIBLE);
			dataList=new ArrayList<VenueModel>();
		}
		// A fresh adapter is created and set on every call rather than the old one being
		// refreshed.
		adapter = new NearbyVenueAdapter(NearbyVenveActivity.this, R.layout.item_nearby_venue, dataList);
		ListView actualListView = lv_venue.getRefreshableView();
		registerForContextMenu(actualListView);
		actualListView.setAdapter(adapter);
		// Pull-to-refresh is turned off and the last-item listener does nothing, so no further
		// pages are requested.
		lv_venue.setPullToRefreshEnabled(false);
		lv_venue.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {

			}
		});
		lv_venue.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// Glide image loads are paused during a fling and resumed once scrolling stops. A
				// touch scroll leaves the paused or running state as it is.
				case SCROLL_STATE_FLING:
					Glide.with(NearbyVenveActivity.this).pauseRequests();  
					break;
				case SCROLL_STATE_TOUCH_SCROLL:
					break;
				case SCROLL_STATE_IDLE:
					Glide.with(NearbyVenveActivity.this).resumeRequests(); 
					break;
				}

			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		lv_venue.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The venue is taken from the row's tag rather than from position, so this relies
				// on the adapter storing each VenueModel as its row view's tag.
				VenueModel obj = (VenueModel) view.getTag();
				Intent intent = new Intent(NearbyVenveActivity.this,
						VenueDetailActivity.class);
				intent.putExtra("id", obj.getVid());
				intent.putExtra("attentionNum", obj.getAttentionnum());
				intent.putExtra("venueName", obj.getName());
				startActivityForResult(intent, 2003);
			}
		});

	}

	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			back();
			break;
		}
	}

	private void back() {
		this.setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here so that it sets the same cancel result as the on-screen
		// back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}
}
