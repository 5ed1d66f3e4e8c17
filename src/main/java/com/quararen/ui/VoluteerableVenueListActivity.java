/*
 * Lists venues that accept volunteers page by page, with a keyword search, and opens the
 * application screen for a tapped venue. Requests go through HttpTaskPool to dataHand, which
 * appends each page to venueList, the list handed to the adapter, and advances pageIndex.
 * refreshFlag picks the path after a reply: false runs initActivity, which attaches the adapter
 * and listeners, and true runs refreshActivity, which only updates visibility and notifies the
 * adapter. searchCount tags each request so that replies from an older search are dropped.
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
import android.view.inputmethod.EditorInfo;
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
import java.util.List;

public class VoluteerableVenueListActivity extends Activity {
    private UIApplication app;
    private List<VenueModel> venueList;
    private PullToRefreshListView lv_venue;
    private VenueAdapter adapter;
    private TextView nodata_msg;
    /**
     * Set while a search or next-page request is in flight. It blocks further paging and routes
     * the reply to refreshActivity.
     */
    private boolean refreshFlag;
    /**
     * Next page to request, starting at 1; only a non-empty page moves it on.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Empty for the first load, then replaced by the trimmed search box text on each search.
     */
    private String searchKey = "";
    /**
     * Incremented on each search and sent as the handler type, so dataHand can ignore replies
     * whose type no longer matches.
     */
    private int searchCount;
    /**
     * True only when the last page came back full, which means more pages may exist.
     */
    private boolean downloadMoreFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_voluteerable_venuelist);
        app = (UIApplication) this.getApplication();

        // initView must run before the first request because dataHand writes into the venueList
        // and adapter created there.
        initView();
        sendGetVenueListRequest();
    }

    private void initView() {
        final ClearEditText search_txt = (ClearEditText) findViewById(R.id.search_txt);
        search_txt.setHint(R.string.hint_input_voluteerable_venues);
        search_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Acting only on ACTION_DOWN, or on a null event from the IME, keeps one Enter
                // press from searching twice, while returning true consumes both the down and up
                // events.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED
                        || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        String s = search_txt.getText().toString().trim();
                        if (s != null) {
                            // A new search restarts paging. The list is cleared and shown empty,
                            // and pageIndex goes back to 1. searchCount changes so that any page
                            // still arriving for the old key is discarded. refreshFlag routes the
                            // reply to refreshActivity instead of initActivity.
                            searchKey = s;
                            searchCount++;
                            venueList.clear();
                            adapter.notifyDataSetChanged();
                            refreshFlag = true;
                            pageIndex = 1;
                            sendGetVenueListRequest();
                        }
                    }
                    return true;
                }
                return false;
            }
        });

        lv_venue = (PullToRefreshListView) findViewById(R.id.lv_venue);
        venueList = new ArrayList<VenueModel>();
        // venueList is passed to the adapter here and then changed in place by dataHand and the
        // search, followed by notifyDataSetChanged.
        adapter = new VenueAdapter(this, R.layout.item_venue,
                venueList);
        nodata_msg = (TextView) this.findViewById(R.id.nodata_msg);
    }

    private void sendGetVenueListRequest(){
        // Reloads the user so the current regionId goes into the request. pageSize, pageIndex and
        // searchKey are read at send time, so the values set just before the call are the ones
        // sent.
        app.getUserModel().load();
        RequestCommon requestCommon = new RequestCommon("android", "1_0");
        String serviceUrl = app.getSettingsModel().getService_Url();
        //158是可预订的场馆
        HttpEngine httpEngine = new HttpEngine(serviceUrl,
                RequestBuilder.getVenueListJson_Request(requestCommon, app.getUserModel().regionId, pageSize, pageIndex,searchKey,RequestCode.GET_VOLUTEER_VENUE_LIST), "POST", app);
        httpEngine.setHttpListener(dataHand);
        // Tags the request with the current searchCount, which dataHand compares with the
        // handler_type it gets back.
        httpEngine.setHandlerType(searchCount);
        HttpTaskPool.getInstance().submit(httpEngine);
    }

    private Handler dataHand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply from before the latest search is dropped without touching the list or the
            // flags.
            if (msg.getData().getInt("handler_type") != searchCount) {
                return;
            }
            if (msg.what == 1) {
                List<VenueModel> tempList = ResponseParse.getBookableVenueListResponseFromJson(msg.getData()
                        .getByteArray("resp"));
                // On timeout or lockout the flag is cleared and the views are left as they are, so
                // paging can be tried again later.
                if (LoginService.handleTimeoutandLockout(app, VoluteerableVenueListActivity.this, HttpMsg.response_code, HttpMsg.response_msg)) {
                    refreshFlag = false;
                    return;
                }
                // Paging example with pageSize 10: a page of 10 items moves pageIndex from 1 to 2
                // and keeps loading enabled. A page of 7 is appended but turns loading off. An
                // empty or null list turns it off without moving pageIndex. A non-zero code only
                // shows the server message and leaves the flags as they were.
                if (HttpMsg.response_code == 0) {
                    if (tempList != null) {
                        // 判断返回的数据列表是否为空
                        if (tempList.size() > 0) {
                            pageIndex++;
                            //判断如果数据列表长度比请求请求长度小，设置未不需要下载更多
                            if (tempList.size() < pageSize) {
                                downloadMoreFlag = false;
                            } else {
                                downloadMoreFlag = true;
                            }
                            venueList.addAll(tempList);
                        } else {
                            downloadMoreFlag = false;
                        }
                    } else {
                        downloadMoreFlag = false;
                    }
                } else {
                    Toast.makeText(VoluteerableVenueListActivity.this,
                            HttpMsg.response_msg,
                            Toast.LENGTH_SHORT).show();
                }

            } else if (msg.what == 2) {
                Toast.makeText(VoluteerableVenueListActivity.this,
                        getString(R.string.msg_communication_failed),
                        Toast.LENGTH_SHORT).show();
            }

            // Replies and failures both end here, so a failed page load still clears refreshFlag
            // through refreshActivity.
            if (refreshFlag) {
                refreshActivity();
            } else {
                initActivity();
            }
        }
    };

    /**
     * Runs for a reply that arrives with refreshFlag false, which is the first load, since later
     * searches and page loads set the flag first. It shows either the list or the no-data message,
     * then attaches the adapter and listeners.
     */
    private void initActivity() {

        if (venueList != null && venueList.size() > 0) {
            lv_venue.setVisibility(View.VISIBLE);
            nodata_msg.setVisibility(View.GONE);
        } else {
            lv_venue.setVisibility(View.GONE);
            nodata_msg.setVisibility(View.VISIBLE);
        }
        ListView actualListView = lv_venue.getRefreshableView();
        registerForContextMenu(actualListView);
        actualListView.setAdapter(adapter);

        // Pull-down refresh is off, so more data comes only from reaching the end of the list or
        // from a new search.
        lv_venue.setPullToRefreshEnabled(false);

        // Add an end-of-list listener
        lv_venue.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // refreshFlag doubles as the in-flight guard, so repeated end-of-list callbacks
                // send one request per page.
                if (downloadMoreFlag && !refreshFlag) {
                    refreshFlag = true;
                    sendGetVenueListRequest();
                }
            }
        });

        lv_venue.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        //设置为正常情况下才加载图片
                        Glide.with(VoluteerableVenueListActivity.this).resumeRequests();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        /**
                         * 移动过程中停止加载图片
                         */
                        Glide.with(VoluteerableVenueListActivity.this).pauseRequests();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        lv_venue.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The tapped venue is read from the row view's tag, so each row needs its
                // VenueModel set there. Its vid becomes the venueId extra that
                // VoluteerApplyActivity reads.
                VenueModel obj = (VenueModel) view.getTag();
                Intent intent = new Intent(VoluteerableVenueListActivity.this,
                        VoluteerApplyActivity.class);
                intent.putExtra("venueId",obj.getVid());
                startActivity(intent);
            }
        });
    }

    /**
     * pageIndex passes 1 only after a non-empty page since the last reset. So pageIndex <= 1 means
     * no data has arrived yet, and the list's emptiness decides what is shown; past that, the list
     * is always shown.
     */
    private void refreshActivity() {
        if (pageIndex <= 1) {
            if (venueList != null && venueList.size() > 0) {
                lv_venue.setVisibility(View.VISIBLE);
                nodata_msg.setVisibility(View.GONE);
            } else {
                lv_venue.setVisibility(View.GONE);
                nodata_msg.setVisibility(View.VISIBLE);
            }
        } else {
            lv_venue.setVisibility(View.VISIBLE);
            nodata_msg.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
        // Clearing the flag here re-enables end-of-list paging.
        refreshFlag = false;
    }

    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                back();
                break;
            default:
                break;
        }
    }

    private void back() {
        this.setResult(RESULT_CANCELED);
        this.finish();
    }

    /**
     * The back key is consumed and finishes with RESULT_CANCELED, like the back button.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            result = true;
            back();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

}
