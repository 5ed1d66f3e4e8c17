/*
 * Shows the venues from the booked-venue request as a paged list, asking for pageSize rows at a
 * time and fetching the next page when scrolling stops at the last row. Each reply arrives on
 * mHandler, which appends non-empty pages to venueList and advances pageIndex. It then either
 * rebinds views through initActivity or, when refreshFlag marks a waiting load-more, only notifies
 * the adapter through refreshActivity. Tapping a row hands the whole VenueModel to the booking
 * detail screen.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quararen.UIApplication;
import com.quararen.adapter.VenueAdapter;
import com.quararen.http.HttpEngine;
import com.quararen.http.HttpMsg;
import com.quararen.http.HttpTaskPool;
import com.quararen.http.request.RequestBuilder;
import com.quararen.http.request.RequestCommon;
import com.quararen.http.response.LoginService;
import com.quararen.http.response.ResponseParse;
import com.quararen.model.VenueModel;
import com.lanrelio.sh.quararen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我预定的场馆
 */
public class MyBookedVenueActivity extends Activity {
	private UIApplication app;
	private ListView venue_listview;
	private TextView nodata_msg;
	/**
	 * Shared with the adapter and grown by addAll, never replaced.
	 */
	private List<VenueModel> venueList;
	private VenueAdapter adapter;
	
	private int pageSize = 10;
	/**
	 * Next page to request; a reply with no rows leaves it unchanged.
	 */
	private int pageIndex = 1;
	
	/**
	 * Set only when the last reply had pageSize rows or more.
	 */
	private boolean downloadMoreFlag = false;
	/**
	 * True from sending a load-more until its reply or login handling clears it; blocks a second
	 * load-more meanwhile.
	 */
	private boolean refreshFlag = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_my_booked_venue);
        
        app = (UIApplication) getApplication();
        
        TextView title_txt = (TextView) findViewById(R.id.title_txt);
        title_txt.setText(R.string.my_text3);
        
    	LinearLayout btn_right = (LinearLayout) findViewById(R.id.btn_right);
        btn_right.setVisibility(View.INVISIBLE);

		venue_listview = (ListView) findViewById(R.id.venue_listview);
		venueList = new ArrayList<VenueModel>();
		adapter = new VenueAdapter(this, R.layout.item_venue, venueList);
		nodata_msg = (TextView) findViewById(R.id.nodata_msg);
		
		// Starts with page 1.
		sendGetMyVenueRequest();
	}
	
	private void sendGetMyVenueRequest(){
		RequestCommon requestCommon = new RequestCommon("android", "1_0");
		String serviceUrl = app.getSettingsModel().getService_Url();
		HttpEngine httpEngine = new HttpEngine(serviceUrl, RequestBuilder.getMyBookedVenueJson_Request(requestCommon, pageSize, pageIndex), "POST",app);
		httpEngine.setHttpListener(mHandler);
		HttpTaskPool.getInstance().submit(httpEngine);
	}
	
	/**
	 * Called for every reply or failure while no load-more is waiting: shows the empty message
	 * when venueList has no rows and binds the adapter and listeners again.
	 */
	private void initActivity() {
		if(venueList != null && venueList.size() > 0){
			venue_listview.setVisibility(View.VISIBLE);
			nodata_msg.setVisibility(View.GONE);
		}else{
			venue_listview.setVisibility(View.GONE);
			nodata_msg.setVisibility(View.VISIBLE);
		}
		venue_listview.setAdapter(adapter);
		venue_listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						// Both checks must hold: the last page was full, and no load-more is
						// already waiting.
						if(downloadMoreFlag && !refreshFlag){
							refreshFlag = true;
							sendGetMyVenueRequest();
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}

		});
		
		venue_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Takes the VenueModel that the adapter set as the row's tag.
				VenueModel obj = (VenueModel)view.getTag();
				
				Intent intent = new Intent(MyBookedVenueActivity.this, BookedVenueDetailsActivity.class);
				Bundle bundle = new Bundle();
				// putSerializable only compiles because VenueModel is Serializable; the whole
				// object goes to the detail screen under "venue".
				bundle.putSerializable("venue", obj);
				intent.putExtras(bundle);
				// 2003 is the request code for the detail screen.
				startActivityForResult(intent, 2003);
			}
		});
					
	}
	
	private void refreshActivity(){
		adapter.notifyDataSetChanged();
		refreshFlag = false;
	}

	private Handler mHandler = new Handler() {
		@Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = null;
            if (msg.what == 1) {
            	bundle = msg.getData();
            	// Parsed before the login check; the code and message checked below live in
            	// HttpMsg's static fields.
            	List<VenueModel> tempList = ResponseParse.getMyBookedVenueResponseFromJson(bundle.getByteArray("resp"));
            	
            	// If this returns true, refreshFlag is cleared and no view is touched.
            	if(LoginService.handleTimeoutandLockout(app,MyBookedVenueActivity.this,HttpMsg.response_code,HttpMsg.response_msg)){
            		refreshFlag = false;
            		return;
            	}
            		
            	if(tempList!=null && HttpMsg.response_code == 0){
            		// Example, pageSize 10: 10 rows set downloadMoreFlag, 3 rows clear it; either
            		// way pageIndex goes up by one.
            		if(tempList.size()>0){
            			pageIndex++;
            			if(tempList.size() < pageSize){
            				downloadMoreFlag = false;
            			}else{
            				downloadMoreFlag = true;
            			}
            			venueList.addAll(tempList);
            		}
            		
            	}else if(HttpMsg.response_code != 0){
            		// Shows the server's message for any non-zero code.
            		Toast.makeText(MyBookedVenueActivity.this, HttpMsg.response_msg, Toast.LENGTH_SHORT).show();
            	}
            	
            } else if (msg.what == 2) {
            	// After a communication failure the code below still runs, clearing a waiting
            	// load-more so the next scroll can try again.
            	Toast.makeText(MyBookedVenueActivity.this, getString(R.string.msg_communication_failed), Toast.LENGTH_SHORT).show();
            }
            
            if(refreshFlag){
        		refreshActivity();
        	}else{
        		initActivity();
        	}
        }
    };

	/**
	 * 按钮点击处理
	 */
	public void btnClick(View view){
		switch (view.getId()) {
		case R.id.btn_back:
			back();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 返回上一页
	 */
	private void back(){
		// Both the back button and the back key close the screen with RESULT_CANCELED.
		setResult(RESULT_CANCELED);
		finish();
	}
	
    /** 捕捉返回按键 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean ret = false;
    	if(keyCode == KeyEvent.KEYCODE_BACK){
    		// The key is consumed here rather than passed to the default handling.
    		back();
    		ret = true;
        }else{
        	ret = super.onKeyDown(keyCode, event);
        }
    	return ret;
    }

}
