/*
 * Shows a paged, searchable list of bookable venues and opens BookVisitActivity for the venue
 * tapped. sendGetVenueListRequest posts the region, page size, page index and search key, and
 * dataHand appends each page to venueList, using downloadMoreFlag to decide whether reaching the
 * last row fetches another page. searchCount tags every request, so replies from an older search
 * are dropped. refreshFlag picks the reply path: initActivity shows the list and wires its
 * listeners, while refreshActivity only updates visibility and redraws.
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
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.quararen.UIApplication;
import com.quararen.adapter.VenueAdapter;
import com.quararen.http.HttpEngine;
import com.quararen.http.HttpMsg;
import com.quararen.http.HttpTaskPool;
import com.quararen.http.request.RequestBuilder;
import com.quararen.http.request.RequestCode;
import com.quararen.http.request.RequestCommon;
import com.quararen.http.response.LoginService;
import com.quararen.http.response.ResponseParse;
import com.quararen.model.VenueModel;
import com.quararen.view.ClearEditText;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanrelio.sh.quararen.R;

import java.util.ArrayList;
import java.util.List;

public class BookableVenueListActivity extends Activity {

	private UIApplication app;

	private VenueAdapter adapter;
	private List<VenueModel> venueList;

	private PullToRefreshListView lv_bookable_venue;
	private TextView nodata_msg;

	// 是否刷新已有列表
	private boolean refreshFlag;
	// 是否下载更多
	private boolean downloadMoreFlag;

	// 展馆列表请求分页参数
	private int pageIndex = 1;
	/**
	 * A reply shorter than this ends paging.
	 */
	private int pageSize = 10;
	private String searchKey = "";
	/**
	 * Search generation: incremented on each search and sent as the handler type, so dataHand
	 * ignores replies from earlier searches.
	 */
	private int searchCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bookable_venuelist);

		app = (UIApplication) getApplication();
		initView();

		// 发送请求
		sendGetVenueListRequest();
	}

	// 初始化View
	private void initView() {
		// 搜索框
		ClearEditText search_txt = (ClearEditText) findViewById(R.id.search_txt);
		search_txt.setHint(R.string.hint_input_bookable_venues);

		search_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {

				// Handles both the IME search action and a hardware Enter (IME_NULL), which
				// searches only on key-down; the action is consumed in both cases.
				if (actionId == EditorInfo.IME_NULL
						|| actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
						String s = search_txt.getText().toString().trim();

						if (s != null) {
							searchKey = s;
							searchCount++;
							// The list is emptied and pageIndex reset to 1, and refreshFlag sends
							// the reply to refreshActivity rather than initActivity.
							venueList.clear();
							adapter.notifyDataSetChanged();
							refreshFlag = true;
							pageIndex = 1;
							sendGetVenueListRequest();
						}
					}
					return true;
				}

				return false;
			}
		});

		lv_bookable_venue = (PullToRefreshListView) findViewById(R.id.lv_bookable_venue);

		venueList = new ArrayList<VenueModel>();

		adapter = new VenueAdapter(BookableVenueListActivity.this,
				R.layout.item_venue, venueList);

		nodata_msg = (TextView) findViewById(R.id.nodata_msg);

	}

	// 查询可预约展馆列表
	private void sendGetVenueListRequest() {

		// The user model is reloaded so the request carries its current regionId.
		app.getUserModel().load();

		RequestCommon common = new RequestCommon("android", "1_0");
		String url = app.getSettingsModel().getService_Url();

		HttpEngine engine = new HttpEngine(url,
				RequestBuilder.getVenueListJson_Request(common,
						app.getUserModel().regionId, pageSize, pageIndex,
						searchKey, RequestCode.GET_BOOKABLE_VENUE_LIST), "POST", app);
		engine.setHttpListener(dataHand);
		// dataHand compares this value with the reply's "handler_type" to discard stale search
		// results.
		engine.setHandlerType(searchCount);
		HttpTaskPool.getInstance().submit(engine);

	}

	private Handler dataHand = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			// A reply from an older search is dropped without touching the list or refreshFlag.
			if (msg.getData().getInt("handler_type") != searchCount) {
				return;
			}
			if (msg.what == 1) {

				List<VenueModel> tempList = ResponseParse
						.getBookableVenueListResponseFromJson(msg.getData()
								.getByteArray("resp"));

				if (LoginService.handleTimeoutandLockout(app,
						BookableVenueListActivity.this, HttpMsg.response_code,
						HttpMsg.response_msg)) {
					// Cleared so later last-row events can send requests again.
					refreshFlag = false;
					return;
				}

				if (HttpMsg.response_code == 0) {// 成功

					if (tempList != null) {

						if (tempList.size() > 0) {

							// pageIndex advances only on a non-empty page, so the next request
							// asks for the following page.
							pageIndex++;

							// With pageSize 10, a page of 7 ends paging; a full page of 10 allows
							// one more request, which may come back empty.
							if (tempList.size() < pageSize) {

								downloadMoreFlag = false;

							} else {

								downloadMoreFlag = true;

							}

							venueList.addAll(tempList);

						} else {
							downloadMoreFlag = false;
						}

					} else {
						downloadMoreFlag = false;
					}

				} else {

					Toast.makeText(BookableVenueListActivity.this,
							HttpMsg.response_msg, Toast.LENGTH_SHORT).show();

				}

			} else if (msg.what == 2) {

				Toast.makeText(BookableVenueListActivity.this,
						getString(R.string.msg_communication_failed),
						Toast.LENGTH_SHORT).show();

			}

			// Runs after errors too, so the view state is recalculated even when nothing was
			// added. The first load arrives with refreshFlag false, while search and next-page
			// replies arrive with it true.
			if (refreshFlag) {
				refreshActivity();
			} else {
				initActivity();
			}
		}
	};

	/**
	 * 初始化Activity
	 */
	private void initActivity() {

		if (venueList != null && venueList.size() > 0) {
			lv_bookable_venue.setVisibility(View.VISIBLE);
			nodata_msg.setVisibility(View.GONE);
		} else {
			lv_bookable_venue.setVisibility(View.GONE);
			nodata_msg.setVisibility(View.VISIBLE);
		}

		ListView actualListView = lv_bookable_venue.getRefreshableView();
		registerForContextMenu(actualListView);

		// The adapter and listeners are attached here, so they are wired on the initActivity path
		// rather than in initView.
		actualListView.setAdapter(adapter);

		// 禁用下拉刷新
		lv_bookable_venue.setPullToRefreshEnabled(false);

		lv_bookable_venue
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

					/**
					 * 到达列表底部，下载更多
					 * */
					@Override
					public void onLastItemVisible() {

						// refreshFlag also serves as an in-flight guard, so only one next-page
						// request is pending at a time until refreshActivity clears it.
						if (downloadMoreFlag && !refreshFlag) {
							refreshFlag = true;

							sendGetVenueListRequest();// 发请求

						}

					}
				});

		lv_bookable_venue.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case SCROLL_STATE_IDLE:
					// Glide image loads pause during a fling and resume once scrolling stops.
					Glide.with(BookableVenueListActivity.this).resumeRequests();
					break;
				case SCROLL_STATE_FLING:
					Glide.with(BookableVenueListActivity.this).pauseRequests();
					break;
				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

		lv_bookable_venue.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The row's tag is cast to VenueModel, so the adapter's rows must carry their
				// venue as the tag.
				VenueModel obj = (VenueModel) view.getTag();

				// 跳转预约参观
				Intent i = new Intent(BookableVenueListActivity.this,
						BookVisitActivity.class);

				Bundle b = new Bundle();
				b.putInt("venueId", obj.getVid());
				b.putInt("configId", obj.getConfigid());
				b.putString("venueName", obj.getName());
				// address is passed through so BookVisitActivity can show it on the reservation
				// result screen.
				b.putString("address", obj.getAddress());
				i.putExtras(b);

				// The result that BookVisitActivity sets comes back under request code 2003.
				startActivityForResult(i, 2003);
			}
		});

	}

	private void refreshActivity() {

		// After a search returning 4 venues, pageIndex is 2 and the list is shown; a search
		// returning none leaves it at 1, so the empty message appears.
		if (pageIndex <= 1) {// 表示是第一次刷新

			if (venueList != null && venueList.size() > 0) {
				lv_bookable_venue.setVisibility(View.VISIBLE);
				nodata_msg.setVisibility(View.GONE);
			} else {
				lv_bookable_venue.setVisibility(View.GONE);
				nodata_msg.setVisibility(View.VISIBLE);
			}

		} else {
			lv_bookable_venue.setVisibility(View.VISIBLE);
			nodata_msg.setVisibility(View.GONE);
		}

		adapter.notifyDataSetChanged();

		// Cleared after each reply so last-row paging can fire again.
		refreshFlag = false;
	}

	public void btnClick(View v) {

		switch (v.getId()) {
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
