/*
 * Shows one venue's details. onCreateView reads venueId and attentionNum from the arguments,
 * inflates the layout once and sends a detail request whose reply arrives on dataHandler. On
 * success, initFragment fills the text views, prepares the audio guide and builds up to three
 * image carousels (venue pictures, branches, treasures), each with a row of dots. Each carousel
 * has its own single-thread scheduler that moves to the next page every 4 seconds by posting to a
 * main-thread Handler. Each carousel's page index is shared between its scheduler thread and its
 * page listener, and both lock on that carousel's ViewPager. The follow toggle sends a request,
 * mHandler flips the local follow state, and onDestroy shuts down the schedulers and releases the
 * player.
 */
package com.quararen.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.quararen.UIApplication;
import com.quararen.adapter.HomePageAdvAdapter;
import com.quararen.http.HttpEngine;
import com.quararen.http.HttpMsg;
import com.quararen.http.HttpTaskPool;
import com.quararen.http.request.RequestBuilder;
import com.quararen.http.request.RequestCode;
import com.quararen.http.request.RequestCommon;
import com.quararen.http.response.LoginService;
import com.quararen.http.response.ResponseParse;
import com.quararen.model.BranchModel;
import com.quararen.model.TreasureModel;
import com.quararen.model.VenueModel;
import com.lanrelio.sh.quararen.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 展馆详情
 *
 */
public class VenueDetailFragment extends Fragment{
	/** 展厅ID */
	private int venueId;
	/** 展厅 */
	private VenueModel venue;
	
	/**
	 * Cached root view, kept across onCreateView calls so the layout is inflated and the detail
	 * request is sent only once per fragment instance.
	 */
	private View view;
	/**
	 * Page views for each carousel; in each dots array, index i is the dot for page i of the
	 * matching list.
	 */
	private List<View> views;
	private List<View> treasureViews;
	private List<View> fenguanViews;
	private ImageView[] dots;
	private ImageView[] treasureDots;
	private ImageView[] fenguanDots;
	/**
	 * Current page of the venue carousel. ScrollTask writes it on the scheduler thread and
	 * myPageChangeListener writes it on the main thread, both while holding the venue_viewpage
	 * lock.
	 */
	private int picCurrentItem;
	/**
	 * Current page of the treasure carousel, guarded by treasure_viewpage; picCurrentItem3 does
	 * the same for branches, guarded by fenguan_viewpage.
	 */
	private int picCurrentItem2;
	private int picCurrentItem3;
	//播放讲解
	private CheckBox play_status;
	private MediaPlayer player;
	/**
	 * Set true only by the OnPreparedListener and back to false on a player error; the play button
	 * starts playback only while this is true.
	 */
	private boolean prepared = false;
	
	private TextView desc_txt;
	/**
	 * Whether the description is expanded to several lines; each tap on btn_desc flips it.
	 */
	private boolean openDesc = false;
	private ImageView btn_desc;
	
	//关注
	private CheckBox btn_attention;
	//关注人数
	private TextView attention_count_txt;
	/**
	 * Starts from the argument value and is then adjusted by one locally after each successful
	 * follow toggle, without fetching the count again.
	 */
	private int attentionNum;
	
	private UIApplication app;
	
	private TextView treasure_name;
	private ViewPager treasure_viewpage;
	
	private TextView fenguan_name;
	private ViewPager fenguan_viewpage;
	
