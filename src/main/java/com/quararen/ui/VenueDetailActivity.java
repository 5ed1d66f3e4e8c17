/*
 * Shows one venue on four swipeable pages (detail, exhibits, activities and a photo-sharing page),
 * kept in step with a row of radio buttons. The venue id, follower count and name arrive as intent
 * extras and are copied into the detail and photo fragments' arguments. The exhibit and activity
 * pages are views owned by this activity, built once by getPageView and wrapped by PageFragment.
 * Each list loads pageSize rows per request through HttpTaskPool, replies arrive on per-list
 * Handlers, and the next page is requested when the last row becomes visible. The share URL comes
 * from settings or is fetched once; venueDesc and venuePic, filled in through the public setters,
 * feed the share sheet.
 */
package com.quararen.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.quararen.UIApplication;
import com.quararen.adapter.ExhibitAdapter;
import com.quararen.adapter.VenueActivityAdapter;
import com.quararen.http.HttpEngine;
import com.quararen.http.HttpMsg;
import com.quararen.http.HttpTaskPool;
import com.quararen.http.request.RequestBuilder;
import com.quararen.http.request.RequestCommon;
import com.quararen.http.response.LoginService;
import com.quararen.http.response.ResponseParse;
import com.quararen.model.ActivityModel;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanrelio.sh.quararen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 场馆详情：详情、展品、活动、晒晒四页
 *
 */
public class VenueDetailActivity extends FragmentActivity {

	private UIApplication app;

	/** 场馆ID */
	private int venueId;
	/** 关注人数 */
	private int attentionNum;
	/** 场馆名称 */
	private String venueName;

	/** 以下由详情页取得场馆信息后设置 */
	private int customerid;
	private String venueDesc;
	private String venuePic;

	private RadioGroup type_group;
	private ViewPager details_viewpage;
	private List<Fragment> fragments;
	/** 页面中的晒晒页 */
	private VenueShaishaiFragment shaishaiFragment;

	private String shareUrl;

	/**
	 * Rows per request; a reply with fewer rows than this is taken as the last page.
	 */
	private int pageSize = 10;

	// 展品页
	private View exhibitPage;
	private PullToRefreshListView lv_exhibit;
	private TextView exhibit_nodata_msg;
	private List<ActivityModel> exhibitList;
	private ExhibitAdapter exhibitAdapter;
	/**
	 * Next page number to request; it starts at 1 and advances only after a non-empty reply.
	 */
	private int exhibitPageIndex = 1;
	/**
	 * True only while another page may exist and no request is in flight; it is cleared before
	 * each scroll-triggered request, so repeated last-item callbacks send just one request.
	 */
	private boolean exhibitMoreFlag = false;

