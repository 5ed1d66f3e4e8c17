/*
 * Searches venues by keyword, shows the results as a paged list and keeps a short search history.
 * The first page is requested in onCreate, using the keyword from the launching intent. Each
 * request goes through HttpTaskPool and is tagged with searchCount. dataHandler ignores any reply
 * whose tag no longer matches, appends the venues it parses, then either rebuilds the list view
 * (initActivity) or only refreshes the adapter (refreshActivity), depending on refreshFlag. A new
 * search from the keyboard resets the paging state, and scrolling to the last row asks for the
 * next page.
 */
package com.quararen.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
import java.util.Arrays;
import java.util.List;

public class SearchVenueActivity extends Activity {
	private UIApplication app;
	private PullToRefreshListView venue_list;
	private TextView nodata_msg;
	// 场馆列表适配器
	private VenueAdapter adapter;
	private List<VenueModel> venueList;
	private int pageSize = 10;
	private int pageIndex = 1;
	private String key;
	/**
	 * Incremented on each new keyword search and sent as the request's handler type, so a reply
	 * for an older keyword that arrives late is discarded.
	 */
	private int searchCount;
	/**
	 * True only when the last page came back full, meaning more rows may exist on the server.
	 */
	private boolean downloadMoreFlag = false;
	/**
	 * Set while a next-page request is pending: it blocks a second request from the scroll
	 * listener and makes the reply only notify the adapter.
	 */
	private boolean refreshFlag = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_search_venue);
		app = (UIApplication) getApplication();
		Bundle bundle = this.getIntent().getExtras();
		
		if (bundle != null) {
			// If no extras are passed, key stays null and the first request is sent with a null
			// keyword.
			key = bundle.getString("key");
		}
		
		// initView must run before the request because dataHandler and initActivity use venueList,
		// adapter and the views it creates.
		initView();
		sendGetVenueListRequest();
	}
	
	private void initView() {
		final ClearEditText search_txt = (ClearEditText) findViewById(R.id.search_txt);
		search_txt.setHint(R.string.hint_input_search_venue);
		search_txt.setText(key);
		search_txt.setOnEditorActionListener(new TextView.OnEditorActionListener(){
			@Override
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                	InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                  			  Context.INPUT_METHOD_SERVICE);  
                    if(imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    // Pressing search with an empty field only shows a toast, and the event is
                    // still reported as handled.
                    String keywordStr = search_txt.getText().toString();
					if (!TextUtils.isEmpty(keywordStr)) {
						saveVenueSearchHistory(keywordStr);
						key = keywordStr;
						// The old rows and page counter are reset and refreshFlag is cleared, so
						// the reply for the new keyword goes through initActivity and shows page 1
						// from scratch.
						searchCount++;
						venueList.clear();
						adapter.notifyDataSetChanged();
						pageIndex = 1;
						refreshFlag = false;
						sendGetVenueListRequest();
					} else {
						Toast.makeText(SearchVenueActivity.this, "搜索关键字不能为空", Toast.LENGTH_SHORT).show();
					}
                    handled = true;
                }
                return handled;
            }
		});
		venue_list = (PullToRefreshListView) findViewById(R.id.venue_list);
		
		venueList = new ArrayList<VenueModel>();
		adapter = new VenueAdapter(SearchVenueActivity.this, R.layout.item_venue, venueList);
		nodata_msg = (TextView) findViewById(R.id.nodata_msg);
	}
	
	private void sendGetVenueListRequest() {
    	// The user model is reloaded before regionId is read, so the request uses the region most
    	// recently saved, for example by SelectCityActivity.
    	app.getUserModel().load();
		RequestCommon requestCommon = new RequestCommon("android", "1_0");
		String serviceUrl = app.getSettingsModel().getService_Url();
		HttpEngine httpEngine = new HttpEngine(serviceUrl, RequestBuilder.getSearchListJson_Request(requestCommon, app.getUserModel().regionId, pageSize, pageIndex, key, RequestCode.SEARCH_VENUE_LIST), "POST", app);
		httpEngine.setHttpListener(dataHandler);
		httpEngine.setHandlerType(searchCount);
		HttpTaskPool.getInstance().submit(httpEngine);
	}
	
	private Handler dataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Stale-reply guard: a page of the previous keyword must not be appended to the new
			// keyword's list.
			if (msg.getData().getInt("handler_type") != searchCount) {
				return;
			}
			if (msg.what == 1) {
				List<VenueModel> tempList = ResponseParse.getBookableVenueListResponseFromJson(msg.getData().getByteArray("resp"));
				// On a timeout or lockout the handler returns early without touching the views,
				// and it clears refreshFlag so a later scroll can request again.
				if (LoginService.handleTimeoutandLockout(app, SearchVenueActivity.this, HttpMsg.response_code, HttpMsg.response_msg)) {
					refreshFlag = false;
					return;
				}
				
				if (HttpMsg.response_code == 0) {
					if (tempList != null && tempList.size() > 0) {
						// The page counter only advances when rows arrive. With pageSize 10, a
						// reply of 10 rows allows another page and a reply of 7 marks the end.
						pageIndex ++;
						if (tempList.size() < pageSize) {
							downloadMoreFlag = false;
						} else {
							downloadMoreFlag = true;
						}
						venueList.addAll(tempList);
					}
				} else {
					Toast.makeText(SearchVenueActivity.this, HttpMsg.response_msg, Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == 2) {
				Toast.makeText(SearchVenueActivity.this, getString(R.string.msg_communication_failed), Toast.LENGTH_SHORT).show();
			}
			
			// A paging reply only needs the adapter notified, while a first-page reply, or an
			// error, re-runs initActivity to toggle the empty message.
			if (refreshFlag) {
				refreshActivity();
			} else {
				initActivity();
			}
		}
	};
	
	private void initActivity() {
		// Runs after every non-paging reply: it shows either the list or the no-data message,
		// reattaches the adapter and reinstalls the listeners.
		if (venueList != null && venueList.size() > 0) {
			venue_list.setVisibility(View.VISIBLE);
			nodata_msg.setVisibility(View.GONE);
		} else {
			venue_list.setVisibility(View.GONE);
			nodata_msg.setVisibility(View.VISIBLE);
		}
		
		ListView actualListView = venue_list.getRefreshableView();
		registerForContextMenu(actualListView);
		actualListView.setAdapter(adapter);
		// Pull-to-refresh is turned off, so new pages load only when the last row becomes visible.
		venue_list.setPullToRefreshEnabled(false);
		venue_list.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				if (downloadMoreFlag && !refreshFlag) {
					refreshFlag = true;
					sendGetVenueListRequest();
				}
			}
		});
		venue_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The venue is taken from the row view's tag, not from venueList by position.
				VenueModel obj = (VenueModel) view.getTag();
				// 进入场馆详情页
				Intent intent = new Intent(SearchVenueActivity.this, VenueDetailActivity.class);
				intent.putExtra("id", obj.getVid());
				intent.putExtra("attentionNum", obj.getAttentionnum());
				intent.putExtra("venueName", obj.getName());
				startActivityForResult(intent, 2003);
			}
		});
	}
	
	private void refreshActivity() {
		// Resets refreshFlag after the rows appended by dataHandler are shown, which lets the next
		// last-row event fetch another page.
		adapter.notifyDataSetChanged();
		refreshFlag = false;
	}
	
	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			setResult(Activity.RESULT_CANCELED);
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Stores up to 10 keywords, newest first, as one comma-joined string. For example, if "a,b,c,"
	 * is stored and the user searches "b", the list becomes [b, a, c] and "b,a,c," is saved.
	 */
	private void saveVenueSearchHistory(String keyword) {
		try {
			SharedPreferences sp = getSharedPreferences("venue_search_history", MODE_PRIVATE);
			String[] tmpHistory = sp.getString("venue_search_history", "").split(",");
			ArrayList<String> history = new ArrayList<String>(Arrays.asList(tmpHistory));
			if (history.size() > 0) {
				for (int i = 0; i < history.size(); i ++) {
					// Only the first matching entry is removed before the keyword is put at the
					// front.
					if (keyword.equals(history.get(i))) {
						history.remove(i);
						break;
					}
				}
				history.add(0, keyword);
			}
			
			if (history.size() > 0) {
				int size = history.size();
				if (history.size() > 10) {
					size = 10;
				}
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < size; i ++) {
					sb.append(history.get(i) + ",");
				}
				sp.edit().putString("venue_search_history", sb.toString()).commit();
			} else {
				//保存数据
				sp.edit().putString("venue_search_history", keyword + ",").commit();
			}
		} catch (Exception e) {
			// Any failure while reading or writing the preferences is only logged, so the search
			// itself still goes ahead.
			Log.e("venue_search_history", e.getMessage(), e);
		}
	}
}
