/*
 * Shows a paged list of venues for the user's saved region and lets the user change region,
 * search, scan, or open a venue's details. Each page is requested over HTTP, and the result comes
 * back to the dataHand handler, which appends it to dataList. dataList is the same list the
 * adapter holds. The refreshFlag field decides what happens after a response: false sets up the
 * list view through initActivity, and true only updates visibility and the adapter through
 * refreshActivity. A region change in onResume or from the city picker clears the list and reloads
 * from page 1.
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
import com.quararen.http.request.RequestCommon;
import com.quararen.http.response.ResponseParse;
import com.quararen.model.VenueModel;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanrelio.sh.quararen.R;

import java.util.ArrayList;
import java.util.List;

public class VenueListActivity extends Activity {
    private UIApplication app;
    private TextView location_txt;
    private PullToRefreshListView lv_venue;
    private VenueAdapter adapter;
    private List<VenueModel> dataList;
    private TextView nodata_msg;

    /**
     * -1 means no region is set. loadRegion and onResume both map any stored id of 0 or less to
     * -1, so the two values can be compared.
     */
    private int regionId=-1;
    private String regionName="上海市";
    /**
     * The next page to request. It starts at 1 and goes up only when a response holds at least one
     * venue.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * True only when the last page came back full. The load-more listener checks it before asking
     * for another page.
     */
    private boolean downloadMoreFlag = false;
    /**
     * Decides which UI routine runs after a response. It also stops a second load-more request
     * while one is still pending, because refreshActivity clears it only when the response
     * arrives.
     */
    private boolean refreshFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_venue_list);
        app = (UIApplication) getApplication();

        loadRegion();

        lv_venue = (PullToRefreshListView) findViewById(R.id.lv_venue);

        // The adapter holds this same list. Appending to or clearing dataList followed by
        // notifyDataSetChanged is how the list view is updated.
        dataList = new ArrayList<VenueModel>();
        adapter = new VenueAdapter(this,R.layout.item_venue,dataList);

        nodata_msg = (TextView) findViewById(R.id.nodata_msg);


       // refreshFlag is still false here, so the first response goes to initActivity, which
       // attaches the adapter and listeners to the list view.
       sendGetVenueListRequest();
    }

    @Override
    protected void onResume() {
        super.onResume();
        app.getUserModel().load();
        // Normalised the same way as loadRegion. If the stored id is 0, both sides are -1 and no
        // reload happens, so the first onResume after onCreate does not send a duplicate request.
        int id = app.getUserModel().regionId>0?app.getUserModel().regionId:-1;
        if(id!=regionId){
            loadRegion();
            // refreshFlag is set before the request, so the response goes to refreshActivity
            // rather than setting up the list view again.
            refreshFlag=true;
            dataList.clear();
            adapter.notifyDataSetChanged();
            pageNo = 1;
            sendGetVenueListRequest();
        }
    }

    /**
     * 初始化定位城市
     */
    private boolean loadRegion(){
        location_txt = (TextView) findViewById(R.id.location_txt);
        boolean result = false;
        app.getUserModel().load();
        regionId = app.getUserModel().regionId;
        regionName = app.getUserModel().regionName;
        if(regionId>0){
            result = true;
        }else{
            regionId=-1;
            regionName="上海市";
        }
        location_txt.setText(regionName);
        return result;
    }

    private void sendGetVenueListRequest(){
        app.getUserModel().load();
        RequestCommon requestCommon = new RequestCommon("android", "1_0");
        String serviceUrl = app.getSettingsModel().getService_Url();
        // The region id comes directly from the user model, not from the regionId field. A stored
        // id of 0 is therefore sent as 0, not -1. pageNo decides which page the server returns.
        HttpEngine httpEngine = new HttpEngine(serviceUrl, RequestBuilder.getTabVenueListJson_Request(requestCommon, app.getUserModel().regionId, pageSize, pageNo,0), "POST", app);
        httpEngine.setHttpListener(dataHand);
        HttpTaskPool.getInstance().submit(httpEngine);
    }


    /**
     * msg.what 1 means the request succeeded and the body is in the "resp" byte array. 2 means it
     * failed. The UI is updated after either outcome.
     */
    private Handler dataHand = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==1){
                List<VenueModel> tempList = ResponseParse.getHomeVenueListResponseFromJson(msg.getData().getByteArray("resp"));
                // The status is read from static HttpMsg fields, which are set while the response
                // is parsed on the line above. Because of this, the parse must come first.
                if(HttpMsg.response_code == 0) {
                    //listview中获取到的数据
                    if(tempList != null) {
                        if(tempList.size() > 0) {
                            // Example with pageSize 10: a page of 10 moves pageNo from 1 to 2 and
                            // leaves load-more on, while a page of 4 moves it to 2 and turns
                            // load-more off.
                            pageNo ++;
                            //判断是否有下一页数据
                            if(tempList.size() < pageSize) {
                                downloadMoreFlag = false;
                            } else {
                                downloadMoreFlag = true;
                            }
                            dataList.addAll(tempList);
                        } else {
                            downloadMoreFlag = false;
                        }
                    } else {
                        downloadMoreFlag = false;
                    }
                } else {
                    Toast.makeText(VenueListActivity.this,HttpMsg.response_msg,Toast.LENGTH_SHORT).show();
                }
            }else if(msg.what==2){
                Toast.makeText(VenueListActivity.this,getString(R.string.msg_communication_failed),Toast.LENGTH_SHORT).show();
            }

            // refreshFlag is true for region changes and load-more requests, and false only for
            // the first load from onCreate.
            if(refreshFlag) {
                refreshActivity();
            } else {
                initActivity();
            }
        }
    };

    /**
     * Shows either the list or the "no data" text. It then attaches the adapter and sets up the
     * load-more, scroll and item-click listeners on the pull-to-refresh list.
     */
    private void initActivity(){
        if(dataList!=null&&dataList.size()>0){
            lv_venue.setVisibility(View.VISIBLE);
            nodata_msg.setVisibility(View.GONE);
        }else{
            lv_venue.setVisibility(View.GONE);
            nodata_msg.setVisibility(View.VISIBLE);
        }

        //获取ListView对象，通过调用setAdapter为ListView设置适配器
        ListView actualListView = lv_venue.getRefreshableView();
        registerForContextMenu(actualListView);
        actualListView.setAdapter(adapter);

        lv_venue.setPullToRefreshEnabled(false);//true设置为可下拉刷新
        //设置当滑动到底部的时候的事件监听器
        lv_venue.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Both flags must allow it: more pages must exist and no request may be pending.
                // This stops repeated bottom-of-list callbacks from sending the same page twice.
                if(downloadMoreFlag && !refreshFlag) {
                    refreshFlag=true;
                    sendGetVenueListRequest();
                }
            }
        });

        lv_venue.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                switch (scrollState) {
                    // Image loading through Glide is paused during a fling and resumed when
                    // scrolling stops, so images are not fetched for rows that only flash past.
                    case SCROLL_STATE_IDLE:
                        Glide.with(VenueListActivity.this).resumeRequests();
                        break;
                    case SCROLL_STATE_FLING:
                        // 快速滚动时，停止加载图片
                        Glide.with(VenueListActivity.this).pauseRequests();
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        lv_venue.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The row view's tag holds its VenueModel. The item is read from the tag, not
                // looked up by position, which in a pull-to-refresh list can be offset by a
                // header.
                VenueModel obj = (VenueModel)view.getTag();
                Intent intent = new Intent(VenueListActivity.this, VenueDetailActivity.class);
                intent.putExtra("id", obj.getVid());
                intent.putExtra("attentionNum",obj.getAttentionnum());
                intent.putExtra("venueName",obj.getName());
                startActivityForResult(intent,2003);

            }
        });
    }

    private void refreshActivity() {
        // pageNo stays at 1 until a non-empty page arrives, so here the list may be empty. With
        // pageNo above 1, at least one page has been loaded and the list is shown.
        if(pageNo <= 1) {
            if(dataList!=null&&dataList.size()>0){
                lv_venue.setVisibility(View.VISIBLE);
                nodata_msg.setVisibility(View.GONE);
            }else{
                lv_venue.setVisibility(View.GONE);
                nodata_msg.setVisibility(View.VISIBLE);
            }
        } else {
            lv_venue.setVisibility(View.VISIBLE);
            nodata_msg.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
        // Cleared only after the response is handled. This lets onLastItemVisible ask for the next
        // page again.
        refreshFlag = false;
    }

    public void btnClick(View view){
        switch (view.getId()) {
            case R.id.location_btn:
                 Intent intent = new Intent(this,SelectCityActivity.class);
                 startActivityForResult(intent,2000);
                break;
            case R.id.btn_search:
                intent = new Intent(this,SearchActivity.class);
                intent.putExtra("flag",2);
                startActivity(intent);
                break;

            case R.id.btn_capture:
                intent = new Intent(this, CaptureActivity.class);
                startActivity(intent);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2000 is the request code used for the city picker in btnClick. On success, the new
        // region is read from the user model, which the picker is expected to have updated, and
        // the list is reloaded from page 1.
        if(requestCode==2000&&resultCode==RESULT_OK){
            app.getUserModel().load();
            regionId=app.getUserModel().regionId;
            location_txt.setText(app.getUserModel().regionName);
            refreshFlag=true;
            dataList.clear();
            adapter.notifyDataSetChanged();
            pageNo = 1;
            sendGetVenueListRequest();
        }
    }
}
