/*
 * Runs the search entry screen for either activities or venues, chosen by the "flag" extra: 1
 * means activities and any other value means venues. On creation it shows the stored history for
 * that mode and sends a hot-keyword request whose reply arrives on dataHandler. That reply fills
 * the grid and attaches the item listeners. Typing a keyword, tapping a hot keyword or tapping a
 * history entry each save the keyword to the mode's SharedPreferences history and open the
 * matching results screen with request code 2004. History is stored as one comma-terminated string
 * per mode, newest first, with at most ten entries, and refreshView reloads it into historyList.
 */
package com.quararen.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.TextView;
import android.widget.Toast;

import com.quararen.UIApplication;
import com.quararen.adapter.SearchHistoryAdapter;
import com.quararen.adapter.SearchHotKeyAdapter;
import com.quararen.http.HttpEngine;
import com.quararen.http.HttpMsg;
import com.quararen.http.HttpTaskPool;
import com.quararen.http.request.RequestBuilder;
import com.quararen.http.request.RequestCode;
import com.quararen.http.request.RequestCommon;
import com.quararen.http.response.LoginService;
import com.quararen.http.response.ResponseParse;
import com.quararen.view.ClearEditText;
import com.quararen.view.IGridView;
import com.quararen.view.IListView;
import com.lanrelio.sh.quararen.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchActivity extends Activity
{
    private UIApplication app;
    
    /**
     * Mode switch read by every branch in this class: 1 selects activity search and activity
     * history, any other value selects venue search and venue history.
     */
    private int searchFlag = 1;
    
    private ClearEditText search_txt;
    
    private IGridView hot_key_grid;
    
    private IListView search_history_listview;
    
    private TextView btn_clear_data;
    
    private SearchHotKeyAdapter gridAdapter;
    
    private SearchHistoryAdapter listAdapter;
    
    private List<String> hotKey;
    
    /**
     * Entries shown in the history list. refreshView reloads it from SharedPreferences, and the
     * clear button empties it in place.
     */
    private List<String> historyList;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_search);
        
        this.app = (UIApplication) getApplication();
        Bundle bundle = getIntent().getExtras();
        // getInt returns 0 when "flag" is absent, and 0 falls into venue mode.
        this.searchFlag = bundle.getInt("flag");
        
        initView();
        // History is loaded before any network reply, so past searches are listed even if the
        // hot-keyword request fails.
        refreshView();
        
        // Only the request code depends on the mode; both replies reach the same dataHandler,
        // which picks the parser by searchFlag.
        if (searchFlag == 1)
        {
            sendGetHotKeysRequest(RequestCode.GET_HOT_KEY_FOR_ACTIVITY);
        }
        else
        {
            sendGetHotKeysRequest(RequestCode.GET_HOT_KEY_FOR_VENUE);
        }
    }
    
    private void initView()
    {
        search_txt = (ClearEditText) findViewById(R.id.search_txt);
        if (searchFlag == 1)
        {
            search_txt.setHint(R.string.hint_input_search_activity);
        }
        else
        {
            search_txt.setHint(R.string.hint_input_search_venue);
        }
        
        search_txt.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                boolean handled = false;
                // Only the keyboard's search action is consumed; any other action returns false so
                // the default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH)
                {
                    InputMethodManager imm = (InputMethodManager) v.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive())
                    {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    String keywordStr = search_txt.getText().toString();
                    // Empty text shows a toast and opens nothing, but the search action is still
                    // reported as handled.
                    if (!TextUtils.isEmpty(keywordStr))
                    {
                        Intent intent = null;
                        if (searchFlag == 1)
                        {
                            // The keyword is saved before the results screen starts, so it stays
                            // in history even if the user backs out of the results at once.
                            saveActivitySearchHistory(keywordStr);
                            intent = new Intent(SearchActivity.this, SearchActivityActivity.class);
                        }
                        else
                        {
                            saveVenueSearchHistory(keywordStr);
                            intent = new Intent(SearchActivity.this, SearchVenueActivity.class);
                        }
                        intent.putExtra("key", keywordStr);
                        // Request code 2004 is what onActivityResult checks to decide whether this
                        // screen closes too.
                        startActivityForResult(intent, 2004);
                    }
                    else
                    {
                        Toast.makeText(SearchActivity.this, "搜索关键字不能为空", Toast.LENGTH_SHORT).show();
                    }
                    handled = true;
                }
                return handled;
            }
        });
        
        hot_key_grid = (IGridView) findViewById(R.id.hot_key_grid);
        // A transparent selector removes the default highlight drawn behind tapped grid cells.
        hot_key_grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        search_history_listview = (IListView) findViewById(R.id.search_history_listview);
        
        btn_clear_data = (TextView) findViewById(R.id.btn_clear_data);
    }
    
    /**
     * Builds a parameterless JSON request for the given code and POSTs it to the configured
     * service URL through the shared task pool, so the call does not block. Its outcome is
     * delivered to dataHandler.
     */
    private void sendGetHotKeysRequest(int requestCode)
    {
        RequestCommon requestCommon = new RequestCommon("android", "1_0");
        String serviceUrl = app.getSettingsModel().getService_Url();
        HttpEngine httpEngine =
                new HttpEngine(serviceUrl, RequestBuilder.getNoParamsJson_Request(requestCommon, requestCode),
                        "POST", app);
        httpEngine.setHttpListener(dataHandler);
        HttpTaskPool.getInstance().submit(httpEngine);
    }
    
    /**
     * Created on the thread that builds the activity, so replies are handled on the UI thread
     * where views may be changed. The value what == 1 carries the response bytes under "resp";
     * what == 2 is treated as a communication failure.
     */
    private Handler dataHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if (msg.what == 1)
            {
                if (searchFlag == 1)
                {
                    // The parser is chosen by the current mode because the activity and venue
                    // replies use separate parse methods.
                    hotKey = ResponseParse.getActivityHotKeyListResponseFromJson(msg.getData().getByteArray("resp"));
                }
                else
                {
                    hotKey = ResponseParse.getVenueHotKeyListResponseFromJson(msg.getData().getByteArray("resp"));
                }
                // When handleTimeoutandLockout returns true, the handler stops here, so the grid
                // is not built and no item listeners are attached.
                if (LoginService.handleTimeoutandLockout(app, SearchActivity.this, HttpMsg.response_code,
                        HttpMsg.response_msg))
                {
                    return;
                }
                // Both branches call initActivity. A non-zero code only adds a toast with the
                // server message, and the grid is filled from whatever the parse returned.
                if (HttpMsg.response_code == 0)
                {
                    initActivity();
                }
                else
                {
                    Toast.makeText(SearchActivity.this, HttpMsg.response_msg, Toast.LENGTH_SHORT).show();
                    initActivity();
                }
                
            }
            else if (msg.what == 2)
            {
                Toast.makeText(SearchActivity.this, getString(R.string.msg_communication_failed), Toast.LENGTH_SHORT)
                        .show();
                // On failure initActivity still runs, so history entries become clickable. hotKey
                // keeps whatever it held before.
                initActivity();
            }
        }
    };
    
    /**
     * Fills the grid only when the parsed list has at least one keyword, then attaches the grid
     * and history click listeners and reloads history. Listeners are set only here, so neither the
     * grid nor the history list responds to taps until a reply or failure arrives.
     */
    private void initActivity()
    {
        if (hotKey != null && hotKey.size() > 0)
        {
            gridAdapter = new SearchHotKeyAdapter(this, R.layout.item_search_hot_key, hotKey);
            hot_key_grid.setAdapter(gridAdapter);
        }
        
        hot_key_grid.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Each grid cell's tag must hold its keyword string; the cast depends on the
                // adapter setting it.
                String str = (String) view.getTag();
                Intent intent = null;
                if (searchFlag == 1)
                {
                    saveActivitySearchHistory(str);
                    intent = new Intent(SearchActivity.this, SearchActivityActivity.class);
                }
                else
                {
                    saveVenueSearchHistory(str);
                    intent = new Intent(SearchActivity.this, SearchVenueActivity.class);
                }
                intent.putExtra("key", str);
                startActivityForResult(intent, 2004);
            }
        });
        
        // Rebuilds the history adapter from SharedPreferences before the history click listener is
        // attached.
        refreshView();
        
        search_history_listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                String str = (String) view.getTag();
                
                Intent intent = null;
                if (searchFlag == 1)
                {
                    // Re-saving a chosen history entry moves it to the front of the stored list.
                    saveActivitySearchHistory(str);
                    intent = new Intent(SearchActivity.this, SearchActivityActivity.class);
                }
                else
                {
                    saveVenueSearchHistory(str);
                    intent = new Intent(SearchActivity.this, SearchVenueActivity.class);
                }
                intent.putExtra("key", str);
                startActivityForResult(intent, 2004);
            }
        });
    }
    
    /**
     * Moves str to the front of the stored activity history, drops an earlier copy of it and keeps
     * at most ten entries. Example: stored "b,a," and str "a" give [b, a]; removing "a" leaves
     * [b], inserting at the front gives [a, b], and "a,b," is written. With ten stored and a new
     * keyword there are eleven entries, and only the first ten are written, so the oldest falls
     * off.
     */
    private void saveActivitySearchHistory(String str)
    {
        try
        {
            SharedPreferences sp = getSharedPreferences("activity_search_history", Activity.MODE_PRIVATE);
            String longhistory = sp.getString("activity_search_history", "");
            // split drops trailing empty strings, so the final comma adds no entry. An empty
            // stored string gives [""], so the first save writes str plus an empty entry, and that
            // empty entry is dropped again when read back.
            String[] tmpHistory = longhistory.split(",");
            ArrayList<String> history = new ArrayList<String>(Arrays.asList(tmpHistory));
            if (history.size() > 0)
            {
                for (int i = 0; i < history.size(); i++)
                {
                    // Only the first match is removed, and the loop breaks at once because the
                    // list was just changed.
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
                    // Every written entry, the last included, ends with a comma, which is the
                    // format that the load methods split on.
                    sb.append(history.get(i) + ",");
                }
                // commit writes synchronously, so the history is on disk before the results screen
                // starts.
                sp.edit().putString("activity_search_history", sb.toString()).commit();
            }
            else
            {
                sp.edit().putString("activity_search_history", str + ",").commit();
            }
            
        }
        catch (Exception e)
        {
            // Any failure is only logged; the stored history stays as it was and the search still
            // goes ahead.
            Log.e("activity_search_history", e.getMessage(), e);
        }
    }
    
    /**
     * Replaces historyList only when the stored string is non-empty; otherwise it keeps the
     * current list, creating an empty one if none exists yet.
     */
    private void loadActivitySearchHistory()
    {
        SharedPreferences sp = getSharedPreferences("activity_search_history", Activity.MODE_PRIVATE);
        String longhistory = sp.getString("activity_search_history", "");
        if (longhistory != null && !longhistory.equals(""))
        {
            String[] tmpHistory = longhistory.split(",");
            historyList = new ArrayList<String>(Arrays.asList(tmpHistory));
        }
        if (historyList == null)
        {
            historyList = new ArrayList<String>();
        }
    }
    
    /**
     * Same move-to-front, ten-entry algorithm as saveActivitySearchHistory, but on the venue
     * preferences file and key, so the two modes keep separate histories.
     */
    private void saveVenueSearchHistory(String str)
    {
        try
        {
            SharedPreferences sp = getSharedPreferences("venue_search_history", Activity.MODE_PRIVATE);
            String longhistory = sp.getString("venue_search_history", "");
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
                sp.edit().putString("venue_search_history", sb.toString()).commit();
            }
            else
            {
                sp.edit().putString("venue_search_history", str + ",").commit();
            }
            
        }
        catch (Exception e)
        {
            Log.e("venue_search_history", e.getMessage(), e);
        }
    }
    
    /**
     * Venue counterpart of loadActivitySearchHistory, reading the "venue_search_history" file and
     * key.
     */
    private void loadVenueSearchHistory()
    {
        SharedPreferences sp = getSharedPreferences("venue_search_history", Activity.MODE_PRIVATE);
        String longhistory = sp.getString("venue_search_history", "");
        if (longhistory != null && !longhistory.equals(""))
        {
            String[] tmpHistory = longhistory.split(",");
            historyList = new ArrayList<String>(Arrays.asList(tmpHistory));
        }
        if (historyList == null)
        {
            historyList = new ArrayList<String>();
        }
    }
    
    /**
     * Has the public void (View) signature that a layout's android:onClick attribute requires, and
     * dispatches on the clicked view's id.
     */
    public void btnClick(View view)
    {
        switch (view.getId())
        {
            // 清除历史数据
            case R.id.btn_clear_data:
                if (searchFlag == 1)
                {
                    clearActivitySearchHistory();
                }
                else
                {
                    clearVenueSearchHistory();
                }
                // The list is emptied in place because listAdapter was built with this same list
                // object, so notifyDataSetChanged shows an empty list.
                historyList.clear();
                this.listAdapter.notifyDataSetChanged();
                // The label is set directly because refreshView is not called after clearing.
                btn_clear_data.setText(R.string.btn_no_search_history);
                break;
            // 返回
            case R.id.btn_back:
                back();
                break;
        }
    }
    
    private void clearActivitySearchHistory()
    {
        try
        {
            SharedPreferences sp = getSharedPreferences("activity_search_history", Activity.MODE_PRIVATE);
            sp.edit().putString("activity_search_history", "").commit();
        }
        catch (Exception e)
        {
            Log.e("activity_search_history", e.getMessage(), e);
        }
    }
    
    private void clearVenueSearchHistory()
    {
        try
        {
            SharedPreferences sp = getSharedPreferences("venue_search_history", Activity.MODE_PRIVATE);
            sp.edit().putString("venue_search_history", "").commit();
        }
        catch (Exception e)
        {
            Log.e("venue_search_history", e.getMessage(), e);
        }
    }
    
    /**
     * Every exit through back(), including the hardware Back key, reports RESULT_CANCELED to the
     * screen that started this one.
     */
    private void back()
    {
        setResult(RESULT_CANCELED);
        finish();
    }
    
    /**
     * 后退按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean result = false;
        // Back is routed through back(), and returning true stops the default key handling; all
        // other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            back();
            result = true;
        }
        else
        {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2004)
        {
            // A cancelled results screen closes this screen as well and passes the cancel back up.
            // Any other result reloads history, which the results screen can change because
            // SearchActivityActivity writes to the same activity history key.
            if (resultCode == RESULT_CANCELED)
            {
                setResult(RESULT_CANCELED);
                finish();
            }
            else
            {
                refreshView();
            }
        }
    }
    
    /**
     * Reloads history for the current mode, sets the clear button's label by whether any entries
     * exist, and binds a fresh adapter on each call.
     */
    private void refreshView()
    {
        if (searchFlag == 1)
        {
            loadActivitySearchHistory();
        }
        else
        {
            loadVenueSearchHistory();
        }
        if (historyList != null && historyList.size() > 0)
        {
            btn_clear_data.setText(R.string.btn_clear_search_history);
        }
        else
        {
            btn_clear_data.setText(R.string.btn_no_search_history);
        }
        
        listAdapter = new SearchHistoryAdapter(this, R.layout.item_search_history, historyList);
        search_history_listview.setAdapter(listAdapter);
    }
}
