/*
 * Loads and shows, in one list view, the activities returned by the attention-activities request,
 * split into two status pages chosen by a radio group. Each status keeps its own list, adapter,
 * next-page index, more-pages flag and in-flight flag, and the field status picks which set every
 * method uses. Requests go through HttpTaskPool and replies come back on mHandler, which appends
 * the page and then either rebinds the list through initActivity or only notifies the adapter
 * through refreshActivity. Scrolling to the end asks for the next page, and switching status
 * clears that status's rows and reloads its first page.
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
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.quararen.UIApplication;
import com.quararen.adapter.MyAttentionActivitiesAdapter;
import com.quararen.http.HttpEngine;
import com.quararen.http.HttpMsg;
import com.quararen.http.HttpTaskPool;
import com.quararen.http.request.RequestBuilder;
import com.quararen.http.request.RequestCode;
import com.quararen.http.request.RequestCommon;
import com.quararen.http.response.LoginService;
import com.quararen.http.response.ResponseParse;
import com.quararen.model.ActivityModel;
import com.lanrelio.sh.quararen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我关注的活动
 */
public class MyAttentionActivityActivity extends Activity {
	private UIApplication app;
	private ListView activity_listview;
	private TextView nodata_msg;
	
	private RadioGroup status_group;
	/**
	 * Rows for status 1; adapter1 wraps this same list, so pages are added in place by addAll and
	 * the list is never replaced.
	 */
	private List<ActivityModel> activityList1;
	private MyAttentionActivitiesAdapter adapter1;
	
	private List<ActivityModel> activityList2;
	private MyAttentionActivitiesAdapter adapter2;
	
	/**
	 * Rows asked for per page; a reply shorter than this marks the last page.
	 */
	private int pageSize = 10;
	/**
	 * Next page to request for status 1; starts at 1 and rises only after a non-empty reply.
	 */
	private int pageIndex1 = 1;
	
	/**
	 * True only when the last status-1 reply held a full page, so reaching the end of the list may
	 * fetch more.
	 */
	private boolean downloadMoreFlag1 = false;
	/**
	 * Set while a status-1 load-more request is waiting; it also tells the handler to notify the
	 * adapter instead of rebinding the list.
	 */
	private boolean refreshFlag1 = false;
	private int pageIndex2 = 1;
	
	private boolean downloadMoreFlag2 = false;
	private boolean refreshFlag2 = false;
	
	/**
	 * Stays -1 when no extras arrive; the value is sent as is in every request.
	 */
	private int memberId = -1;
	/**
	 * Current status page, 1 or 2; set by the radio group and read by the request, the handler and
	 * the scroll listener.
	 */
	private int status = 1;
	// 切换状态时加一，丢弃切换前发出的请求的应答
	private int requestTag = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window features once content has
        // been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_my_attention_activities);
        
        app = (UIApplication) getApplication();
        
		Bundle b = getIntent().getExtras();
		if(b!=null){
			// Bundle.getInt returns 0 when the key is absent, so extras without "memberId" give 0
			// and the member title below.
			memberId = b.getInt("memberId");
		}
        
        TextView title_txt = (TextView) findViewById(R.id.title_txt);
        if(memberId >= 0){
        	title_txt.setText(R.string.lab_member_interested_activity);
        }else{
        	title_txt.setText(R.string.lab_interested_activity);
        }
        
    	LinearLayout btn_right = (LinearLayout) findViewById(R.id.btn_right);
        // INVISIBLE hides the right button but keeps its space in the title bar.
        btn_right.setVisibility(View.INVISIBLE);

