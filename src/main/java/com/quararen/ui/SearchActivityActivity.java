/*
 * Shows paged activity search results for the keyword passed in the "key" extra, and lets the user
 * start new searches from its own search box. Every request is tagged with searchCount and
 * answered on dataHandler. The handler discards replies from an older search, appends each page to
 * activityList, and then either refreshes the adapter after a load-more or rebinds the list.
 * pageIndex, downloadMoreFlag and refreshFlag together control loading the next page when the last
 * row becomes visible. New keywords go to the same "activity_search_history" key that
 * SearchActivity reads.
 */
package com.quararen.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quararen.UIApplication;
import com.quararen.adapter.ActivityAdapter;
import com.quararen.http.HttpEngine;
import com.quararen.http.HttpMsg;
import com.quararen.http.HttpTaskPool;
import com.quararen.http.request.RequestBuilder;
import com.quararen.http.request.RequestCode;
import com.quararen.http.request.RequestCommon;
import com.quararen.http.response.LoginService;
import com.quararen.http.response.ResponseParse;
import com.quararen.model.ActivityModel;
import com.quararen.view.ClearEditText;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanrelio.sh.quararen.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchActivityActivity extends Activity
{
    private UIApplication app;
    
    /**
     * Keyword sent with every request; each new search from the box replaces it.
     */
    private String key;
    
    /**
     * Search counter raised by each new search from the box. Each request carries its current
     * value, so replies can be matched to the search that sent them.
     */
    private int searchCount;
    
    private PullToRefreshListView activity_list;
    
    private List<ActivityModel> activityList;
    
    private ActivityAdapter adapter;
    
    /**
     * Page size sent to the server, and also the threshold for deciding whether another page may
     * exist.
     */
    private int pageSize = 10;
    
    /**
     * One-based number of the next page to request; it advances only when a non-empty page
     * arrives.
     */
    private int pageIndex = 1;
    
    private TextView nodata_msg;
    
    /**
     * True when the last page came back full, so another page may exist.
     */
    private boolean downloadMoreFlag = false;
    
    /**
     * True while a load-more request is pending. It blocks duplicate requests and tells the
     * handler to refresh the adapter instead of rebinding the list.
     */
    private boolean refreshFlag = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_search_activity);
        
        app = (UIApplication) getApplication();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            key = bundle.getString("key");
        }
        // initView runs before activityList and adapter exist; its listener only touches them when
        // the user searches, which is after onCreate has finished.
        initView();
        
        activity_list = (PullToRefreshListView) findViewById(R.id.activity_list);
        activityList = new ArrayList<ActivityModel>();
        adapter = new ActivityAdapter(this, R.layout.item_activity, activityList);
        nodata_msg = (TextView) findViewById(R.id.nodata_msg);
        // The first request uses the extra's keyword with pageIndex 1 and searchCount 0.
        sendGetActivityListRequest();
    }
    
    private void initView()
    {
        ClearEditText search_txt = (ClearEditText) findViewById(R.id.search_txt);
        search_txt.setText(key);
        
        search_txt.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH)
                {
                    InputMethodManager imm = (InputMethodManager) v.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive())
                    {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    String keywordStr = search_txt.getText().toString();
                    if (!TextUtils.isEmpty(keywordStr))
                    {
                        saveActivitySearchHistory(keywordStr);
                        key = keywordStr;
                        // Each new search raises the counter so that late replies for the old
                        // keyword are dropped. The list and the paging state are then reset before
                        // page 1 is requested.
                        searchCount++;
                        activityList.clear();
                        adapter.notifyDataSetChanged();
                        pageIndex = 1;
                        // With refreshFlag false, the reply goes through initActivity, which
                        // updates the no-data message for the new results.
                        refreshFlag = false;
                        sendGetActivityListRequest();
                    }
                    else
                    {
                        Toast.makeText(SearchActivityActivity.this, "搜索关键字不能为空", Toast.LENGTH_SHORT).show();
                    }
                    handled = true;
                }
                return handled;
            }
        });
    }
    
    private void sendGetActivityListRequest()
    {
        // User data is reloaded before regionId is read for the request.
        app.getUserModel().load();
        RequestCommon requestCommon = new RequestCommon("android", "1_0");
        String serviceUrl = app.getSettingsModel().getService_Url();
        HttpEngine httpEngine =
                new HttpEngine(serviceUrl, RequestBuilder.getSearchListJson_Request(requestCommon,
                        app.getUserModel().regionId, pageSize, pageIndex, key,
                        RequestCode.SEARCH_ACTIVITY_LIST), "POST", app);
        httpEngine.setHttpListener(dataHandler);
        // The request is tagged with the current search number, which the handler compares as
        // "handler_type".
        httpEngine.setHandlerType(searchCount);
        HttpTaskPool.getInstance().submit(httpEngine);
    }
    
    private Handler dataHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // Replies from a search older than the current searchCount are ignored, so they cannot
            // append rows to a newer result list.
            if (msg.getData().getInt("handler_type") != searchCount)
            {
                return;
            }
            if (msg.what == 1)
            {
                List<ActivityModel> tempList =
                        ResponseParse.getSearchActivityListResponseFromJson(msg.getData().getByteArray("resp"));
                if (LoginService.handleTimeoutandLockout(app, SearchActivityActivity.this, HttpMsg.response_code,
                        HttpMsg.response_msg))
                {
                    // refreshFlag is cleared before returning so that a later last-row event can
                    // request again.
                    refreshFlag = false;
                    return;
                }
                if (HttpMsg.response_code == 0)
                {
                    // Example with pageSize 10: a page of 10 moves pageIndex from 1 to 2 and sets
                    // downloadMoreFlag true; a next page of 4 moves it to 3 and sets the flag
                    // false, so reaching the end no longer requests. An empty page leaves both
                    // unchanged.
                    if (tempList != null && tempList.size() > 0)
                    {
                        pageIndex++;
                        if (tempList.size() < pageSize)
                        {
                            downloadMoreFlag = false;
                        }
                        else
                        {
                            downloadMoreFlag = true;
                        }
                        activityList.addAll(tempList);
                    }
                }
                else
                {
                    Toast.makeText(SearchActivityActivity.this, HttpMsg.response_msg, Toast.LENGTH_SHORT).show();
                }
            }
            else if (msg.what == 2)
            {
                Toast.makeText(SearchActivityActivity.this, getString(R.string.msg_communication_failed),
                        Toast.LENGTH_SHORT).show();
            }
            // Runs for every current reply, errors included, so a pending load-more always ends
            // with refreshFlag cleared.
            if (refreshFlag)
            {
                refreshActivity();
            }
            else
            {
                initActivity();
            }
        }
    };
    
    /**
     * Switches between the list and the no-data message, binds the adapter to the inner ListView,
     * turns off pull-to-refresh and attaches the listeners. It runs after every reply that is not
     * a load-more, so it rebinds each time.
     */
    private void initActivity()
    {
        if (activityList != null && activityList.size() > 0)
        {
            activity_list.setVisibility(View.VISIBLE);
            nodata_msg.setVisibility(View.GONE);
        }
        else
        {
            activity_list.setVisibility(View.GONE);
            nodata_msg.setVisibility(View.VISIBLE);
        }
        ListView actualListView = activity_list.getRefreshableView();
        registerForContextMenu(actualListView);
        actualListView.setAdapter(this.adapter);
        activity_list.setPullToRefreshEnabled(false);
        activity_list.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener()
        {
            @Override
            public void onLastItemVisible()
            {
                // Requests the next page only when the last page was full and no load-more is
                // pending.
                if (downloadMoreFlag && !refreshFlag)
                {
                    refreshFlag = true;
                    sendGetActivityListRequest();
                }
            }
        });
        
        activity_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Each row's tag must hold its ActivityModel; the detail screen is opened with
                // that model's id.
                ActivityModel obj = (ActivityModel) view.getTag();
                Intent intent = new Intent(SearchActivityActivity.this, ActivityDetailActivity.class);
                intent.putExtra("id", obj.getEid());
                startActivityForResult(intent, 2002);
            }
        });
    }
    
    /**
     * Used after a load-more reply: appended rows appear without rebinding the list, and the
     * pending flag is cleared.
     */
    private void refreshActivity()
    {
        adapter.notifyDataSetChanged();
        refreshFlag = false;
    }
    
    /**
     * Only the on-screen back button is handled here; it reports RESULT_CANCELED, which also makes
     * SearchActivity close.
     */
    public void btnClick(View view)
    {
        switch (view.getId())
        {
        // 返回
            case R.id.btn_back:
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }
    
    /**
     * Same move-to-front, ten-entry algorithm as SearchActivity's method, on the same preferences
     * file and key, so both screens share one activity history.
     */
    private void saveActivitySearchHistory(String str)
    {
        try
        {
            SharedPreferences sp = getSharedPreferences("activity_search_history", Activity.MODE_PRIVATE);
            String longhistory = sp.getString("activity_search_history", "");
            String[] tmpHistory = longhistory.split(",");
            ArrayList<String> history = new ArrayList<String>(Arrays.asList(tmpHistory));
            if (history.size() > 0)
            {
                for (int i = 0; i < history.size(); i++)
                {
                    if (str.equals(history.get(i)))
                    {
                        history.remove(i);
                        break;
                    }
                }
                history.add(0, str);
            }
            if (history.size() > 0)
            {
                int size = history.size();
                if (history.size() > 10)
                {
                    size = 10;
                }
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < size; i++)
                {
                    sb.append(history.get(i) + ",");
                }
                sp.edit().putString("activity_search_history", sb.toString()).commit();
            }
            else
            {
                sp.edit().putString("activity_search_history", str + ",").commit();
            }
            
        }
        catch (Exception e)
        {
            Log.e("activity_search_history", e.getMessage(), e);
        }
    }
    
}