	// 活动页
	private View activityPage;
	private PullToRefreshListView lv_activity;
	private TextView activity_nodata_msg;
	private List<ActivityModel> activityList;
	private VenueActivityAdapter activityAdapter;
	private int activityPageIndex = 1;
	private boolean activityMoreFlag = false;
	/** 活动状态：1 未开始，2 进行中，3 已结束 */
	private String timeId = "1";
	/** 活动状态切换的次数，切换前发出的请求的应答不再显示 */
	private int activityHandlerType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_venue_details);

		app = (UIApplication) getApplication();

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Missing extras leave venueId and attentionNum at 0.
			venueId = bundle.getInt("id");
			attentionNum = bundle.getInt("attentionNum");
			venueName = bundle.getString("venueName");
		}
		// A null name becomes empty, so the adapter, the fragment arguments and the share title
		// get a string.
		if (venueName == null) {
			venueName = "";
		}

		// Must run after the extras are read, because the fragment arguments copy venueId,
		// attentionNum and venueName at this point.
		initViewPager();

		// Settings are reloaded so that a share URL stored earlier is picked up; the server is
		// asked only when none is stored.
		app.getSettingsModel().load();
		shareUrl = app.getSettingsModel().getVenue_share_url();
		if (shareUrl == null || shareUrl.equals("")) {
			sendGetShareUrlRequest();
		}
	}

	private void initViewPager() {
		fragments = new ArrayList<Fragment>();

		VenueDetailFragment detailFragment = new VenueDetailFragment();
		Bundle args = new Bundle();
		args.putInt("venueId", venueId);
		args.putInt("attentionNum", attentionNum);
		detailFragment.setArguments(args);
		fragments.add(detailFragment);

		// Pages 1 and 2 show the exhibit and activity views that getPageView returns.
		fragments.add(PageFragment.newInstance(1));
		fragments.add(PageFragment.newInstance(2));

		VenueShaishaiFragment venueShaishaiFragment = new VenueShaishaiFragment();
		args = new Bundle();
		args.putInt("venueId", venueId);
		args.putString("venueName", venueName);
		venueShaishaiFragment.setArguments(args);
		fragments.add(venueShaishaiFragment);

		details_viewpage = (ViewPager) findViewById(R.id.details_viewpage);
		details_viewpage.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}

			@Override
			public int getCount() {
				return fragments.size();
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// super.instantiateItem may return a fragment the FragmentManager restored instead
				// of the one in fragments, so the photo page reference is taken here and used by
				// onActivityResult.
				Fragment fragment = (Fragment) super.instantiateItem(container, position);
				if (position == 3) {
					shaishaiFragment = (VenueShaishaiFragment) fragment;
				}
				return fragment;
			}
		});
		details_viewpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			// Keeps the radio row in step after a swipe; this relies on child index equalling page
			// index. setChecked fires the group listener, which selects the same page again, so
			// there is no loop.
			@Override
			public void onPageSelected(int position) {
				((RadioButton) type_group.getChildAt(position)).setChecked(true);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		type_group = (RadioGroup) findViewById(R.id.type_group);
		type_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Maps btn1 to btn4 onto pages 0 to 3.
				switch (checkedId) {
				case R.id.btn1:
					details_viewpage.setCurrentItem(0);
					break;
				case R.id.btn2:
					details_viewpage.setCurrentItem(1);
					break;
				case R.id.btn3:
					details_viewpage.setCurrentItem(2);
					break;
				case R.id.btn4:
					details_viewpage.setCurrentItem(3);
					break;
				}
			}
		});
	}

	/**
	 * 展品页与活动页
	 */
	public static class PageFragment extends Fragment {

		/**
		 * The page number is kept in the arguments, so a recreated fragment still knows which view
		 * to ask for.
		 */
		public static PageFragment newInstance(int page) {
			PageFragment fragment = new PageFragment();
			Bundle args = new Bundle();
			args.putInt("page", page);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// Asks the host for its single shared page view; the cast requires the host to be
			// VenueDetailActivity.
			View view = ((VenueDetailActivity) getActivity()).getPageView(getArguments().getInt("page"), inflater, container);
			// When the pager recreates the fragment, the cached view may still be attached to the
			// old container, and a view can have only one parent, so it is detached first.
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
			return view;
		}
	}

	/**
	 * Any page number other than 1 returns the activity page. The first call inflates the page,
	 * wires it up and sends its first request; later calls return the same view with its list
	 * intact.
	 */
	private View getPageView(int page, LayoutInflater inflater, ViewGroup container) {
		if (page == 1) {
			if (exhibitPage == null) {
				exhibitPage = inflater.inflate(R.layout.page_venue_exhibit, container, false);
				initExhibitPage();
				sendGetExhibitListRequest();
			}
			return exhibitPage;
		} else {
			if (activityPage == null) {
				activityPage = inflater.inflate(R.layout.page_venue_activity, container, false);
				initActivityPage();
				sendGetActivityListRequest();
			}
			return activityPage;
		}
	}

	private void initExhibitPage() {
		lv_exhibit = (PullToRefreshListView) exhibitPage.findViewById(R.id.lv_exhibit);
		exhibit_nodata_msg = (TextView) exhibitPage.findViewById(R.id.nodata_msg);

		exhibitList = new ArrayList<ActivityModel>();
		exhibitAdapter = new ExhibitAdapter(this, R.layout.item_venue_exhibit, exhibitList);
		lv_exhibit.getRefreshableView().setAdapter(exhibitAdapter);

		// Pull-to-refresh is switched off; the widget is used only for its last-item callback.
		lv_exhibit.setPullToRefreshEnabled(false);
		lv_exhibit.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				if (exhibitMoreFlag) {
					exhibitMoreFlag = false;
					sendGetExhibitListRequest();
				}
			}
		});
	}

	private void initActivityPage() {
		lv_activity = (PullToRefreshListView) activityPage.findViewById(R.id.lv_activity);
		activity_nodata_msg = (TextView) activityPage.findViewById(R.id.nodata_msg);

		activityList = new ArrayList<ActivityModel>();
		activityAdapter = new VenueActivityAdapter(this, R.layout.item_venue_activity_left, activityList, venueName);
		lv_activity.getRefreshableView().setAdapter(activityAdapter);

		lv_activity.setPullToRefreshEnabled(false);
		lv_activity.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				if (activityMoreFlag) {
					activityMoreFlag = false;
					sendGetActivityListRequest();
				}
			}
		});
		lv_activity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// The clicked row's tag is cast to ActivityModel, so every row view must carry its
				// model as its tag.
				ActivityModel obj = (ActivityModel) view.getTag();
				Intent intent = new Intent(VenueDetailActivity.this, ActivityDetailActivity.class);
				intent.putExtra("id", obj.getEid());
				startActivity(intent);
			}
		});

		RadioGroup status_group = (RadioGroup) activityPage.findViewById(R.id.status_group);
		status_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any checked button other than the first two selects status 3.
				if (checkedId == R.id.btn_activity_status1) {
					timeId = "1";
				} else if (checkedId == R.id.btn_activity_status2) {
					timeId = "2";
				} else {
					timeId = "3";
				}
				// Bumping the counter makes activityHandler drop replies to requests sent under
				// the old status; paging then restarts from page 1 with an empty list.
				activityHandlerType++;
				activityPageIndex = 1;
				activityMoreFlag = false;
				activityList.clear();
				activityAdapter.notifyDataSetChanged();
				sendGetActivityListRequest();
			}
		});
	}

	/**
	 * 获取场馆展品列表
	 */
	private void sendGetExhibitListRequest() {
		// Requests page exhibitPageIndex; the index advances in exhibitHandler, not here.
		RequestCommon requestCommon = new RequestCommon("android", "1_0");
		String serviceUrl = app.getSettingsModel().getService_Url();
		HttpEngine httpEngine = new HttpEngine(serviceUrl, RequestBuilder.getVenueExhibitListJson_Request(requestCommon, venueId, pageSize, exhibitPageIndex), "POST", app);
		httpEngine.setHttpListener(exhibitHandler);
		HttpTaskPool.getInstance().submit(httpEngine);
	}

	/**
	 * A no-argument Handler created during construction on the main thread, so its messages run on
	 * the main looper.
	 */
	private Handler exhibitHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				List<ActivityModel> tempList = ResponseParse.getVenueExhibitListResponseFromJson(msg.getData().getByteArray("resp"));
				// When the session check handles the reply itself, the list is neither changed nor
				// redrawn.
				if (LoginService.handleTimeoutandLockout(app, VenueDetailActivity.this, HttpMsg.response_code, HttpMsg.response_msg)) {
					return;
				}
				if (HttpMsg.response_code == 0) {
					if (tempList != null && tempList.size() > 0) {
						// With pageSize 10, a reply of 10 rows moves to page 2 and allows another
						// request; 7 rows also advance the index but mark the end; 0 rows only
						// mark the end.
						exhibitPageIndex++;
						// 判断是否有下一页数据
						exhibitMoreFlag = tempList.size() >= pageSize;
						exhibitList.addAll(tempList);
					} else {
						exhibitMoreFlag = false;
					}
				} else {
					Toast.makeText(VenueDetailActivity.this, HttpMsg.response_msg, Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == 2) {
				Toast.makeText(VenueDetailActivity.this, getString(R.string.msg_communication_failed), Toast.LENGTH_SHORT).show();
			}
			// Runs after success, a server error and a network error alike, so the no-data message
			// appears whenever the list is empty.
			showList(lv_exhibit, exhibit_nodata_msg, exhibitList);
			exhibitAdapter.notifyDataSetChanged();
		}
	};

	/**
	 * 获取场馆活动列表
	 */
	private void sendGetActivityListRequest() {
		RequestCommon requestCommon = new RequestCommon("android", "1_0");
		String serviceUrl = app.getSettingsModel().getService_Url();
		HttpEngine httpEngine = new HttpEngine(serviceUrl, RequestBuilder.getVenueActivityListJson_Request(requestCommon, venueId, pageSize, activityPageIndex, timeId), "POST", app);
		httpEngine.setHttpListener(activityHandler);
		// Tags the request with the current status counter, which comes back under "handler_type"
		// for the check in activityHandler.
		httpEngine.setHandlerType(activityHandlerType);
		HttpTaskPool.getInstance().submit(httpEngine);
	}

	private Handler activityHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Ignores replies from before the last status switch, so rows of the old status never
			// mix into the new list.
			if (msg.getData().getInt("handler_type") != activityHandlerType) {
				return;
			}
			if (msg.what == 1) {
				List<ActivityModel> tempList = ResponseParse.getVenueActivityListResponseFromJson(msg.getData().getByteArray("resp"));
				if (LoginService.handleTimeoutandLockout(app, VenueDetailActivity.this, HttpMsg.response_code, HttpMsg.response_msg)) {
					return;
				}
				if (HttpMsg.response_code == 0) {
					if (tempList != null && tempList.size() > 0) {
						activityPageIndex++;
						// 判断是否有下一页数据
						activityMoreFlag = tempList.size() >= pageSize;
						activityList.addAll(tempList);
					} else {
						activityMoreFlag = false;
					}
				} else {
					Toast.makeText(VenueDetailActivity.this, HttpMsg.response_msg, Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == 2) {
				Toast.makeText(VenueDetailActivity.this, getString(R.string.msg_communication_failed), Toast.LENGTH_SHORT).show();
			}
			showList(lv_activity, activity_nodata_msg, activityList);
			activityAdapter.notifyDataSetChanged();
		}
	};

	/**
	 * Shows the list when it has rows and the no-data message when it is empty.
	 */
	private void showList(PullToRefreshListView listView, TextView nodata_msg, List<ActivityModel> list) {
		if (list.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			nodata_msg.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.GONE);
			nodata_msg.setVisibility(View.VISIBLE);
		}
	}

	private Handler shareHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// The parser's return value is not used; the URL is read back from the reloaded
				// settings.
				ResponseParse.getShareUrlResponseFromJson(msg.getData().getByteArray("resp"), app);
				if (HttpMsg.response_code == 0) {
					app.getSettingsModel().load();
					shareUrl = app.getSettingsModel().getVenue_share_url();
				} else {
					Toast.makeText(VenueDetailActivity.this, HttpMsg.response_msg, Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == 2) {
				Toast.makeText(VenueDetailActivity.this, getString(R.string.msg_communication_failed), Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * 获取分享地址
	 */
	private void sendGetShareUrlRequest() {
		RequestCommon requestCommon = new RequestCommon("android", "1_0");
		String serviceUrl = app.getSettingsModel().getService_Url();
		HttpEngine httpEngine = new HttpEngine(serviceUrl, RequestBuilder.getShareUrlJson_Request(requestCommon), "POST", app);
		httpEngine.setHttpListener(shareHandler);
		HttpTaskPool.getInstance().submit(httpEngine);
	}

	// 分享
	private void showShare(String url) {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();

		oks.setTitle(venueName);
		oks.setTitleUrl(url);
		// The share text is the description, or nothing, followed directly by the URL.
		oks.setText((venueDesc == null ? "" : venueDesc) + url);
		oks.setImageUrl(venuePic);
		oks.setUrl(url);
		oks.setComment("");
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(url);

		oks.show(this);
	}

	public void btnClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			back();
			break;
		case R.id.btn_share:
			// The share button does nothing until a share URL is known.
			if (shareUrl != null && !shareUrl.equals("")) {
				// The venue id is appended as a query parameter, giving for example a URL ending
				// in ?id=42.
				showShare(shareUrl + "?id=" + venueId);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 晒晒页经本页启动发布晒晒，结果交回晒晒页刷新
		if (requestCode == 1009 && shaishaiFragment != null) {
			shaishaiFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	public int getCustomerid() {
		return customerid;
	}

	public void setCustomerid(int customerid) {
		this.customerid = customerid;
	}

	public void setVenueDesc(String venueDesc) {
		this.venueDesc = venueDesc;
	}

	public void setVenuePic(String venuePic) {
		this.venuePic = venuePic;
	}

	/**
	 * 返回上一页
	 */
	private void back() {
		// Every exit through back() returns RESULT_CANCELED.
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Hardware back also goes through back(), so the result matches the on-screen back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
