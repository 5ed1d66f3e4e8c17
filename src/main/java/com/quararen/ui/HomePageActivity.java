/*
 * Builds the home screen. It finds the device's city with the AMap location client, loads a banner
 * carousel, and loads three paged lists: cultural museum info, activities and venues. Each request
 * is an HttpEngine POST submitted to HttpTaskPool, and its reply reaches a dedicated Handler as
 * what 1 with the raw bytes under "resp". ResponseParse decodes those bytes, and the handler then
 * checks the shared static HttpMsg.response_code. The region id and name are persisted in the
 * application's user model. A region change resets and refetches only the activity and venue
 * lists. The activity reply handler starts the venue fetch whenever the venue list has no loaded
 * page yet.
 */
package com.quararen.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.quararen.UIApplication;
import com.quararen.adapter.HomeActivityAdapter;
import com.quararen.adapter.HomeCMInfoAdapter;
import com.quararen.adapter.HomePageAdvAdapter;
import com.quararen.adapter.HomeVenueAdapter;
import com.quararen.http.HttpEngine;
import com.quararen.http.HttpMsg;
import com.quararen.http.HttpTaskPool;
import com.quararen.http.request.RequestBuilder;
import com.quararen.http.request.RequestCode;
import com.quararen.http.request.RequestCommon;
import com.quararen.http.response.LoginService;
import com.quararen.http.response.ResponseParse;
import com.quararen.model.ActivityModel;
import com.quararen.model.BannerModel;
import com.quararen.model.CulturalMuseumInfoModel;
import com.quararen.model.VenueModel;
import com.quararen.utils.Utils;
import com.quararen.view.IListView;
import com.drasania.softupdate.SoftUpdateManager;
import com.drasania.softupdate.model.SoftUpdateItem;
import com.lanrelio.sh.quararen.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Implements AMapLocationListener so that the client built in onCreate delivers its fixes to
 * onLocationChanged, which hands them on to mHandler.
 */
public class HomePageActivity extends Activity implements AMapLocationListener{
	private ViewPager advs_viewpage;
	private List<View> views;
	private List<BannerModel> bannerList;

	/**
	 * One indicator per banner, built by initDots. Index i matches pager page i, so setCurDot can
	 * index it directly by page position.
	 */
	private ImageView[] dots;
	/**
	 * Written both by the auto-scroll handler and by the page listener. The modulo in
	 * myTaskHandler keeps it within 0..bannerList.size()-1.
	 */
	private int advCurrentItem; // 当前图片的索引号
	/**
	 * Stays null until banners arrive and initViewPager creates it, which is why onDestroy checks
	 * it before shutting it down.
	 */
	private ScheduledExecutorService scheduledExecutorService;

	private IListView listview1;
	private List<CulturalMuseumInfoModel> dataList;
	private HomeCMInfoAdapter adapter;
	private TextView iv_btn1;

	private IListView listview2;
	private List<ActivityModel> dataList2;
	private HomeActivityAdapter adapter2;
	private TextView iv_btn2;

	private IListView listview3;
	private List<VenueModel> dataList3;
	private HomeVenueAdapter adapter3;
	private TextView iv_btn3;

	private TextView location_txt;

	private AMapLocationClient locationClient = null;
	private AMapLocationClientOption locationOption = null;

	/**
	 * -1 means no region is chosen. loadRegion turns any stored id that is not positive into -1
	 * and resets the name to the default city.
	 */
	private int regionId=-1;
	private String regionName="上海市";

	/**
	 * Paging state for list 1; lists 2 and 3 repeat the same scheme. pageNo is the next page to
	 * request and only advances when a non-empty page arrives. downloadMoreFlag is true when the
	 * last page was full, and it shows the load-more button. refreshFlag makes the reply handler
	 * notify the adapter instead of binding it.
	 */
	private int pageNo1 = 1;
	private int pageSize1 = 3;
	private boolean downloadMoreFlag1 = false;
	private boolean refreshFlag1 = false;

	private int pageNo2 = 1;
	private int pageSize2 = 3;
	private boolean downloadMoreFlag2 = false;
	private boolean refreshFlag2 = false;