	private ViewPager venue_viewpage;
	private ScheduledExecutorService scheduledExecutorService;
	private ScheduledExecutorService scheduledExecutorService2;
	private ScheduledExecutorService scheduledExecutorService3;
	//获取数据
	private Handler dataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A reply can arrive after the fragment has left its activity; Toast and getString
			// need a context, so the reply is dropped.
			if (getActivity() == null) {
				return;
			}
			if (msg.what == 1) {
				Bundle bd = msg.getData();
				byte[] buf = bd.getByteArray("resp");
				// The parsed venue is stored even when null; the click listener and scroll tasks
				// all read this field later.
				venue = ResponseParse.getVenueDetailsResponseFromJson(buf);

				// When LoginService reports that it handled a timeout or lockout, nothing else is
				// shown.
				if(LoginService.handleTimeoutandLockout(app, getActivity(), HttpMsg.response_code,HttpMsg.response_msg)){
					return;
				}
				// A null venue or any nonzero status shows the server message and leaves the page
				// unfilled, so no carousel or scheduler is started.
				if (venue == null || HttpMsg.response_code != 0) {
					Toast.makeText(getActivity(), HttpMsg.response_msg,Toast.LENGTH_SHORT).show();
					return;
				}
				initFragment();
			} else if (msg.what == 2) {
				Toast.makeText(getActivity(),getString(R.string.msg_communication_failed),Toast.LENGTH_SHORT).show();
			}
			
		}
	};
	//关注结果
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (getActivity() == null) {
				return;
			}
			if (msg.what == 1) {
				Bundle bd = msg.getData();
				byte[] buf = bd.getByteArray("resp");
				boolean result = ResponseParse.getResultResponseFromJson(buf);

				if(LoginService.handleTimeoutandLockout(app, getActivity(), HttpMsg.response_code,HttpMsg.response_msg)){
					return;
				}
				// On success the state flips: 2 means followed, and any other value counts as not
				// followed and becomes 2. For example, if the venue is followed with a count of 5,
				// a successful unfollow sets the state to 0 and the count to 4.
				if (result) {
					if(venue.getIsAttentioned() == 2){
						venue.setIsAttentioned(0);
						attentionNum--;
					}else{
						venue.setIsAttentioned(2);
						attentionNum++;
					}
					attention_count_txt.setText(attentionNum+"");
				}
				// Runs whether or not the request succeeded, because the CheckBox already toggled
				// itself on the click; after a failure this puts it back to the venue's real
				// state.
				btn_attention.setChecked(venue.getIsAttentioned() == 2);
				Toast.makeText(getActivity(), HttpMsg.response_msg,Toast.LENGTH_SHORT).show();
			} else if (msg.what == 2) {
				Toast.makeText(getActivity(),getString(R.string.msg_communication_failed),Toast.LENGTH_SHORT).show();
			}
			
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The arguments must carry venueId and attentionNum; Bundle.getInt gives 0 for a missing
		// key.
		Bundle bundle = getArguments();
		venueId = bundle.getInt("venueId");
		attentionNum = bundle.getInt("attentionNum");

		// When the view is created again, the cached view is detached from its old parent first,
		// since a View can belong to only one parent at a time.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			// First creation only: inflate the layout, create the player that onDestroy releases,
			// and start the detail request.
			view = inflater.inflate(R.layout.page_venue_detail, container, false);
			app = (UIApplication) getActivity().getApplication();
			player = new MediaPlayer();
			sendGetVenueDetailsRequest();
		}
		return view;
	}
	
	/**
	 * 向服务器发送请求，获取展厅详情
	 */
	private void sendGetVenueDetailsRequest() {
		// The two strings are the platform and version sent with every request from this fragment.
		RequestCommon requestCommon = new RequestCommon("android","1_0");
		String serviceUrl = app.getSettingsModel().getService_Url(); //获取服务地址
		HttpEngine httpEngine = new HttpEngine(serviceUrl,RequestBuilder.getVenueDetailsJson_Request(requestCommon,RequestCode.GET_VENUE_DETAILS, venueId), "POST",app);
		httpEngine.setHttpListener(dataHandler);
		HttpTaskPool.getInstance().submit(httpEngine);
	}

	/**
	 * Runs after a successful detail reply. It casts the host activity to VenueDetailActivity and
	 * passes it the venue's customer id and description.
	 */
	private void initFragment() {
		((VenueDetailActivity) getActivity()).setCustomerid(venue.getCustomerid());
		((VenueDetailActivity) getActivity()).setVenueDesc(venue.getDesc());
		//展厅图片
		if(venue.getVenuespics() != null && venue.getVenuespics().size() > 0){
			initViewPager();
		}
		//展厅名称
		TextView venue_name_txt = (TextView) view.findViewById(R.id.venue_name_txt);
		venue_name_txt.setText(venue.getName());
		
		//关注按钮 
		btn_attention = (CheckBox)view.findViewById(R.id.btn_attention);
		// The follow state value 2 means the user already follows this venue.
		if(venue.getIsAttentioned() == 2){
			btn_attention.setChecked(true);
		}else{
			btn_attention.setChecked(false);
		}
		// One listener class handles every clickable control here and dispatches on the view id.
		btn_attention.setOnClickListener(new MyClickListener());
		
		//关注个数
		attention_count_txt = (TextView) view.findViewById(R.id.attention_count_txt);
		attention_count_txt.setText(attentionNum+"");
		
		//播放录音按钮
		play_status = (CheckBox) view.findViewById(R.id.play_status);
		play_status.setOnClickListener(new MyClickListener());
		
		//票价
		TextView venue_ticket_txt = (TextView) view.findViewById(R.id.venue_price_txt);
		// Each label string is put before its value, for example the price label followed by the
		// price description.
		venue_ticket_txt.setText(getString(R.string.lab_price_desc)+venue.getPricedesc());
		//开馆时间
		TextView venue_time_txt = (TextView) view.findViewById(R.id.venue_time_txt);
		venue_time_txt.setText(getString(R.string.lab_opentime_desc)+venue.getOpeninghours());
		//地址
		TextView venue_address_txt = (TextView) view.findViewById(R.id.venue_address_txt);
		venue_address_txt.setText(getString(R.string.lab_activity_address)+ venue.getAddress());
		//电话
		TextView venue_tel_txt = (TextView) view.findViewById(R.id.venue_tel_txt);
		venue_tel_txt.setText(getString(R.string.lab_tel) + venue.getTel());
		//简介
		desc_txt = (TextView)view.findViewById(R.id.desc_txt);
		desc_txt.setText(venue.getDesc());
		btn_desc = (ImageView)view.findViewById(R.id.btn_desc);
		//查看简介
		btn_desc.setOnClickListener(new MyClickListener());
		
		// The audio guide is prepared only when a sound URL is present; otherwise prepared stays
		// false and a play tap shows the no-sound dialog. Any exception from setDataSource is
		// printed and swallowed, leaving prepared false.
		try {
			if (venue.getSoundurl() != null && !venue.getSoundurl().equals("")) {
				player.setDataSource(venue.getSoundurl());
				player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						prepared = true;
					}
				});
				player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						prepared = false;
						// reset returns the player to its idle state; returning true marks the
						// error as handled, so MediaPlayer does not go on to call a completion
						// listener.
						mp.reset();
						return true;
					}
				});
				player.prepareAsync();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		//分馆列表
		LinearLayout lnl_fenguan = (LinearLayout)view.findViewById(R.id.lnl_fenguan);
		// The branch section is hidden when the list is null or empty, so initFenguanViewPager
		// runs only with at least one branch, which its get(0) call and ScrollTask3's modulo rely
		// on.
		if(venue.getBranchList() != null && venue.getBranchList().size() > 0){
			lnl_fenguan.setVisibility(View.VISIBLE);
			fenguan_name = (TextView)view.findViewById(R.id.fenguan_name);
			initFenguanViewPager();
		}else{
			lnl_fenguan.setVisibility(View.GONE);
		}
		
		//库房珍宝
		LinearLayout lnl_treasure = (LinearLayout)view.findViewById(R.id.lnl_treasure);
		// The same guard applies to treasures: the section shows and the carousel is built only
		// when the list has at least one entry.
		if(venue.getTreasureList() != null && venue.getTreasureList().size() > 0){
			lnl_treasure.setVisibility(View.VISIBLE);
			treasure_name = (TextView) view.findViewById(R.id.treasure_name);
			initTreasureViewPager();
		}else{
			lnl_treasure.setVisibility(View.GONE);
		}
		
		initFootView();
	}
	/** 展馆图片切换 */
	private void initViewPager() {
		((VenueDetailActivity) getActivity()).setVenuePic(venue.getVenuespics().get(0));
		
		// Builds one square page per venue picture, sized to the pager's current width on both
		// sides.
		venue_viewpage = (ViewPager) view.findViewById(R.id.venue_viewpage);
		views = new ArrayList<View>();
		for (int i = 0; i < venue.getVenuespics().size(); i++) {
			String picUrl = venue.getVenuespics().get(i);
			int wid = venue_viewpage.getWidth();
			ViewGroup.LayoutParams mParams = new LinearLayout.LayoutParams(wid,wid);
			ImageView iv = new ImageView(getActivity());
			iv.setLayoutParams(mParams);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Glide loads the picture into the page asynchronously and shows unlogined_bg if the
			// load fails.
			Glide.with(this).load(picUrl).error(R.drawable.unlogined_bg).into(iv);
			iv.setClickable(true);
			views.add(iv);
		}
		HomePageAdvAdapter vpAdapter = new HomePageAdvAdapter(views);
		venue_viewpage.setAdapter(vpAdapter);
		venue_viewpage.setOnPageChangeListener(new myPageChangeListener(true));
		// The page is set before the dots are built, so setCurDot highlights the dot for the page
		// actually shown.
		venue_viewpage.setCurrentItem(picCurrentItem);
		initDots();
		setCurDot(venue_viewpage.getCurrentItem(),dots);
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// After a 4-second delay, ScrollTask runs every 4 seconds on a background thread. It must
		// not touch views, so it only updates the index and posts to myTaskHandler.
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 4, 4,TimeUnit.SECONDS);
	}
	/** 分馆图片切换 */
	private void initFenguanViewPager() {
		fenguan_viewpage = (ViewPager) view.findViewById(R.id.fenguan_viewpage);
		fenguanViews = new ArrayList<View>();
		for (int i = 0; i < venue.getBranchList().size(); i++) {
			// Declared final so the click listener below can capture this branch.
			final BranchModel b = venue.getBranchList().get(i);
			int wid = fenguan_viewpage.getWidth();
			ViewGroup.LayoutParams mParams = new LinearLayout.LayoutParams(wid,wid);
			ImageView iv = new ImageView(getActivity());
			iv.setLayoutParams(mParams);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			
			String picUrl = b.getFirstpic();
			Glide.with(this).load(picUrl).error(R.drawable.unlogined_bg).into(iv);

			iv.setClickable(true);
			iv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),BranchInfoActivity.class);
					// BranchInfoActivity receives the branch id, name and first picture under the
					// keys id, title and picUrl.
					intent.putExtra("id", b.getBid()); // 分馆ID 
					intent.putExtra("title", b.getName());// 分馆名称
					intent.putExtra("picUrl", b.getFirstpic());
					getActivity().startActivity(intent);
				}
			});
			fenguanViews.add(iv);
		}
		
		// The label starts with the first branch's name; myPageChangeListener3 and myTaskHandler3
		// update it as the page changes.
		fenguan_name.setText(venue.getBranchList().get(0).getName());
		
		HomePageAdvAdapter vpAdapter = new HomePageAdvAdapter(fenguanViews);
		fenguan_viewpage.setAdapter(vpAdapter);
		fenguan_viewpage.setOnPageChangeListener(new myPageChangeListener3());
		fenguan_viewpage.setCurrentItem(picCurrentItem3);
		initFenguanDots();
		setCurDot(fenguan_viewpage.getCurrentItem(),fenguanDots);
		scheduledExecutorService3 = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService3.scheduleAtFixedRate(new ScrollTask3(), 4, 4,TimeUnit.SECONDS);
	}
	/** 库房珍宝切换 */
	private void initTreasureViewPager() {
		treasure_viewpage = (ViewPager) view.findViewById(R.id.treasure_viewpage);
		treasureViews = new ArrayList<View>();
		for (int i = 0; i < venue.getTreasureList().size(); i++) {
			final TreasureModel t = venue.getTreasureList().get(i);
			int wid = treasure_viewpage.getWidth();
			ViewGroup.LayoutParams mParams = new LinearLayout.LayoutParams(wid,wid);
			ImageView iv = new ImageView(getActivity());
			iv.setLayoutParams(mParams);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			
			// The first entry of the treasure's picture list is used both as the page image and as
			// the picUrl extra passed on a click.
			final String picUrl = t.getPicList() != null ? t.getPicList().get(0) : "";
			Glide.with(this).load(picUrl).error(R.drawable.unlogined_bg).into(iv);

			iv.setClickable(true);
			iv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),TreasureInfoActivity.class);
					intent.putExtra("id", t.getTid()); // 珍宝ID 
					intent.putExtra("title", t.getName());// 珍宝名称
					intent.putExtra("picUrl", picUrl);
					getActivity().startActivity(intent);
				}
			});
			treasureViews.add(iv);
		}
		
		treasure_name.setText(venue.getTreasureList().get(0).getName());
		
		HomePageAdvAdapter vpAdapter = new HomePageAdvAdapter(treasureViews);
		treasure_viewpage.setAdapter(vpAdapter);
		treasure_viewpage.setOnPageChangeListener(new myPageChangeListener2());
		treasure_viewpage.setCurrentItem(picCurrentItem2);
		initTreasureDots();
		setCurDot(treasure_viewpage.getCurrentItem(),treasureDots);
		scheduledExecutorService2 = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService2.scheduleAtFixedRate(new ScrollTask2(), 4, 4,TimeUnit.SECONDS);
	}
	
	//初始化底部按钮
	private void initFootView(){
		TextView foot_btn1 = (TextView) view.findViewById(R.id.foot_btn1);
		foot_btn1.setOnClickListener(new MyClickListener());
		// A footer button whose feature flag is 0 is greyed out but keeps its listener; the click
		// handler checks that the flag is 1, so a tap then does nothing.
		if (venue.getIscontribute() == 0) {
			foot_btn1.setTextColor(getResources().getColor(R.color.gray_c));
		}
		
		TextView foot_btn2 = (TextView) view.findViewById(R.id.foot_btn2);
		foot_btn2.setOnClickListener(new MyClickListener());
		if (venue.getIsbook() == 0) {
			foot_btn2.setTextColor(getResources().getColor(R.color.gray_c));
		}
		
		TextView foot_btn3 = (TextView) view.findViewById(R.id.foot_btn3);
		foot_btn3.setOnClickListener(new MyClickListener());
		if (venue.getIsvolunteer() == 0) {
			foot_btn3.setTextColor(getResources().getColor(R.color.gray_c));
		}
	}
	
	/**
	 * Handles the play, follow, description and footer taps, all of which share this class and are
	 * told apart by view id.
	 */
	class MyClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			//点击播放按钮
			case R.id.play_status:
				// pause keeps the playback position, so the next tap's start resumes from where it
				// stopped.
				if(player.isPlaying()){
					player.pause();
				}else{
					if (prepared) {
						//开始播放
						player.start();
					}else{
						showNoSoundDialog();
					}
				}
				break;
			//点击关注按钮
			case R.id.btn_attention:
					// When logged in, sends "0" to unfollow if the state is 2 and "1" otherwise;
					// the local state changes only when mHandler gets a successful reply.
					if(app.getSettingsModel().loginStatus){
						if(venue.getIsAttentioned() == 2){ //已关注，再点击取消关注
							sendAttentionVenueRequest("0");
						}else{
							sendAttentionVenueRequest("1");
						}
					}else{
						// When not logged in, the CheckBox has already toggled itself, so it is
						// flipped back; code -100 is then passed to LoginService, which the inline
						// note marks as not logged in.
						btn_attention.setChecked(!btn_attention.isChecked());
						LoginService.handleTimeoutandLockout(app,getActivity(),-100,""); //未登录
					}
				break;
			case R.id.btn_desc:
				if(openDesc){
					// Expanded becomes one line with the dropdown icon; collapsed becomes several
					// lines with the dropup icon.
					desc_txt.setSingleLine(true);
					btn_desc.setImageResource(R.drawable.dropdown);
				}else{
					desc_txt.setSingleLine(false);
					btn_desc.setImageResource(R.drawable.dropup);
				}
				openDesc = openDesc?false:true;
				
			    break;
			
			case R.id.foot_btn1:
				//登录以后才能捐赠
				if (venue.getIscontribute() == 1) { // 是否开通此功能
					if(app.getSettingsModel().loginStatus){
						Intent intent = new Intent(getActivity(),TreasureDonationActivity.class);
						intent.putExtra("venueId", venueId); // 展厅ID
						getActivity().startActivity(intent);
					}else{
						LoginService.handleTimeoutandLockout(app,getActivity(),-100,""); //未登录
					}
				}
				break;
			case R.id.foot_btn2:
				//登录以后才能预约
				if (venue.getIsbook() == 1) { // 是否开通此功能
					if(app.getSettingsModel().loginStatus){
						Intent intent = new Intent(getActivity(),BookVisitActivity.class);
						intent.putExtra("venueId", venueId); // 展厅ID
						// Booking also passes the config id, venue name and address to
						// BookVisitActivity.
						intent.putExtra("configId", venue.getConfigid()); //配置ID
						intent.putExtra("venueName", venue.getName());
						intent.putExtra("address", venue.getAddress());
						getActivity().startActivity(intent);
					}else{
						LoginService.handleTimeoutandLockout(app,getActivity(),-100,""); //未登录
					}
				}
				break;
			case R.id.foot_btn3:
				//登录以后才能报名
				if (venue.getIsvolunteer() == 1) { // 是否开通此功能
					if(app.getSettingsModel().loginStatus){
						Intent intent = new Intent(getActivity(),VoluteerApplyActivity.class);
						intent.putExtra("venueId", venueId); // 展厅ID
						getActivity().startActivity(intent);
					}else{
						LoginService.handleTimeoutandLockout(app,getActivity(),-100,""); //未登录
					}
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Advances the venue carousel with wraparound; with 3 pictures the index goes 0, 1, 2, 0. It
	 * holds the same lock as onPageSelected so a manual swipe and an automatic step don't
	 * overwrite each other's index.
	 */
	private class ScrollTask implements Runnable {
		public void run() {
			synchronized (venue_viewpage) {
				picCurrentItem = (picCurrentItem + 1)
						% venue.getVenuespics().size();
				// The message carries no data; myTaskHandler reads the updated index when it
				// handles it.
				myTaskHandler.obtainMessage().sendToTarget();
			}
		}
	}
	
	private class ScrollTask2 implements Runnable {
		public void run() {
			// Same stepping for treasures; myTaskHandler2 also updates the treasure name.
			synchronized (treasure_viewpage) {
				picCurrentItem2 = (picCurrentItem2 + 1)
						% venue.getTreasureList().size();
				myTaskHandler2.obtainMessage().sendToTarget();
			}
		}
	}
	
	private class ScrollTask3 implements Runnable {
		public void run() {
			synchronized (fenguan_viewpage) {
				picCurrentItem3 = (picCurrentItem3 + 1)
						% venue.getBranchList().size();
				myTaskHandler3.obtainMessage().sendToTarget();
			}
		}
	}

	/**
	 * Built with the no-argument constructor, so it is bound to the Looper of the thread that
	 * constructs the fragment, and handleMessage runs there, where the pager can be changed.
	 */
	private Handler myTaskHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Changing the page fires onPageSelected, which writes the same index back and moves
			// the dot.
			venue_viewpage.setCurrentItem(picCurrentItem);
		}
	};
	
	private Handler myTaskHandler2 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			treasure_viewpage.setCurrentItem(picCurrentItem2);
			// Sets the name from the same index as the page, so the label matches the treasure
			// shown.
			treasure_name.setText(venue.getTreasureList().get(picCurrentItem2).getName());
		}
	};
	
	private Handler myTaskHandler3 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			fenguan_viewpage.setCurrentItem(picCurrentItem3);
			fenguan_name.setText(venue.getBranchList().get(picCurrentItem3).getName());
		}
	};

	/**
	 * Only the isAdv branch does anything; the venue carousel creates this listener with true, and
	 * the no-argument constructor also leaves it true.
	 */
	class myPageChangeListener implements ViewPager.OnPageChangeListener {
		private boolean isAdv = true;

		public myPageChangeListener() {
		}

		public myPageChangeListener(boolean isAdv) {
			this.isAdv = isAdv;
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int pos) {
			if (isAdv) {
				// Locks on the same object as ScrollTask, so a swipe and a timer step never update
				// the index at the same moment.
				synchronized (venue_viewpage) {
					picCurrentItem = pos;
				}
				setCurDot(pos,dots);
			} 
		}
	}
	
	class myPageChangeListener2 implements ViewPager.OnPageChangeListener {
		public myPageChangeListener2() {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int pos) {
			// A swipe on the treasure carousel resets the index the timer continues from.
			synchronized (treasure_viewpage) {
				picCurrentItem2 = pos;
			}
			// Moves the highlighted dot, then sets the treasure name from the same index so the
			// label stays paired with the page.
			setCurDot(pos,treasureDots );
			//设置的名称与图片集合同步
			treasure_name.setText(venue.getTreasureList().get(picCurrentItem2).getName());
		}
	}
	
	class myPageChangeListener3 implements ViewPager.OnPageChangeListener {
		public myPageChangeListener3() {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int pos) {
			synchronized (fenguan_viewpage) {
				picCurrentItem3 = pos;
			}
			// Same as the treasure listener, applied to the branch carousel and its name label.
			setCurDot(pos,fenguanDots );
			//设置的名称与图片集合同步
			fenguan_name.setText(venue.getBranchList().get(picCurrentItem3).getName());
		}
	}

	/** 没有讲解内容提示 */
	private void showNoSoundDialog(){
		// Not cancelable, so the user must tap the OK button, whose empty handler simply lets the
		// dialog close.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("提示")
				.setMessage("暂时没有讲解")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {}
				}).setCancelable( false).show();
	}
	
	/** 关注 */
	private void sendAttentionVenueRequest(String attentionType) {
		// Sends the same platform and version strings as the detail request; attentionType is "1"
		// to follow and "0" to unfollow.
		RequestCommon requestCommon = new RequestCommon("android","1_0");
		String serviceUrl = app.getSettingsModel().getService_Url(); //获取服务地址
		HttpEngine httpEngine = new HttpEngine(
				serviceUrl,
				RequestBuilder.getAttentionVenueJson_Request(requestCommon,venueId,attentionType), "POST",
				app);
		// The reply goes to mHandler, which updates the state, count and CheckBox.
		httpEngine.setHttpListener(mHandler);
		HttpTaskPool.getInstance().submit(httpEngine);
	}
	
	/**
	 * Clears the container first, so calling this again does not duplicate dots; it then adds one
	 * dot per venue picture, tagged with its index.
	 */
	private void initDots() {
		LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll);
		ll.setVisibility(View.VISIBLE);
		ll.removeAllViews();
		LayoutInflater lif = LayoutInflater.from(getActivity());
		dots = new ImageView[venue.getVenuespics().size()];
		for (int i = 0; i < venue.getVenuespics().size(); i++) {
			ImageView dot_iv = (ImageView) lif.inflate(R.layout.item_banner_dot, null);
			dots[i] = dot_iv;
			dots[i].setTag(i);
			ll.addView(dot_iv);
		}
	}
	
	/**
	 * Builds one dot per branch in fenguan_ll, in the same way as initDots.
	 */
	private void initFenguanDots() {
		LinearLayout ll = (LinearLayout) view.findViewById(R.id.fenguan_ll);
		ll.setVisibility(View.VISIBLE);
		ll.removeAllViews();
		LayoutInflater lif = LayoutInflater.from(getActivity());
		fenguanDots = new ImageView[venue.getBranchList().size()];
		for (int i = 0; i < venue.getBranchList().size(); i++) {
			ImageView dot_iv = (ImageView) lif.inflate(R.layout.item_banner_dot, null);
			fenguanDots[i] = dot_iv;
			fenguanDots[i].setTag(i);
			ll.addView(dot_iv);
		}
	}
	
	
	/**
	 * Builds one dot per treasure in treasure_ll, in the same way as initDots.
	 */
	private void initTreasureDots() {
		LinearLayout ll = (LinearLayout) view.findViewById(R.id.treasure_ll);
		ll.setVisibility(View.VISIBLE);
		ll.removeAllViews();
		LayoutInflater lif = LayoutInflater.from(getActivity());
		treasureDots = new ImageView[venue.getTreasureList().size()];
		for (int i = 0; i < venue.getTreasureList().size(); i++) {
			ImageView dot_iv = (ImageView) lif.inflate(R.layout.item_banner_dot, null);
			treasureDots[i] = dot_iv;
			treasureDots[i].setTag(i);
			ll.addView(dot_iv);
		}
	}
	
	/**
	 * The current dot is the only disabled one and all others are enabled; position 1 of 3 gives
	 * enabled, disabled, enabled. position must be below dots.length.
	 */
	private void setCurDot(int position,ImageView[] dots ) {
		dots[position].setEnabled(false);
		for (int i = 0; i < dots.length; i++) {
			if (i != position) {
				dots[i].setEnabled(true);
			}
		}
	}
	
	/**
	 * Only calls super, so the cached view survives here and onCreateView can reuse it.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Each scheduler exists only if its carousel was built, hence the null checks; shutdown
		// stops any further periodic runs.
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdown();
		}
		if (scheduledExecutorService2 != null) {
			scheduledExecutorService2.shutdown();
		}
		if (scheduledExecutorService3 != null) {
			scheduledExecutorService3.shutdown();
		}
		// Unchecks the play button if the page was filled.
		if (play_status != null) {
			play_status.setChecked(false);
		}
		// Releases the player created in onCreateView on first creation.
		player.release();
	}
}
