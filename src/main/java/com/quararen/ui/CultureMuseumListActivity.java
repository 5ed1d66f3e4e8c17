/*
 * Shows a paged list of cultural-museum news items, ten per request, loading the next page when
 * the last row becomes visible. Each reply appends its items to dataList, which the adapter wraps
 * directly. The first reply builds the list view, and later replies only refresh it. refreshFlag
 * marks a load-more request in flight, and downloadMoreFlag records whether another page may
 * exist. Tapping a row opens CulturalMuseumInfoActivity with that item's details.
 */
package com.quararen.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.quararen.UIApplication;
import com.quararen.adapter.HomeCMInfoAdapter;
import com.quararen.http.HttpEngine;
import com.quararen.http.HttpMsg;
import com.quararen.http.HttpTaskPool;
import com.quararen.http.request.RequestBuilder;
import com.quararen.http.request.RequestCommon;
import com.quararen.http.response.ResponseParse;
import com.quararen.model.CulturalMuseumInfoModel;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanrelio.sh.quararen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 优秀文化馆（资讯二级列表）
 * 
 *
 */
public class CultureMuseumListActivity extends Activity {

	private PullToRefreshListView lv_culture_museum;
	private TextView nodata_msg;

	/**
	 * Next page to request; it advances only when a reply contains at least one item.
	 */
	private int pageNo = 1;
	private int pageSize = 10;

