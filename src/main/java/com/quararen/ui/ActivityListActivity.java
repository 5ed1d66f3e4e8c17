/*
 * Shows a screen with an auto-rotating banner carousel and a paged list of activities filtered by
 * the user's region. onCreate reads the region and then sends two server requests: one for banners
 * and one for the first page of activities. Each request's result comes back to its own Handler.
 * The banner result builds the ViewPager pages and the dot indicators, then starts a timer that
 * advances the pager every four seconds. The list result appends one page to dataList. The
 * regionId, pageNo, downloadMoreFlag and refreshFlag fields decide whether the next load resets
 * the list or extends it.
 */
package com.quararen.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.quararen.adapter.ActivityAdapter;
import com.quararen.adapter.HomePageAdvAdapter;
import com.quararen.http.HttpEngine;
import com.quararen.http.HttpMsg;
import com.quararen.http.HttpTaskPool;
import com.quararen.http.request.RequestBuilder;
import com.quararen.http.request.RequestCode;
import com.quararen.http.request.RequestCommon;
import com.quararen.http.response.ResponseParse;
import com.quararen.model.ActivityModel;
import com.quararen.model.BannerModel;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanrelio.sh.quararen.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ActivityListActivity extends Activity {
	private UIApplication app;
	private ViewPager activity_viewpage;
	private ImageView[] dots;
	private List<View> views;
	private List<BannerModel>bannerList;
	/**
	 * A value of -1 means no valid region is stored. loadRegion sets this whenever the stored
	 * region id is not positive, and that value is sent as is in the list request.
	 */
	private int regionId=-1;
	private String regionName="上海市";
	private TextView location_txt;
	private PullToRefreshListView lv_activity;
	private ActivityAdapter adapter;
	private List<ActivityModel>dataList;
	/**
	 * This is the next page number to request. It starts at 1, is reset to 1 on a region change,
	 * and only increases when a page comes back non-empty.
	 */
	private int pageNo=1;//与后台接口传参有关，与界面控件无关
	private int pageSize=10;
	/**
	 * This is true only when the last page was full (pageSize items). It lets the last-item
	 * listener ask for another page.
	 */
	private boolean downloadMoreFlag=false;
	/**
	 * While true, a list response is applied through refreshActivity rather than initActivity. It
	 * also blocks a second scroll-triggered load while one is pending. refreshActivity clears it.
	 */
	private boolean refreshFlag=false;
	private TextView nodata_msg;
	/**
	 * This is created only after banners arrive, so it stays null if no banners are shown.
	 * onDestroy checks for that.
	 */
	private ScheduledExecutorService scheduledExecutorService;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_activity_list);
		app=(UIApplication)this.getApplication();
		// This must run before sendGetActivityListRequest, because the request reads regionId.
		loadRegion();
		activity_viewpage=(ViewPager)findViewById(R.id.activity_viewpage);
		views=new ArrayList<View>();
		lv_activity=(PullToRefreshListView) findViewById(R.id.lv_activity);
		dataList=new ArrayList<ActivityModel>();
		adapter=new ActivityAdapter(ActivityListActivity.this,R.layout.item_activity,dataList);
		nodata_msg=(TextView)findViewById(R.id.nodata_msg);
		sendGetBannerRequest();
		sendGetActivityListRequest();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		app.getUserModel().load();
		// A non-positive stored region is treated as -1 so it compares equal to the value
		// loadRegion sets. Without that, every resume with no region would reload the list.
		int id=app.getUserModel().regionId>0?app.getUserModel().regionId:-1;
		if (id!=regionId) {
			loadRegion();
			refreshFlag=true;
			dataList.clear();
			pageNo=1;
			sendGetActivityListRequest();
		}
	}
	
	/**
	 * Reloads the user model, then copies its region into the fields, falling back to -1 and the
	 * default city name. It returns true only when a positive region id was stored. It also shows
	 * the name in location_txt.
	 */
	private boolean loadRegion(){
		location_txt=(TextView) findViewById(R.id.location_txt);
		boolean result=false;
		app.getUserModel().load();
		regionId=app.getUserModel().regionId;
		regionName=app.getUserModel().regionName;
		if (regionId>0) {
			result=true;
		}else {
			regionId=-1;
			regionName="上海市";
		}
		location_txt.setText(regionName);
		return result;
	}
	
	private void sendGetBannerRequest(){
		RequestCommon requestCommon = new RequestCommon("android","1_0");
		String serviceUrl = app.getSettingsModel().getService_Url();
		HttpEngine httpEngine = new HttpEngine(serviceUrl, RequestBuilder.getNoParamsJson_Request(requestCommon,RequestCode.GET_HOMEPAGE_BANNER),"POST", app);
		httpEngine.setHttpListener(this.bannerHandler);
		HttpTaskPool.getInstance().submit(httpEngine);
	}
	
	/**
	 * Runs on the thread that created the activity. msg.what 1 carries the response bytes under
	 * "resp", and 2 means the request failed. The success status is read from the static HttpMsg
	 * fields after parsing.
	 */
	private Handler bannerHandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				byte[] resp=msg.getData().getByteArray("resp");
				bannerList=ResponseParse.getBannerListResponseFromJson(resp);		
				if (HttpMsg.response_code == 0) {				
					if (bannerList!=null && bannerList.size()>0) {
						initViewPager();
					}
				}else{
					Toast.makeText(ActivityListActivity.this, HttpMsg.response_msg, Toast.LENGTH_SHORT).show();
				}
			}else if (msg.what==2) {
				Toast.makeText(ActivityListActivity.this, getString(R.string.msg_communication_failed), Toast.LENGTH_SHORT).show();
			}
		};
	};
	
	/**
	 * Builds one square ImageView per banner, sized to the pager's current width. It installs the
	 * pager adapter, dots and page listener, then starts auto-scrolling. A click opens a screen
	 * based on bannertype: 0 opens activity detail, 1 opens venue detail, and anything else opens
	 * a web page.
	 */
	private void initViewPager(){		
		for (int i = 0; i <bannerList.size(); i++) {
			final BannerModel banner=bannerList.get(i);
			int wid=activity_viewpage.getWidth();
			ViewGroup.LayoutParams mParams = new LinearLayout.LayoutParams(wid, wid);
			
			ImageView iv=new ImageView(this);
			iv.setLayoutParams(mParams);
			//设置图片的全屏显示 
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			
			String url=banner.getBannerimg();
			Glide.with(this).load(url).error(R.drawable.unlogined_bg).into(iv);
			
			iv.setClickable(true);
			iv.setTag(banner);
			iv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (banner.getBannertype()==0) {
						Intent intent=new Intent(ActivityListActivity.this,ActivityDetailActivity.class);
						// For types 0 and 1 the banner content must be a numeric id, because
						// Integer.parseInt throws on anything else.
						intent.putExtra("id", Integer.parseInt(banner.getContent()));
						startActivityForResult(intent, 2002);
					}else if (banner.getBannertype()==1) {
						Intent intent=new Intent(ActivityListActivity.this,VenueDetailActivity.class);
						intent.putExtra("id", Integer.parseInt(banner.getContent()));
						intent.putExtra("attentionNum", 0);
						intent.putExtra("venueName", "");
						startActivityForResult(intent, 2003);
					}else {
						Intent intent=new Intent(ActivityListActivity.this, WebActivity.class);
						intent.putExtra("url", banner.getContent());
						startActivityForResult(intent, 2005);
					}					
				}
			});
			views.add(iv);
		}
		HomePageAdvAdapter vpAdapter = new HomePageAdvAdapter(views);
		activity_viewpage.setAdapter(vpAdapter);
		//给ViewPager设置监听器  
		activity_viewpage.setOnPageChangeListener(new myPageChangeListener(true));
		//设置ViewPager的初始界面为第一个界面  
		activity_viewpage.setCurrentItem(advCurrentItem);
		
		initDots();
		setCurDot(activity_viewpage.getCurrentItem(),dots);
		//设置定时任务，几秒钟切换一张图片
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();  
		// The first tick comes 4 seconds after start, and the ticks repeat every 4 seconds until
		// onDestroy shuts the executor down.
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 4, 4, TimeUnit.SECONDS);
	}
	
	//当前页
	private int advCurrentItem = 0;
	// 切换当前广告
	private Handler myTaskHandler = new Handler() {
		public void handleMessage(Message message) {
			super.handleMessage(message);
			// The index wraps to the start. For example, with 3 banners the item goes 0, 1, 2,
			// then (2+1)%3 = 0.
			advCurrentItem = (advCurrentItem + 1) % bannerList.size();
			//将ViewPager的设置当前图片显示为advCurrentItem所指向的那张
			activity_viewpage.setCurrentItem(advCurrentItem);
		}
	};
	
	// 定时任务
	private class ScrollTask implements Runnable {
		public void run() {
			// Runs on the executor thread, so it only posts a message. myTaskHandler then changes
			// the pager on the UI thread.
			synchronized (activity_viewpage) {
				myTaskHandler.obtainMessage().sendToTarget(); // 通过Handler切换广告,每过几秒，调用handleMessage
			}
		}
	}
	
	class myPageChangeListener implements ViewPager.OnPageChangeListener{
		private boolean isAdv=true;
		public myPageChangeListener(){
		}
		public myPageChangeListener(boolean isAdv){
			this.isAdv=isAdv;
		}
		
		@Override
		public void onPageScrollStateChanged(int arg0) {}

		@Override
		public void onPageScrolled(int position, float arg1, int arg2) {}

		/**
		 * Storing the selected position means a manual swipe also moves the starting point of the
		 * next timed step, so the carousel continues from the page the user chose.
		 */
		@Override
		public void onPageSelected(int position) {
			//将选中的点缓存，以使在用户触屏时不改变图片位置
			if (isAdv) {
				advCurrentItem=position;
				setCurDot(position,dots);
			}
		}
	}
	
	private void sendGetActivityListRequest(){
		RequestCommon requestCommon = new RequestCommon("android","1_0");
		String serviceUrl = app.getSettingsModel().getService_Url();
		HttpEngine httpEngine = new HttpEngine(serviceUrl, RequestBuilder.getTabActivityListJson_Request(requestCommon, regionId, pageSize, pageNo),"POST", app);
		httpEngine.setHttpListener(this.dataHand);
		HttpTaskPool.getInstance().submit(httpEngine);
	}
	
	/**
	 * Handles the page result. For example, with pageSize 10: a reply of 10 items moves pageNo
	 * from 1 to 2 and allows more loading; a reply of 7 items is still appended but stops further
	 * loading. An empty or null list stops loading without changing pageNo. A failure path still
	 * falls through to the UI update below.
	 */
	private Handler dataHand=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				byte[] resp=msg.getData().getByteArray("resp");
				List<ActivityModel> tempList=ResponseParse.getTabActivityListResponseFromJson(resp);		
				if (HttpMsg.response_code == 0) {				
					if (tempList!=null) {
						if (tempList.size()>0) {
							pageNo++;
							if (tempList.size()<pageSize) {
								downloadMoreFlag=false;
							}else {
								downloadMoreFlag=true;
							}							
							dataList.addAll(tempList);						
						}else {
							downloadMoreFlag=false;
						}
					}else {
						downloadMoreFlag=false;
					}
					
				}else{
					Toast.makeText(ActivityListActivity.this, HttpMsg.response_msg, Toast.LENGTH_SHORT).show();
				}
			}else if (msg.what==2) {
				Toast.makeText(ActivityListActivity.this, getString(R.string.msg_communication_failed), Toast.LENGTH_SHORT).show();
			}
			// The first load goes through initActivity, which attaches the adapter and listeners.
			// Region reloads and further pages only redraw through refreshActivity.
			if (refreshFlag) {
				refreshActivity();
			}else {
				initActivity();
			}
			
		};
	};
	
	/**
	 * Shows either the list or the empty message, attaches the adapter, and registers the
	 * listeners. Pulling to refresh is turned off, so reaching the last visible item is the only
	 * way to load more.
	 */
	private void initActivity(){
		if (dataList!=null && dataList.size()>0) {
			lv_activity.setVisibility(View.VISIBLE);
			nodata_msg.setVisibility(View.GONE);
		}else {
			lv_activity.setVisibility(View.GONE);
			nodata_msg.setVisibility(View.VISIBLE);
		}
		ListView actualListView = lv_activity.getRefreshableView();
		
		// Need to use the Actual ListView when registering for Context Menu
		registerForContextMenu(actualListView);
		actualListView.setAdapter(adapter);
		// 设置下拉刷新时，是否禁用滚动加载
		lv_activity.setPullToRefreshEnabled(false);
		lv_activity.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				// Both checks together ensure that at most one further-page request is in flight,
				// and none is sent after a short page.
				if (downloadMoreFlag && !refreshFlag) {
					refreshFlag=true;
					sendGetActivityListRequest();
				}
			}
		});
		// Image loading pauses during a fling and resumes when scrolling stops, so requests for
		// rows that are skipped past quickly are held back.
		lv_activity.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case SCROLL_STATE_IDLE:
					Glide.with(ActivityListActivity.this).resumeRequests();
					break;
				case SCROLL_STATE_FLING:
					Glide.with(ActivityListActivity.this).pauseRequests();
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
		lv_activity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The clicked row's ActivityModel is read from the row view's tag, not from
				// dataList by position.
				ActivityModel activityModel=(ActivityModel)view.getTag();
				Intent intent=new Intent(ActivityListActivity.this,ActivityDetailActivity.class);
				intent.putExtra("id", activityModel.getEid());
				startActivityForResult(intent, 2002);
			}
		});		
	}
	
	/**
	 * When pageNo is still 1 (nothing loaded since the reset), visibility depends on whether
	 * dataList has items. Once a page has arrived, the list is always shown. It then redraws the
	 * list and clears refreshFlag so further loads are allowed.
	 */
	private void refreshActivity(){
		if (pageNo<=1) {
			if (dataList!=null && dataList.size()>0) {
				lv_activity.setVisibility(View.VISIBLE);
				nodata_msg.setVisibility(View.GONE);
			}else {
				lv_activity.setVisibility(View.GONE);
				nodata_msg.setVisibility(View.VISIBLE);
			}
		}else {
			lv_activity.setVisibility(View.VISIBLE);
			nodata_msg.setVisibility(View.GONE);
		}
		adapter.notifyDataSetChanged();
		refreshFlag=false;
	}
	
	/**
	 * Has the public void (View) signature that layout onClick attributes require. Only the city
	 * picker is started with request code 2000, which onActivityResult handles.
	 */
	public void btnClick(View view){
		switch (view.getId()) {
		case R.id.location_btn:
			Intent intent=new Intent(ActivityListActivity.this,SelectCityActivity.class);
			startActivityForResult(intent, 2000);
			break;
		case R.id.btn_search:
			Intent intent2=new Intent(this,SearchActivity.class);
			intent2.putExtra("flag", 1);
			startActivity(intent2);
			break;
		case R.id.btn_capture:
			Intent intent_cap=new Intent(this, CaptureActivity.class);
			startActivity(intent_cap);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Rebuilds the indicator row with one inflated dot per banner. Each dot is tagged with its
	 * index, and the dots array lines up with the pager pages.
	 */
	private void initDots(){
		LinearLayout ll=(LinearLayout) findViewById(R.id.ll);
		ll.setVisibility(View.VISIBLE);
		ll.removeAllViews();
		
		LayoutInflater lif=LayoutInflater.from(ActivityListActivity.this);
		dots=new ImageView[bannerList.size()];
		
		for (int i = 0; i < bannerList.size(); i++) {
			ImageView dot_iv=(ImageView)lif.inflate(R.layout.item_banner_dot, null);
			dots[i]=dot_iv;
			dots[i].setTag(i);
			ll.addView(dot_iv);
		}
	}
	
	
	//设置当前页的点状标识
	private void setCurDot(int position,ImageView[] dots) {
		// A disabled dot marks the current page and all the others are enabled. position must be a
		// valid index into dots.
		dots[position].setEnabled(false); // 当前选中的
		for (int i = 0; i < dots.length; i++) {
			if (i != position) {
				dots[i].setEnabled(true);// 其他设为未选中
			}
		}
	}


	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After a city is picked, the region is read again from the user model and the list
		// restarts at page 1. refreshFlag set to true makes the result redraw through
		// refreshActivity.
		if (requestCode==2000 && resultCode==RESULT_OK) {
			//注意不能使用原来直接存储的regionID了，要reload一次
			app.getUserModel().load();
			regionId=app.getUserModel().regionId;
			location_txt.setText(app.getUserModel().regionName);
			refreshFlag=true;
			dataList.clear();
			pageNo=1;
			sendGetActivityListRequest();			
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer so no further scroll messages are posted after the activity is gone.
		if (scheduledExecutorService!=null) {
			scheduledExecutorService.shutdown();
		}
	}

}
