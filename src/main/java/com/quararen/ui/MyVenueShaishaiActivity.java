/*
 * Shows the user's venue posts (the shaishai items) as a paged list loaded from the configured
 * service URL. initView creates the list and adapter and sends the page 1 request, and mHandler
 * appends each parsed page. The first reply sets up the list view, while later load-more replies
 * only notify the adapter. Scrolling to the last row requests the next page while the previous
 * page was full and no request is pending, with refreshFlag as the guard. Tapping a row opens the
 * venue detail, and tapping a post picture opens the post detail.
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
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quararen.UIApplication;
import com.quararen.adapter.MyShaishaiAdapter;
import com.quararen.http.HttpEngine;
import com.quararen.http.HttpMsg;
import com.quararen.http.HttpTaskPool;
import com.quararen.http.request.RequestBuilder;
import com.quararen.http.request.RequestCommon;
import com.quararen.http.response.LoginService;
import com.quararen.http.response.ResponseParse;
import com.quararen.model.ShaishaiModel;
import com.lanrelio.sh.quararen.R;

import java.util.ArrayList;
import java.util.List;

public class MyVenueShaishaiActivity extends Activity {
	private UIApplication app;
	
	private MyShaishaiAdapter adapter;
	private List<ShaishaiModel> shaishaiList;
	private ListView shaishai_listview;
	private TextView nodata_msg;
	
	//分页参数
	private int pageSize = 10;
	private int pageIndex = 1;
	
	//是否有下一页数据
	private boolean downloadMoreFlag = false;
	//刷新标识
	private boolean refreshFlag = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_venue_shaishai);
		app = (UIApplication) getApplication();
		
		TextView title_txt = (TextView) findViewById(R.id.title_txt);
		title_txt.setText(R.string.my_text4);
		
		LinearLayout btn_right = (LinearLayout) findViewById(R.id.btn_right);
		btn_right.setVisibility(View.INVISIBLE);
		
		initView();
	}
	
	/**
	 * The list must exist before the adapter is built around it, and the request is sent last so
	 * the reply always finds the adapter and views ready.
	 */
	private void initView() {
		shaishai_listview = (ListView) findViewById(R.id.shaishai_listview);
		shaishaiList = new ArrayList<ShaishaiModel>();
		
		adapter = new MyShaishaiAdapter(MyVenueShaishaiActivity.this, R.layout.item_my_shaishai, shaishaiList, app);
		nodata_msg = (TextView) findViewById(R.id.nodata_msg);
		
		sendGetMyShaishaiRequest();
	}
	
	private void sendGetMyShaishaiRequest() {
		RequestCommon common = new RequestCommon("android", "1_0");
		String url = app.getSettingsModel().getService_Url();
		
		HttpEngine httpRequest = new HttpEngine(url, RequestBuilder
				.getMyVenueShaishaiJson_Request(common, pageSize, pageIndex), "POST", app);
		httpRequest.setHttpListener(mHandler);
		HttpTaskPool.getInstance().submit(httpRequest);
	}
	
	/**
	 * what 1 carries the raw reply bytes under "resp", and what 2 reports a failed request. Every
	 * path except the login timeout one ends by initialising or refreshing the list.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				Bundle bundle = msg.getData();
				byte[] resp = bundle.getByteArray("resp");
				List<ShaishaiModel> tempList = ResponseParse
						.getMyVenueShaishaiResponseFromJson(resp);
				
				// When the helper has handled a timeout or lockout, the pending flag is reset so a
				// later scroll can retry. The list is left untouched.
				if (LoginService.handleTimeoutandLockout(app,
						MyVenueShaishaiActivity.this, HttpMsg.response_code,
						HttpMsg.response_msg)) {
					refreshFlag = false;
					return;
				} else {
					if (tempList != null && HttpMsg.response_code == 0) {
						if (tempList.size()>0) {
							pageIndex++;							
							// Example with pageSize 10: pages of 10, 10 and 0 items move pageIndex
							// to 2 and then 3, leaving the flag on. The empty third page changes
							// neither value, so another scroll to the bottom asks for page 3
							// again.
							if(tempList.size() < pageSize){
								downloadMoreFlag = false;
							} else {
								downloadMoreFlag = true;
							}
							
							shaishaiList.addAll(tempList);
						}						
					} else if (HttpMsg.response_code != 0) {
						Toast.makeText(MyVenueShaishaiActivity.this, HttpMsg.response_msg,
								Toast.LENGTH_SHORT).show();
					}
				} 				
			} else if (msg.what == 2) {
				Toast.makeText(MyVenueShaishaiActivity.this, getString(R.string.msg_communication_failed), Toast.LENGTH_SHORT).show();
			}

			// 刷新或初始化列表
			if (refreshFlag) {
				refreshActivity();
			} else {
				initActivity();
			}
		}
	};
	
	private void initActivity() {
		if(shaishaiList!=null && shaishaiList.size()>0){
			shaishai_listview.setVisibility(View.VISIBLE);
			nodata_msg.setVisibility(View.GONE);
		} else {
			shaishai_listview.setVisibility(View.GONE);
			nodata_msg.setVisibility(View.VISIBLE);
		}
		
		shaishai_listview.setAdapter(adapter);
		
		//Listview滚动监听
		shaishai_listview.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 滚动到底部，自动下载更多数据
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
						&& (view.getLastVisiblePosition() == view.getCount() - 1)) {
					// getLastVisiblePosition equals getCount() - 1 only while the final row is on
					// screen, for example when rows 0 to 9 are loaded and row 9 is showing.
					if (downloadMoreFlag && !refreshFlag) {// 更多数据下载
						refreshFlag = true;
						sendGetMyShaishaiRequest();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		
		shaishai_listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				// The post comes from the row view's tag, and rows without a tag are ignored. The
				// venue id and title are passed on to the venue detail.
				ShaishaiModel shaishai = (ShaishaiModel)view.getTag();
				if (shaishai != null) {				
					Intent intent = new Intent(MyVenueShaishaiActivity.this, VenueDetailActivity.class);
					intent.putExtra("id", shaishai.getVid());
					intent.putExtra("attentionNum", 0);//未知的关注次数标记为0
					intent.putExtra("venueName", shaishai.getTitle());
					
					MyVenueShaishaiActivity.this.startActivity(intent);
				}
			}
		});
	}
	
	private void refreshActivity(){
		adapter.notifyDataSetChanged();
		refreshFlag = false;
	}
	
	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			back();
			break;
		case R.id.content_pic:
			// 点击图片，查看晒晒详情
			ShaishaiModel shaishai = (ShaishaiModel) v.getTag(v.getId());
			Intent intent = new Intent(MyVenueShaishaiActivity.this,
					ShaishaiDetailActivity.class);
			intent.putExtra("content", shaishai.getContent());
			intent.putExtra("name", shaishai.getNickname());
			intent.putExtra("img", shaishai.getShowimg());
			intent.putExtra("score", shaishai.getScore());
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	private void back() {
		setResult(RESULT_CANCELED);
		finish();
	}
	
	/**
	 * The back key is consumed and returns true, so the default handling does not also finish the
	 * activity. Other keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean backflag = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			back();
			backflag = true;
			break;
		default:
			break;
		}
		if (backflag) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
