/*
 * Lists venues that accept donations, fetched page by page from the service and filtered by a key
 * typed into the search field. Each request carries the current searchCount as its handler type,
 * and dataHand drops any reply whose tag no longer matches, so only the latest search fills
 * venueList. Replies that arrive while refreshFlag is false, such as the one for the request sent
 * from onCreate, go through initActivity. That method binds the adapter and installs the paging,
 * scroll and click listeners. Replies to a search or next-page request go through refreshActivity,
 * which clears refreshFlag so another page load can start.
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

/**
 * @功能描述:可捐赠场馆列表界面
 *
 */
public class DonateableVenueListActivity extends Activity {
	
	private PullToRefreshListView lv_donateable_venue;
	private VenueAdapter adapter;
	private List<VenueModel> venueList;
	/**
	 * True from the moment a search or next-page request is sent until refreshActivity runs; it
	 * chooses the refresh path in dataHand and stops a second page load from starting.
	 */
	private boolean refreshFlag;
	/**
	 * Set when the last page came back full, meaning another page may exist.
	 */
	private boolean  downloadMoreFlag;
	private TextView nodata_msg;
	/**
	 * Page number of the next page to request, starting at 1; it advances only when a non-empty
	 * page arrives.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	private String searchKey="";
	/**
	 * Incremented on every search and sent as each request's handler type, so replies to older
	 * requests can be recognised.
	 */
	private int searchCount;
	private UIApplication app;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_donateable_venuelist);
		app=(UIApplication)getApplication();
		initView();
		sendGetVenueListRequest();
	}
	
	/** 
	 * @descrip 初始化视图
	 * @return void
	 */
	private void initView(){
		final ClearEditText search_txt = (ClearEditText)findViewById(R.id.search_txt);
		search_txt.setHint(R.string.hint_input_donateable_venues);
		search_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// IME_NULL covers the Enter key and IME_ACTION_SEARCH covers the keyboard search
				// action. For a hardware key only ACTION_DOWN is handled, so one press does not
				// search twice.
				if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
						String s=search_txt.getText().toString().trim();
						if(s!=null){
							// A search starts over: the list is emptied on screen, paging returns
							// to page 1, and the new searchCount makes replies to earlier requests
							// be ignored.
							searchKey=s;
							searchCount++;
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
		lv_donateable_venue=(PullToRefreshListView)findViewById(R.id.lv_donateable_venue);
		venueList = new ArrayList<VenueModel>();
		adapter = new VenueAdapter(this, R.layout.item_venue, venueList);
		nodata_msg=(TextView)findViewById(R.id.nodata_msg);
	}
	
	/**
	 * @descrip 请求可捐赠场馆列表
	 */
	private void sendGetVenueListRequest(){
		app.getUserModel().load();
		RequestCommon requestCommon = new RequestCommon("android","1_0");
		String serviceUrl = app.getSettingsModel().getService_Url();
		HttpEngine httpEngine = new HttpEngine(serviceUrl, 
				RequestBuilder.getVenueListJson_Request(requestCommon, app.getUserModel().regionId,this.pageSize,this.pageIndex,this.searchKey,RequestCode.GET_DONATEABLE_VENUE_LIST),
				"POST",app);
		httpEngine.setHttpListener(dataHand);
		httpEngine.setHandlerType(searchCount);
		HttpTaskPool.getInstance().submit(httpEngine);
	}
	
	/**
	 * 
	 * 处理查询场馆返回的结果
	 * 
	 */
	private Handler dataHand = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Example: a page request sent with searchCount 0 whose reply arrives after the user
			// has searched once (count now 1) is discarded without touching the list or the flags.
			if (msg.getData().getInt("handler_type") != searchCount) {
				return;
			}
			if (msg.what == 1) {
				List<VenueModel> tempList = ResponseParse.getBookableVenueListResponseFromJson(msg.getData().getByteArray("resp"));
				//登录超时处理
				if(LoginService.handleTimeoutandLockout(app, DonateableVenueListActivity.this, HttpMsg.response_code, HttpMsg.response_msg)){refreshFlag = false;return;}
				if (HttpMsg.response_code == 0) {
					if (tempList != null) {
						if (tempList.size() > 0) {
							// Example with pageSize 10: a page of 10 moves to the next page and
							// keeps paging on, and a page of 7 is appended but ends paging. An
							// empty or null page ends paging without advancing pageIndex.
							pageIndex += 1;
							if (tempList.size() < pageSize){
								downloadMoreFlag = false;
							}else{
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
					Toast.makeText(DonateableVenueListActivity.this, HttpMsg.response_msg, Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == 2) {
				Toast.makeText(DonateableVenueListActivity.this, getString(R.string.msg_communication_failed),Toast.LENGTH_SHORT).show();
			}
			//刷新界面
			if (refreshFlag) {
				refreshActivity();
			} else {
				initActivity();
			}
		}
	};
	
	/**
	 * 
	 * @return void
	 * @描述:  初始化活动
	 */
	private void initActivity() {
		if (venueList != null && venueList.size() > 0) {
			lv_donateable_venue.setVisibility(View.VISIBLE);
			nodata_msg.setVisibility(View.GONE);
		} else {
			lv_donateable_venue.setVisibility(View.GONE);
			nodata_msg.setVisibility(View.VISIBLE);
		}
		ListView actualListView = lv_donateable_venue.getRefreshableView();
		// Binds the adapter and the listeners each time it runs. Pull-to-refresh is turned off, so
		// new pages load only when the last item is reached.
		registerForContextMenu(actualListView);
		actualListView.setAdapter(adapter);
		lv_donateable_venue.setPullToRefreshEnabled(false);
		lv_donateable_venue.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// Loads the next page only when the last page was full and no request is pending;
				// the refreshFlag set here is cleared by refreshActivity when the reply arrives.
				if (downloadMoreFlag && !refreshFlag) {
					refreshFlag = true;
					sendGetVenueListRequest();
				}
			}
		});
		lv_donateable_venue.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// Glide image requests are paused while flinging and resumed when scrolling stops,
				// so images are not loaded for rows that fly past.
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					Glide.with(DonateableVenueListActivity.this).resumeRequests();
					break;

				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					break;

				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					Glide.with(DonateableVenueListActivity.this).pauseRequests();
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		lv_donateable_venue.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Relies on each row view's tag holding its VenueModel; the venue id is passed to
				// TreasureDonationActivity under "venueId".
				VenueModel obj=(VenueModel)view.getTag();
				Intent intent=new Intent(DonateableVenueListActivity.this,TreasureDonationActivity.class);
				intent.putExtra("venueId",obj.getVid());
				startActivity(intent);
			}
		});
	}
	
	/**
	 * 
	 * @return void
	 * @描述:  刷新界面
	 */
	private void refreshActivity() {
		// pageIndex still at 1 means the last search added no venues, so the empty message is
		// shown if the list is empty; a larger pageIndex means at least one page arrived. Example:
		// a search with 3 results moves pageIndex to 2 and shows the list.
		if (pageIndex <= 1) {
			if (venueList != null && venueList.size() > 0) {
				lv_donateable_venue.setVisibility(View.VISIBLE);
				nodata_msg.setVisibility(View.GONE);
			} else {
				lv_donateable_venue.setVisibility(View.GONE);
				nodata_msg.setVisibility(View.VISIBLE);
			}
		} else {
			lv_donateable_venue.setVisibility(View.VISIBLE);
			nodata_msg.setVisibility(View.GONE);
		}
		adapter.notifyDataSetChanged();
		refreshFlag = false;
	}
	
	/**
	 * 
	 * @return void
	 * @描述: 返回按钮点击事件
	 */
	public void btnClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			back();
			break;
		}
	}
	
	/**
	 * 
	 * @return void
	 * @描述: 后退
	 */
	private void back() {
		setResult(RESULT_CANCELED);
		finish();
	}
	
	/**
	 * 
	 * @描述: 返回键点击事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// The back key is consumed so it takes the same RESULT_CANCELED path as the title back
		// button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			result=true;
		}else{
			result=super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