		initView();
	}
	
	private void initView(){
		status_group = (RadioGroup)findViewById(R.id.status_group);
		status_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Raised first, so any reply still pending for the old status fails the handler's
				// tag check.
				requestTag++;
				if(checkedId==R.id.btn_activity_status1){
					status = 1;
					pageIndex1 = 1;
					// Cleared so the reply goes through initActivity, which binds this status's
					// adapter to the shared list view.
					refreshFlag1 = false;
					// Emptied before page 1 is requested again, so the reloaded rows do not land
					// after the old ones.
					activityList1.clear();
					sendGetMyAttentionActivitiesRequest(status, pageIndex1);
				}else{
					status = 2;
					pageIndex2 = 1;
					refreshFlag2 = false;
					activityList2.clear();
					sendGetMyAttentionActivitiesRequest(status, pageIndex2);
				}
			}
		});
		
		activity_listview = (ListView) findViewById(R.id.activity_listview);
		
		activityList1 = new ArrayList<ActivityModel>();
		adapter1 = new MyAttentionActivitiesAdapter(this, R.layout.item_my_attention_activity, activityList1);
		
		activityList2 = new ArrayList<ActivityModel>();
		adapter2 = new MyAttentionActivitiesAdapter(this, R.layout.item_my_attention_activity, activityList2);
		
		nodata_msg = (TextView) findViewById(R.id.nodata_msg);
		
		// First load: status 1, page 1, with requestTag still 0.
		sendGetMyAttentionActivitiesRequest(status, pageIndex1);
	}
	
	private void sendGetMyAttentionActivitiesRequest(int status,int pageIndex){
		// 请求命令码：1 为第一个状态页，其余为第二个状态页
		int code;
		if(status == 1){
			code = RequestCode.GET_MY_ATTENTION_ACTIVITY_UNDERWAY;
		}else{
			code = RequestCode.GET_MY_ATTENTION_ACTIVITY_COMPLETED;
		}
		
		RequestCommon requestCommon = new RequestCommon("android", "1_0");
		String serviceUrl = app.getSettingsModel().getService_Url();
		HttpEngine httpEngine = new HttpEngine(serviceUrl, RequestBuilder.getMyAttentionActivitiesJson_Request(requestCommon, code, memberId, pageSize, pageIndex), "POST",app);
		// Stamps the request with the current tag; mHandler ignores replies whose "handler_type"
		// differs from requestTag.
		httpEngine.setHandlerType(requestTag);
		httpEngine.setHttpListener(mHandler);
		HttpTaskPool.getInstance().submit(httpEngine);
	}
	
	/**
	 * Runs after a reply or failure when no load-more is waiting: shows the list or the empty
	 * message for the current status, binds that status's adapter and attaches the listeners
	 * again.
	 */
	private void initActivity() {
		if(status == 1){
			if(activityList1 != null && activityList1.size() > 0){
				activity_listview.setVisibility(View.VISIBLE);
				nodata_msg.setVisibility(View.GONE);
			}else{
				activity_listview.setVisibility(View.GONE);
				nodata_msg.setVisibility(View.VISIBLE);
			}
		}else{
			if(activityList2 != null && activityList2.size() > 0){
				activity_listview.setVisibility(View.VISIBLE);
				nodata_msg.setVisibility(View.GONE);
			}else{
				activity_listview.setVisibility(View.GONE);
				nodata_msg.setVisibility(View.VISIBLE);
			}
		}
		
		if(status == 1){
			activity_listview.setAdapter(adapter1);
		}else{
			activity_listview.setAdapter(adapter2);
		}
		
		activity_listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					// True when the last row is in view; for example, with 10 rows loaded, last
					// visible position 9 equals count - 1.
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						if(status == 1){
							// Loads more only if the last reply was a full page and no load-more
							// is waiting; setting the flag before sending stops later idle events
							// from sending duplicates.
							if(downloadMoreFlag1 && !refreshFlag1){
								refreshFlag1 = true;
								sendGetMyAttentionActivitiesRequest(status, pageIndex1);
							}
						}else{
							if(downloadMoreFlag2 && !refreshFlag2){
								refreshFlag2 = true;
								sendGetMyAttentionActivitiesRequest(status, pageIndex2);
							}
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}

		});
		
		activity_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Relies on the adapter storing the row's ActivityModel as the view tag.
				ActivityModel obj = (ActivityModel)view.getTag();

				Intent intent = new Intent(MyAttentionActivityActivity.this, ActivityDetailActivity.class);
				intent.putExtra("id", obj.getEid());
				startActivity(intent);
			}
		});
					
	}
	
	/**
	 * Used for load-more replies: the appended rows show without another setAdapter call, and
	 * clearing the flag lets the next page be requested.
	 */
	private void refreshActivity(){
		if(status == 1){
			adapter1.notifyDataSetChanged();
			refreshFlag1 = false;
		}else{
			adapter2.notifyDataSetChanged();
			refreshFlag2 = false;
		}
	}

	private Handler mHandler = new Handler() {
		@Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drops replies sent before the last status switch.
            if(msg.getData().getInt("handler_type") != requestTag){
            	return;
            }
            Bundle bundle = null;
            if (msg.what == 1) {
            	bundle = msg.getData();
            	// Parsed before the login check; the response code and message are then read from
            	// HttpMsg's static fields.
            	List<ActivityModel> tempList = ResponseParse.getMyAttentionActivitiesResponseFromJson(bundle.getByteArray("resp"));
            	
            	// When this returns true, both in-flight flags are cleared and the method returns
            	// without updating the list views.
            	if(LoginService.handleTimeoutandLockout(app,MyAttentionActivityActivity.this,HttpMsg.response_code,HttpMsg.response_msg)){
            		refreshFlag1 = false;
            		refreshFlag2 = false;
            		return;
            	}
            		
            	// A non-empty page advances the index and appends its rows; an empty page changes
            	// neither the index nor the more-pages flag.
            	if(tempList!=null && HttpMsg.response_code == 0){
            		if(tempList.size()>0){
            			if(status == 1){
            				pageIndex1++;
            				// With pageSize 10, a reply of 10 rows leaves more to load, while a
            				// reply of 7 rows marks the last page.
            				if(tempList.size() < pageSize){
            					downloadMoreFlag1 = false;
            				}else{
            					downloadMoreFlag1 = true;
            				}
            				activityList1.addAll(tempList);
            			}else{
            				pageIndex2++;
            				if(tempList.size() < pageSize){
            					downloadMoreFlag2 = false;
            				}else{
            					downloadMoreFlag2 = true;
            				}
            				activityList2.addAll(tempList);
            			}
            		}
            		
            	}else if(HttpMsg.response_code != 0){
            		// Any non-zero code shows the server's message; a null list with code 0 shows
            		// nothing.
            		Toast.makeText(MyAttentionActivityActivity.this, HttpMsg.response_msg, Toast.LENGTH_SHORT).show();
            	}
            	
            } else if (msg.what == 2) {
            	// A communication failure still reaches the code below, so a waiting load-more
            	// flag is cleared and scrolling can try again.
            	Toast.makeText(MyAttentionActivityActivity.this, getString(R.string.msg_communication_failed), Toast.LENGTH_SHORT).show();
            }
            
            // A load-more reply only notifies the adapter; a reply after the first load or a
            // status switch rebinds the list.
            if(status == 1){
            	if(refreshFlag1){
            		refreshActivity();
            	}else{
            		initActivity();
            	}
            }else{
            	if(refreshFlag2){
            		refreshActivity();
            	}else{
            		initActivity();
            	}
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
		// The back button and the back key both end here with RESULT_CANCELED.
		setResult(RESULT_CANCELED);
		finish();
	}
	
    /** 捕捉返回按键 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean ret = false;
    	// Returning true consumes the key, so the default back handling does not run as well.
    	if(keyCode == KeyEvent.KEYCODE_BACK){
    		back();
    		ret = true;
        }else{
        	ret = super.onKeyDown(keyCode, event);
        }
    	return ret;
    }

}