	private int pageNo3 = 1;
	/**
	 * Venues come four per page. Example: a reply with 4 venues sets downloadMoreFlag3 true, while
	 * a reply with 2 sets it false and hides the button.
	 */
	private int pageSize3 = 4;
	private boolean downloadMoreFlag3 = false;
	private boolean refreshFlag3 = false;

	private UIApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_homepage);

		app = (UIApplication) getApplication();

		// Must run before loadRegion below, because loadRegion writes to location_txt.
		initView();

		//定位
		locationClient = new AMapLocationClient(getApplicationContext());
		locationOption = new AMapLocationClientOption();
		locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// The option object is only filled and applied in initLocation, so initLocation has to
		// come after this setup.
		locationClient.setLocationListener(this);

		//是否有网络
		boolean available = Utils.isNetworkAvailable(this);
		// This only shows a warning. All the requests below are still sent.
		if(!available){
			Utils.showSimpleDialog(this, getString(R.string.title_tips), getString(R.string.msg_network_disavailable));
		}

		initLocation();

		sendGetAppCodeRequest();

		sendGetCutureMuseumInfoListRequest();

		//若获取不到当前城市,则发请求获取当前地理位置中心城市id
		if(!loadRegion()){
			// With no stored region, the city id is looked up by regionName, which is then the
			// default city. cityHandler stores the id and starts the activity list. With a stored
			// region, the stored id is used directly.
			sendGetCityIdRequest();
		}else{ //拿城市ID请求活动列表
			sendGetActivityListRequest();
		}

		// Independent of the region, so it is sent whatever branch was taken above.
		sendGetBannerRequest();
	}

	@Override
	protected void onResume(){
		super.onResume();

		app.getUserModel().load();
		// A stored id that is not positive counts as -1, matching loadRegion. Example: the stored
		// id is 5 while the current regionId is -1, so the region is reloaded and the activity and
		// venue lists are refetched.
		int id = app.getUserModel().regionId > 0 ? app.getUserModel().regionId : -1;
		if (regionId != id){
			loadRegion();
			refreshView();
		}
	}


	/**
	 * Each adapter wraps the same list instance that its reply handler fills with addAll, so these
	 * lists must not be replaced. Adapters are attached to their list views only later, in
	 * initActivity.
	 */
	private void initView(){
		location_txt = (TextView) findViewById(R.id.location_txt);

		advs_viewpage = (ViewPager) findViewById(R.id.advs_viewpage);
		views = new ArrayList<View>();

		listview1 = (IListView) findViewById(R.id.lv_list1);
		dataList = new ArrayList<CulturalMuseumInfoModel>();
		adapter = new HomeCMInfoAdapter(this, R.layout.item_home_cminfo, dataList);
		iv_btn1 = (TextView) findViewById(R.id.iv_btn1);

		listview2 = (IListView) findViewById(R.id.lv_list2);
		dataList2 = new ArrayList<ActivityModel>();
		adapter2 = new HomeActivityAdapter(this, R.layout.item_home_activity, dataList2);
		iv_btn2 = (TextView) findViewById(R.id.iv_btn2);

		listview3 = (IListView) findViewById(R.id.lv_list3);
		dataList3 = new ArrayList<VenueModel>();
		adapter3 = new HomeVenueAdapter(this, R.layout.item_venue, dataList3);
		iv_btn3 = (TextView) findViewById(R.id.iv_btn3);
	}

	/**
	 * Returns true only when the persisted id is positive. Otherwise it falls back to -1 and the
	 * default name. The label shows the resulting name in both cases.
	 */
	private boolean loadRegion(){
		boolean result=false;
		app.getUserModel().load();
		regionId=app.getUserModel().regionId;
		regionName=app.getUserModel().regionName;
		if(regionId>0){
			result=true;
		}else{
			regionId=-1;
			regionName="上海市";
		}
		location_txt.setText(regionName);
		return result;
	}

	//获取当前地址的城市id
	private void sendGetCityIdRequest(){
		// Looks up the id for the current regionName. This is used at startup with no stored
		// region, and after the user accepts a city switch in switchCity.
		RequestCommon requestCommon=new RequestCommon("android", "1_0");

		String serviceUrl = app.getSettingsModel().getService_Url();

		HttpEngine httpEngine=new HttpEngine(serviceUrl,
				RequestBuilder.getHomeCityIdJson_Request(requestCommon, regionName), "POST", app);
		httpEngine.setHttpListener(cityHandler);
		HttpTaskPool.getInstance().submit(httpEngine);
	}

	/**
	 * Replies arrive as what 1 with bytes under "resp"; other message codes are ignored. The
	 * status is read from the static HttpMsg.response_code after parsing.
	 */
	private Handler cityHandler = new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			switch(msg.what){
			case 1:
				Bundle bundle=msg.getData();
				regionId = ResponseParse.getCityIdResponseFromJson(bundle.getByteArray("resp"));
				// On success the id and name are persisted together, so later loadRegion calls
				// find them. The activity list is then fetched with the new id, and the venue list
				// follows through data2Hand.
				if(HttpMsg.response_code==0){
					app.getUserModel().regionId=regionId;
					app.getUserModel().regionName=regionName;
					app.getUserModel().save();
					sendGetActivityListRequest();
				}else{
					Toast.makeText(HomePageActivity.this, HttpMsg.response_msg, Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};




	private void sendGetBannerRequest(){
		RequestCommon requestCommon=new RequestCommon("android", "1_0");

		String serviceUrl = app.getSettingsModel().getService_Url();

		HttpEngine httpEngine=new HttpEngine(serviceUrl,
				RequestBuilder.getNoParamsJson_Request(requestCommon, RequestCode.GET_HOMEPAGE_BANNER), "POST", app);
		httpEngine.setHttpListener(bannerHandler);
		HttpTaskPool.getInstance().submit(httpEngine);
	}

	/**
	 * Builds the pager only for a non-empty list. An empty list leaves the pager without an
	 * adapter and starts no auto-scroll.
	 */
	private Handler bannerHandler = new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			switch(msg.what){
			case 1:
				Bundle bundle=msg.getData();
				bannerList = ResponseParse.getBannerListResponseFromJson(bundle.getByteArray("resp"));
				if(HttpMsg.response_code==0){
					if(bannerList!=null&&bannerList.size()>0){
						initViewPager();
					}
				}else{
					Toast.makeText(HomePageActivity.this, HttpMsg.response_msg, Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

	/**
	 * Turns each banner into a clickable square image page, then attaches the pager adapter, the
	 * dots and the 4-second auto-scroll.
	 */
	private void initViewPager() {
		for (int i = 0; i < bannerList.size(); i++) {
			final BannerModel banner = bannerList.get(i);
			ViewGroup.LayoutParams mParams;
			//设置动态长度，高度，实现与图片对应的高度
			int wid = advs_viewpage.getWidth();
			// Width and height are both the pager's current width, giving square pages. getWidth
			// returns 0 if the pager has not been laid out yet.
			mParams = new LinearLayout.LayoutParams(wid, wid);
			ImageView iv = new ImageView(HomePageActivity.this);
			iv.setLayoutParams(mParams);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			//banner图片
			String url = banner.getBannerimg();
			Glide.with(HomePageActivity.this)
			.load(url)
			.error(R.drawable.unlogined_bg)
			.into(iv);
			iv.setClickable(true);
			iv.setTag(banner);
			iv.setOnClickListener(new android.view.View.OnClickListener() {
				public void onClick(View v) {
					// Banner type 0 parses the content as an activity id and type 1 as a venue id.
					// Any other type treats the content as a URL. Example: type 1 with content
					// "12" opens venue 12.
					if(banner.getBannertype()==0){//活动
						Intent intent = new Intent(HomePageActivity.this, ActivityDetailActivity.class);
						intent.putExtra("id", Integer.parseInt(banner.getContent()));
						startActivityForResult(intent, 2002);
					}else if(banner.getBannertype()==1){//场馆
						Intent intent = new Intent(HomePageActivity.this, VenueDetailActivity.class);
						intent.putExtra("id", Integer.parseInt(banner.getContent()));
						intent.putExtra("attentionNum", 0);
						intent.putExtra("venueName", "");
						startActivityForResult(intent, 2003);
					}else{//网址链接
						Intent intent = new Intent(HomePageActivity.this, WebActivity.class);
						intent.putExtra("url", banner.getContent());
						startActivityForResult(intent, 2005);
					}
				}
			});

			views.add(iv);
		}

		//每个图片加入到viewpager中
		HomePageAdvAdapter vpAdapter = new HomePageAdvAdapter(views);
		advs_viewpage.setAdapter(vpAdapter);
		advs_viewpage.setOnPageChangeListener(new myPageChangeListener(true)); // 注册回调接口
		// advCurrentItem is 0 on the first load, so the first banner is shown.
		advs_viewpage.setCurrentItem(advCurrentItem); // 设置默认位置
		initDots(); //加载点
		setCurDot(advs_viewpage.getCurrentItem(), dots); //标记当前位置的点

		// The task runs every 4 seconds on a background thread. It only posts to myTaskHandler, so
		// the page change itself happens on the main thread.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 4, 4, TimeUnit.SECONDS); //每隔4秒滚动一次
	}



	/**
	 * Requests page pageNo1 of size pageSize1. This serves both the initial load and the load-more
	 * button.
	 */
	private void sendGetCutureMuseumInfoListRequest(){
		RequestCommon requestCommon=new RequestCommon("android", "1_0");

		String serviceUrl = app.getSettingsModel().getService_Url();

		HttpEngine httpEngine=new HttpEngine(serviceUrl,
				RequestBuilder.getHomeCMInfoListJson_Request(requestCommon, pageSize1, pageNo1), "POST", app);
		httpEngine.setHttpListener(data1Hand);
		HttpTaskPool.getInstance().submit(httpEngine);
	}

	/**
	 * Example with pageSize1 3: a reply of 3 items appends them, moves pageNo1 from 1 to 2 and
	 * shows load-more. A reply of 2 appends them, moves to page 2 and hides the button. An empty
	 * or null list leaves pageNo1 as it is and hides the button.
	 */
	private Handler data1Hand = new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			switch(msg.what){
			case 1:
				Bundle bundle=msg.getData();
				List<CulturalMuseumInfoModel> tempList = ResponseParse.getCMInfoListResponseFromJson(bundle.getByteArray("resp"));
				if(HttpMsg.response_code==0){
					if(tempList!=null){
						if(tempList.size()>0){
							pageNo1++;
							if(tempList.size()<pageSize1){
								downloadMoreFlag1=false;
							}else{
								downloadMoreFlag1=true;
							}
							dataList.addAll(tempList);
						}else{
							downloadMoreFlag1 = false;
						}
					}else{
						downloadMoreFlag1 = false;
					}
				}else{
					Toast.makeText(HomePageActivity.this, HttpMsg.response_msg, Toast.LENGTH_SHORT).show();
				}
				break;
			}
			// Runs after every message, including a failure toast, so the list is bound and the
			// button state is set even when no data arrived.
			if (refreshFlag1){
				refreshActivity(1);
			}else{
				initActivity(1);
			}
		}
	};




	/**
	 * Sends regionId, which is -1 when no region is known.
	 */
	private void sendGetActivityListRequest(){
		RequestCommon requestCommon = new RequestCommon("android", "1_0");
		String serviceUrl = app.getSettingsModel().getService_Url();
		HttpEngine httpEngine = new HttpEngine(serviceUrl,
				RequestBuilder.getHomeActivityListJson_Request(requestCommon, regionId, pageSize2, pageNo2), "POST", app);
		httpEngine.setHttpListener(data2Hand);
		HttpTaskPool.getInstance().submit(httpEngine);
	}

	private Handler data2Hand = new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			switch(msg.what){
			case 1:
				Bundle bundle=msg.getData();
				List<ActivityModel> tempList = ResponseParse.getHomeActivityListResponseFromJson(bundle.getByteArray("resp"));
				if(HttpMsg.response_code==0){
					if(tempList!=null){
						if(tempList.size()>0){
							pageNo2++;
							if(tempList.size()<pageSize2){
								downloadMoreFlag2=false;
							}else{
								downloadMoreFlag2=true;
							}
							dataList2.addAll(tempList);
						}else{
							downloadMoreFlag2 = false;
						}
					}else{
						downloadMoreFlag2 = false;
					}
				}else{
					Toast.makeText(HomePageActivity.this, HttpMsg.response_msg, Toast.LENGTH_SHORT).show();
				}
				break;
			}
			if (refreshFlag2){
				refreshActivity(2);
			}else{
				initActivity(2);
			}

			// Venues are fetched only while pageNo3 is still 1, that is, before any venue page has
			// loaded since the last reset. Load-more on activities therefore does not refetch
			// venues. If the first venue reply was empty, pageNo3 stays 1 and the next activity
			// reply asks for venue page 1 again.
			if(pageNo3==1){
				sendGetVenueListRequest();
			}
		}
	};




	/**
	 * Same paging scheme as the other lists. The request is triggered from data2Hand or from the
	 * load-more button.
	 */
	private void sendGetVenueListRequest(){
		RequestCommon requestCommon=new RequestCommon("android", "1_0");

		String serviceUrl = app.getSettingsModel().getService_Url();

		HttpEngine httpEngine=new HttpEngine(serviceUrl,
				RequestBuilder.getHomeVenueListJson_Request(requestCommon, regionId, pageSize3, pageNo3), "POST", app);
		httpEngine.setHttpListener(data3Hand);
		HttpTaskPool.getInstance().submit(httpEngine);
	}

	/**
	 * Same paging steps as data1Hand, using pageSize3 4.
	 */
	private Handler data3Hand = new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			switch(msg.what){
			case 1:
				Bundle bundle=msg.getData();
				List<VenueModel> tempList = ResponseParse.getHomeVenueListResponseFromJson(bundle.getByteArray("resp"));
				if(HttpMsg.response_code==0){
					if(tempList!=null){
						if(tempList.size()>0){
							pageNo3++;
							if(tempList.size()<pageSize3){
								downloadMoreFlag3=false;
							}else{
								downloadMoreFlag3=true;
							}
							dataList3.addAll(tempList);
						}else{
							downloadMoreFlag3 = false;
						}
					}else{
						downloadMoreFlag3 = false;
					}
				}else{
					Toast.makeText(HomePageActivity.this, HttpMsg.response_msg, Toast.LENGTH_SHORT).show();
				}
				break;
			}
			if (refreshFlag3){
				refreshActivity(3);
			}else{
				initActivity(3);
			}
		}
	};





	/**
	 * Index 1 and 2 pick the first two lists, and any other value means the venue list. Whichever
	 * index is given, it rebinds only that list's adapter but reattaches the click listeners of
	 * all three lists.
	 */
	private void initActivity(final int index){
		if(index==1){
			listview1.setAdapter(adapter);
			if(downloadMoreFlag1){
				iv_btn1.setVisibility(View.VISIBLE);
			}else{
				iv_btn1.setVisibility(View.GONE);
			}
		}else if(index==2){
			listview2.setAdapter(adapter2);
			if(downloadMoreFlag2){
				iv_btn2.setVisibility(View.VISIBLE);
			}else{
				iv_btn2.setVisibility(View.GONE);
			}
		}else{
			listview3.setAdapter(adapter3);
			if(downloadMoreFlag3){
				iv_btn3.setVisibility(View.VISIBLE);
			}else{
				iv_btn3.setVisibility(View.GONE);
			}
		}

		listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Reads the model from the row view's tag, so each row must carry its model as its
				// tag.
				CulturalMuseumInfoModel obj = (CulturalMuseumInfoModel)view.getTag();

				Intent intent = new Intent(HomePageActivity.this, CulturalMuseumInfoActivity.class);
				intent.putExtra("id", obj.getId());
				intent.putExtra("viewNum", obj.getViewnum());
				intent.putExtra("attentionNum", obj.getAttentionnum());
				intent.putExtra("type", obj.getType());
				intent.putExtra("title", obj.getTitle());
				intent.putExtra("picUrl", obj.getFirstpic());
				startActivityForResult(intent, 2001);
			}
		});

		listview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				ActivityModel obj = (ActivityModel)view.getTag();

				Intent intent = new Intent(HomePageActivity.this, ActivityDetailActivity.class);
				intent.putExtra("id", obj.getEid());
				startActivityForResult(intent, 2002);
			}
		});

		listview3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				VenueModel obj = (VenueModel)view.getTag();


				Intent intent = new Intent(HomePageActivity.this, VenueDetailActivity.class);
				intent.putExtra("id", obj.getVid());
				intent.putExtra("attentionNum", obj.getAttentionnum());
				intent.putExtra("venueName", obj.getName());
				startActivityForResult(intent, 2003);
			}
		});
	}

	/**
	 * Used when new rows join an already bound adapter. Clearing the flag makes the next reply for
	 * that list take the initActivity path again, unless it is set once more.
	 */
	private void refreshActivity(int index){
		if(index==1){
			adapter.notifyDataSetChanged();
			refreshFlag1 = false;
			if(downloadMoreFlag1){
				iv_btn1.setVisibility(View.VISIBLE);
			}else{
				iv_btn1.setVisibility(View.GONE);
			}
		}else if(index==2){
			adapter2.notifyDataSetChanged();
			refreshFlag2 = false;
			if(downloadMoreFlag2){
				iv_btn2.setVisibility(View.VISIBLE);
			}else{
				iv_btn2.setVisibility(View.GONE);
			}
		}else{
			adapter3.notifyDataSetChanged();
			refreshFlag3 = false;
			if(downloadMoreFlag3){
				iv_btn3.setVisibility(View.VISIBLE);
			}else{
				iv_btn3.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Dispatches by view id. The load-more buttons request the next page only while their flag
	 * says the last page was full.
	 */
	public void btnClick(View view){

		Intent intent = null;

		switch (view.getId()) {
		case R.id.iv_btn1:
			if(downloadMoreFlag1){
				sendGetCutureMuseumInfoListRequest();
			}
			break;
		case R.id.iv_btn2:
			if(downloadMoreFlag2){
				sendGetActivityListRequest();
			}
			break;
		case R.id.iv_btn3:
			if(downloadMoreFlag3){
				sendGetVenueListRequest();
			}
			break;



		case R.id.btn1:
			intent = new Intent(HomePageActivity.this, CelebrityVenueListActivity.class);
			startActivity(intent);
			break;
		case R.id.btn2:
			// Buttons btn2 to btn4 require loginStatus. Otherwise LoginService is called with code
			// -100.
			if(app.getSettingsModel().loginStatus){
				intent = new Intent(HomePageActivity.this, DonateableVenueListActivity.class);
				startActivity(intent);
			}else{
				LoginService.handleTimeoutandLockout(app, HomePageActivity.this, -100, "");
			}
			break;
		case R.id.btn3:
			if(app.getSettingsModel().loginStatus){
				intent = new Intent(HomePageActivity.this, VoluteerableVenueListActivity.class);
				startActivity(intent);
			}else{
				LoginService.handleTimeoutandLockout(app, HomePageActivity.this, -100, "");
			}
			break;
		case R.id.btn4:
			if(app.getSettingsModel().loginStatus){
				intent = new Intent(HomePageActivity.this, BookableVenueListActivity.class);
				startActivity(intent);
			}else{
				LoginService.handleTimeoutandLockout(app, HomePageActivity.this, -100, "");
			}
			break;




		case R.id.location_btn:
			intent = new Intent(HomePageActivity.this, SelectCityActivity.class);
			// The city picker's result comes back in onActivityResult under request code 2000.
			startActivityForResult(intent, 2000);
			break;

		case R.id.btn_search:
			intent = new Intent(HomePageActivity.this, SearchActivity.class);
			intent.putExtra("flag", 2);
			startActivity(intent);
			break;
		case R.id.btn_capture:
			intent = new Intent(HomePageActivity.this, CaptureActivity.class);
			startActivity(intent);
			break;
		case R.id.btn5:
			intent = new Intent(HomePageActivity.this, RadarActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Resets the region-scoped lists 2 and 3 and notifies their adapters so old rows disappear at
	 * once. It then refetches activities; venues follow from data2Hand because pageNo3 is back at
	 * 1. List 1 does not depend on the region and is left alone.
	 */
	private void refreshView(){
		//刷新文化活动
		refreshFlag2 = true;
		pageNo2 = 1;
		dataList2.clear();

		//刷新场馆
		refreshFlag3 = true;
		pageNo3 = 1;
		dataList3.clear();
		adapter2.notifyDataSetChanged();
		adapter3.notifyDataSetChanged();

		sendGetActivityListRequest();
	}



	//获取升级代码
	private void sendGetAppCodeRequest(){
		// Asks the server for update information. The reply goes to mHandler1.
		RequestCommon requestCommon = new RequestCommon("android", "1_0");

		String serviceUrl = app.getSettingsModel().getService_Url();

		HttpEngine httpEngine=new HttpEngine(serviceUrl,
				RequestBuilder.getNoParamsJson_Request(requestCommon, RequestCode.CHECK_SOFT_UPDATE), "POST", app);
		httpEngine.setHttpListener(mHandler1);
		HttpTaskPool.getInstance().submit(httpEngine);
	}

	/**
	 * If a parsed item exists and SoftUpdateManager reports an update, checkUpdate is started with
	 * receiveMsgHandler as its callback handler.
	 */
	private Handler mHandler1 = new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			switch(msg.what){
			case 1:
				Bundle bundle=msg.getData();
				SoftUpdateItem result = ResponseParse.getAppCodeResponseFromJson(bundle.getByteArray("resp"));
				if(HttpMsg.response_code==0){
					if(result!=null){
						SoftUpdateManager suManager = new SoftUpdateManager(HomePageActivity.this,
								result,
								app.getPackageName(),
								receiveMsgHandler);
						if(suManager.isUpdate()){
							suManager.checkUpdate();
						}
					}
				}else{
					Toast.makeText(HomePageActivity.this, HttpMsg.response_msg, Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};


	/**
	 * Given to SoftUpdateManager. It only passes its messages on to the base Handler.
	 */
	private Handler receiveMsgHandler = new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
		}
	};





	/**
	 * Options are filled before being applied, and only then is location started. The what-0
	 * message falls into mHandler's default branch.
	 */
	private void initLocation() {
		initOption();
		locationClient.setLocationOption(locationOption);
		locationClient.startLocation();
		mHandler.sendEmptyMessage(0);
	}

	/**
	 * 初始化定位option对象
	 */
	private void initOption() {
		// Asks for address data so the fix carries a city name. The other options set GPS
		// priority, caching and the latest single fix.
		locationOption.setNeedAddress(true);
		locationOption.setGpsFirst(false);
		locationOption.setLocationCacheEnable(true);
		locationOption.setOnceLocationLatest(true);
	}


	@Override
	public void onLocationChanged(AMapLocation location) {
		// Null fixes are dropped. Others are posted as what 1 to mHandler, which was created on
		// the main thread.
		if (null != location) {
			Message msg = mHandler.obtainMessage();
			msg.obj = location;
			msg.what = 1;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Overrides dispatchMessage, so messages are handled here directly and handleMessage is not
	 * involved.
	 */
	Handler mHandler = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			switch (msg.what) {
			//定位完成
			case 1: {
				AMapLocation loc = (AMapLocation)msg.obj;
				// Error code 0 means a successful fix. Other codes skip the city and coordinate
				// updates but still stop location below.
				if (loc.getErrorCode() == 0) {
					String city = loc.getCity();

					//若当前定位城市不为已选城市，则切换弹框
					if(!city.equals(regionName)&&!regionName.equals("")){
						String smsg = getString(R.string.msg_switch_city).replace("#", city);
						switchCity(getString(R.string.title_tips),smsg,city);
					}else{
						location_txt.setText(city);
					}

					HttpMsg.lon = loc.getLongitude();
					HttpMsg.lat = loc.getLatitude();
				}
				//停止定位
				locationClient.stopLocation();
				mHandler.sendEmptyMessage(2);
			}
			break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The location client created in onCreate is destroyed here, and the fields are nulled.
		if (null != locationClient) {
			/**
			 * 如果AMapLocationClient是在当前Activity实例化的，
			 * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
			 */
			locationClient.onDestroy();
			locationClient = null;
			locationOption = null;
		}
		// Stops further scroll ticks once the activity is gone.
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdown();
		}
	}

	/**
	 * On confirm, regionName and the label take the new city, lists 2 and 3 are reset as in
	 * refreshView, and the id is resolved first through sendGetCityIdRequest. cityHandler then
	 * persists it and refetches activities, and venues follow. Cancel keeps the current region.
	 */
	private void switchCity(String title, String msg, final String city){
		new AlertDialog.Builder(this)
		.setTitle(title)
		.setMessage(msg)
		.setPositiveButton("切换",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				regionName = city;
				location_txt.setText(city);

				//刷新文化活动
				refreshFlag2 = true;
				pageNo2 = 1;
				dataList2.clear();

				//刷新场馆
				refreshFlag3 = true;
				pageNo3 = 1;
				dataList3.clear();
				adapter2.notifyDataSetChanged();
				adapter3.notifyDataSetChanged();

				sendGetCityIdRequest();
			}
		})
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

			}
		})
		.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only the city picker with RESULT_OK reloads the region. Codes 2001 to 2005 from the
		// detail screens are ignored.
		if(requestCode==2000){
			if (resultCode == RESULT_OK){

				loadRegion();
				refreshView();
			}
		}
	}

	// 轮播任务
	private class ScrollTask implements Runnable {
		public void run() {
			// Only posts a message; the handler that receives it advances the page.
			synchronized (advs_viewpage) {
				myTaskHandler.obtainMessage().sendToTarget(); // 通过Handler切换图片
			}
		}
	}

	//使之循环播放
	private Handler myTaskHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Example with 3 banners: the current item 2 becomes (2+1)%3 = 0, wrapping back to the
			// first banner.
			advCurrentItem = (advCurrentItem + 1) % bannerList.size(); // 在所有banner之间循环
			advs_viewpage.setCurrentItem(advCurrentItem);
		}
	};

	/**
	 * The banner pager uses isAdv true. onPageSelected then syncs advCurrentItem with manual
	 * swipes, so the next auto-scroll continues from the page the user chose.
	 */
	class myPageChangeListener implements ViewPager.OnPageChangeListener {
		private boolean isAdv = true;
		public myPageChangeListener() {
		}

		public myPageChangeListener(boolean isAdv) {
			this.isAdv = isAdv;
		}

		// 当滑动状态改变时调用
		public void onPageScrollStateChanged(int state) {

		}

		// 当前页面被滑动时调用
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		// 当新的页面被选中时调用
		public void onPageSelected(int position) {

			if (isAdv) {
				// 设置底部小点选中状态
				advCurrentItem = position;
				setCurDot(position, dots);
			}
		}
	}

	// 初始化底部小点
	private void initDots() {

		// Container for the dots. It is shown and emptied, then gets one inflated dot per banner,
		// tagged with its index.
		LinearLayout ll = (LinearLayout) HomePageActivity.this.findViewById(R.id.ll);
		ll.setVisibility(View.VISIBLE);

		ll.removeAllViews(); // 移除所有的view
		LayoutInflater lif = LayoutInflater.from(HomePageActivity.this);

		dots = new ImageView[bannerList.size()];

		// 循环取得小点图片
		for (int i = 0; i < bannerList.size(); i++) {
			ImageView dot_iv = (ImageView)lif.inflate(R.layout.item_banner_dot, null);
			dots[i] = dot_iv;
			dots[i].setTag(i); // 设置位置tag，方便取出与当前位置对应
			ll.addView(dot_iv);
		}
	}

	// 当前小点的位置
	private void setCurDot(int position, ImageView[] dots) {
		// The disabled state marks the current dot and every other dot is enabled. position must
		// be below dots.length.
		dots[position].setEnabled(false);
		for (int i = 0; i < dots.length; i++) {
			if (i != position)
				dots[i].setEnabled(true);
		}

	}

}