	private UIApplication app;
	private List<CulturalMuseumInfoModel> dataList;
	private HomeCMInfoAdapter adapter;
	/**
	 * Set true only when the last reply returned a full page.
	 */
	private boolean downloadMoreFlag = false;
	/**
	 * True while a load-more request is outstanding; set before sending and cleared in
	 * refreshActivity.
	 */
	private boolean refreshFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_culture_museum_list);
		app = (UIApplication) getApplication();

		// 初始化标题
		ImageView btn_back = (ImageView) findViewById(R.id.btn_back);
		btn_back.setVisibility(View.INVISIBLE);
		TextView title_txt = (TextView) findViewById(R.id.title_txt);
		title_txt.setText(R.string.home_lab_cultural_museum_info);
		LinearLayout btn_right = (LinearLayout) findViewById(R.id.btn_right);
		btn_right.setVisibility(View.INVISIBLE);

		lv_culture_museum = (PullToRefreshListView) findViewById(R.id.lv_culture_museum);
		dataList = new ArrayList<CulturalMuseumInfoModel>();
		// The adapter holds dataList itself, so addAll in the handler plus notifyDataSetChanged
		// updates the rows; it is attached only in initActivity.
		adapter = new HomeCMInfoAdapter(this, R.layout.item_home_cminfo, dataList);
		nodata_msg = (TextView) findViewById(R.id.nodata_msg);

		sendGetCutureMuseumInfoListRequest();
	}
	/**
	 * After every message, including failures, the handler calls refreshActivity if a load-more
	 * was in flight, otherwise initActivity. So the first reply always builds the list, even an
	 * empty or failed one.
	 */
	private Handler dataHand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// 获取优秀文化馆数据
				byte[] responseBody = msg.getData().getByteArray("resp");
				List<CulturalMuseumInfoModel> tempList = ResponseParse.getCMInfoListResponseFromJson(responseBody);
				if (HttpMsg.response_code == 0) {
					if (tempList != null) {
						if (tempList.size() > 0) {
							// Example: the first reply has 10 items, so pageNo becomes 2 and more
							// may follow. A second reply with 4 items makes pageNo 3 and stops
							// further loads.
							pageNo = pageNo + 1;
							if (tempList.size() < pageSize) {
								downloadMoreFlag = false; // 不再下载更多
							} else {
								downloadMoreFlag = true;
							}
							// 向集合中添加对象
							dataList.addAll(tempList);
						} else {
							// An empty or null page ends paging without changing pageNo.
							downloadMoreFlag = false;// 不再下载更多
						}
					} else {
						downloadMoreFlag = false; // 不再下载更多
					}
				} else {
					Toast.makeText(CultureMuseumListActivity.this, HttpMsg.response_msg, Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == 2) {
				Toast.makeText(CultureMuseumListActivity.this, getString(R.string.msg_communication_failed), Toast.LENGTH_SHORT).show();
			}
			// 加载更多时刷新列表，否则初始化列表
			if (refreshFlag) {
				// 刷新列表数据
				refreshActivity();
			} else {
				// 初始化控件
				initActivity();
			}
		}
	};

	/**
	 * 发送获取优秀文化馆列表数据请求
	 */
	private void sendGetCutureMuseumInfoListRequest() {
		RequestCommon req = new RequestCommon("android", "1_0");
		String url = app.getSettingsModel().getService_Url();
		HttpEngine engine = new HttpEngine(url, RequestBuilder.getHomeCMInfoListJson_Request(req, pageSize, pageNo), "POST", app);
		engine.setHttpListener(dataHand);
		HttpTaskPool.getInstance().submit(engine);
	}

	/**
	 * 初始化活动
	 */
	private void initActivity() {
		// Chooses between the list and the no-data message based on what the first reply added.
		if (dataList != null && dataList.size() > 0) {
			lv_culture_museum.setVisibility(View.VISIBLE);
			nodata_msg.setVisibility(View.GONE);
		} else {
			lv_culture_museum.setVisibility(View.GONE);
			nodata_msg.setVisibility(View.VISIBLE);
		}

		ListView actualListView = lv_culture_museum.getRefreshableView();
		registerForContextMenu(actualListView);
		actualListView.setAdapter(adapter);
		// 设置不具有刷新功能
		lv_culture_museum.setPullToRefreshEnabled(false);
		// 事件监听
		lv_culture_museum.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			public void onLastItemVisible() {
				// Both conditions prevent a second request while one is pending or after the final
				// page.
				if (downloadMoreFlag && !refreshFlag) {
					// 请求数据
					refreshFlag = true;
					// The flag is set before sending so the reply takes the refresh path and
					// repeated last-item events are ignored.
					sendGetCutureMuseumInfoListRequest();
				}
			}
		});
		lv_culture_museum.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Image loading is paused during a fling and resumed when scrolling stops.
				switch (scrollState) {
				// 当不滚动时
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// 恢复请求
					Glide.with(CultureMuseumListActivity.this).resumeRequests();
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					// 暂停请求
					Glide.with(CultureMuseumListActivity.this).pauseRequests();
					break;
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
		lv_culture_museum.setOnItemClickListener(onItemClick);
	}

	/**
	 * 刷新活动
	 */
	private void refreshActivity() {
		// pageNo still 1 means no reply has ever returned items; from 2 upward the list is known
		// to be non-empty.
		if (pageNo <= 1) {
			if (dataList != null && dataList.size() > 0) {
				lv_culture_museum.setVisibility(View.VISIBLE);
				nodata_msg.setVisibility(View.GONE);
			} else {
				lv_culture_museum.setVisibility(View.GONE);
				nodata_msg.setVisibility(View.VISIBLE);
			}
		} else {
			lv_culture_museum.setVisibility(View.VISIBLE);
			nodata_msg.setVisibility(View.GONE);
		}
		adapter.notifyDataSetChanged();
		// Clearing the flag after the adapter update lets the next last-item event request another
		// page.
		refreshFlag = false;
	}

	private AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The item comes from the row view's tag, so the adapter's rows must carry a
			// CulturalMuseumInfoModel tag.
			CulturalMuseumInfoModel obj = (CulturalMuseumInfoModel) view.getTag();
			Intent intent = new Intent(CultureMuseumListActivity.this, CulturalMuseumInfoActivity.class);
			// These keys match the extras CulturalMuseumInfoActivity reads in onCreate.
			intent.putExtra("id", obj.getId());
			intent.putExtra("viewNum", obj.getViewnum());
			intent.putExtra("attentionNum", obj.getAttentionnum());
			intent.putExtra("type", obj.getType());
			intent.putExtra("title", obj.getTitle());
			intent.putExtra("picUrl", obj.getFirstpic());
			// Opened with request code 2001.
			startActivityForResult(intent, 2001);
		}
	};
}
