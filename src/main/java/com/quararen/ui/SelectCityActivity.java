/*
 * Lets the user pick a city. The screen shows the current region name, fetches the city list from
 * the server and displays it. Tapping a city stores its id and name as the user's region and
 * finishes with RESULT_OK. The back button and the back key both finish with RESULT_CANCELED.
 */
package com.quararen.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quararen.UIApplication;
import com.quararen.adapter.CityAdapter;
import com.quararen.http.HttpEngine;
import com.quararen.http.HttpMsg;
import com.quararen.http.HttpTaskPool;
import com.quararen.http.request.RequestBuilder;
import com.quararen.http.request.RequestCode;
import com.quararen.http.request.RequestCommon;
import com.quararen.http.response.ResponseParse;
import com.quararen.model.CityModel;
import com.lanrelio.sh.quararen.R;

import java.util.ArrayList;
import java.util.List;

public class SelectCityActivity extends Activity {
	private UIApplication app;
	private TextView current_city_txt;
	private ListView city_listview;
	private List<CityModel> cityList;
	private CityAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_select_city);
		app = (UIApplication) getApplication();
		initView();
		getCityData();
	}
	
	private void initView() {
		TextView title_txt = (TextView) findViewById(R.id.title_txt);
		title_txt.setText(R.string.title_select_city);
		LinearLayout btn_right = (LinearLayout) findViewById(R.id.btn_right);
		btn_right.setVisibility(View.INVISIBLE);
		
		current_city_txt = (TextView) findViewById(R.id.current_city_txt);
		// The user model is reloaded before regionName is read, so the label shows the stored
		// current region.
		app.getUserModel().load();
		current_city_txt.setText(app.getUserModel().regionName);
		city_listview = (ListView) findViewById(R.id.city_listview);
		cityList = new ArrayList<CityModel>();
		// This adapter wraps the empty list. initActivity builds a new one over the parsed list
		// once the server replies.
		adapter = new CityAdapter(SelectCityActivity.this, R.layout.item_select_city, cityList);
	}
	
	private void getCityData() {
		RequestCommon requestCommon = new RequestCommon("android", "1_0");
		String serviceUrl = app.getSettingsModel().getService_Url();
		HttpEngine httpEngine = new HttpEngine(serviceUrl, RequestBuilder.getNoParamsJson_Request(requestCommon, RequestCode.GET_CITY_LIST), "POST", app);
		httpEngine.setHttpListener(dataHandler);
		HttpTaskPool.getInstance().submit(httpEngine);
	}
	
	private Handler dataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// cityList is replaced by the parsed list, and the list view is set up only when
				// parsing gave a list and the response code is 0. Otherwise the server message is
				// shown.
				cityList = ResponseParse.getCityListResponseFromJson(msg.getData().getByteArray("resp"));
				if (cityList != null && HttpMsg.response_code == 0) {
					initActivity();
				} else {
					Toast.makeText(SelectCityActivity.this, HttpMsg.response_msg, Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == 2) {
				Toast.makeText(SelectCityActivity.this, getString(R.string.msg_communication_failed), Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	private void initActivity() {
		// The adapter and click listener are installed here, after the data arrives.
		adapter = new CityAdapter(SelectCityActivity.this, R.layout.item_select_city, cityList);
		city_listview.setAdapter(adapter);
		city_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The city is taken from the row view's tag.
				CityModel obj = (CityModel) view.getTag();
				saveCityInfo(obj);
				setResult(RESULT_OK);
				finish();
			}
		});
	}
	
	/**
	 * Writes the chosen city into the shared user model and saves it. SearchVenueActivity reads
	 * regionId from this model for its venue requests.
	 */
	private void saveCityInfo(CityModel obj) {
		app.getUserModel().regionId = obj.getId();
		app.getUserModel().regionName = obj.getName();
		app.getUserModel().save();
	}
	
	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			back();
			break;
		default:
			break;
		}
	}
	
	private void back() {
		setResult(Activity.RESULT_CANCELED);
		finish();
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is routed through back() so the caller gets RESULT_CANCELED. Returning true
		// consumes the event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
    		back();
    		return true;
    	}
    	return super.onKeyDown(keyCode, event);
    }
}
