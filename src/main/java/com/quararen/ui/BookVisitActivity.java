/*
 * Lets a user book a visit to one venue. onCreate reads venueId, configId and venueName from the
 * intent extras and posts a schedule request, whose reply arrives on dataHandler. Only a
 * successful, non-empty schedule calls initActivity, which builds the time-slot list and the form
 * fields; until then name_txt is null and submitBookInfo returns at once. Tapping a slot stores it
 * in selectedDate and marks it selected, and the radio group switches flag between individual and
 * group visits. Submitting validates the form and posts a booking request to mHandler, which on
 * success opens ReserveResultActivity with the booking code and finishes with RESULT_OK.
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
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.quararen.UIApplication;
import com.quararen.adapter.ScheduleAdapter;
import com.quararen.http.HttpEngine;
import com.quararen.http.HttpMsg;
import com.quararen.http.HttpTaskPool;
import com.quararen.http.request.RequestBuilder;
import com.quararen.http.request.RequestCommon;
import com.quararen.http.response.LoginService;
import com.quararen.http.response.ResponseParse;
import com.quararen.model.ScheduleModel;
import com.quararen.model.VenueModel;
import com.quararen.utils.Utils;
import com.quararen.view.ClearEditText;
import com.quararen.view.IListView;
import com.lanrelio.sh.quararen.R;

import java.util.List;

public class BookVisitActivity extends Activity {

	private UIApplication app;

	private ScheduleAdapter adapter;
	/**
	 * Read from the extras and sent as-is in both requests; stays 0 if the intent carries no
	 * extras bundle.
	 */
	private int configId;
	private int venueId;
	private String venueName;
	/**
	 * Schedule from the last successful reply; it also backs the adapter, so refreshActivity
	 * changes its selection flags in place.
	 */
	private List<ScheduleModel> sList;
	/**
	 * Slot last tapped; null until the user taps one, and submitBookInfo rejects a null or
	 * time-less slot.
	 */
	private ScheduleModel selectedDate;

	private IListView time_listview;

	private ClearEditText name_txt, mobile_txt, group_txt, count_txt;

	private RadioGroup group_type;
	private RadioButton btn_person, btn_group;
	private LinearLayout lnl_group;

	// 0 = 个人参观, 1 = 团队参观
	private int flag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_book_visit);

		app = (UIApplication) getApplication();

		Bundle b = getIntent().getExtras();
		if (b != null) {
			venueId = b.getInt("venueId");
			configId=b.getInt("configId");
			venueName = b.getString("venueName");
		}

		TextView title_txt = (TextView) findViewById(R.id.title_txt);
		title_txt.setText(R.string.btn_bespeak_visit);

		LinearLayout btn_right = (LinearLayout) findViewById(R.id.btn_right);
		btn_right.setVisibility(View.INVISIBLE);

		sendGetScheduleRequest();
	}

	/**
	 * 获取预约时间表
	 */
	private void sendGetScheduleRequest() {
		RequestCommon common = new RequestCommon("android", "1_0");
		String url = app.getSettingsModel().getService_Url();

		HttpEngine engine = new HttpEngine(url,
				RequestBuilder.getVenueScheduleJson_Request(common, venueId, configId),
				"POST", app);
		// Per the checks in the handler, msg.what 1 carries the reply body under "resp" and 2
		// signals a communication failure.
		engine.setHttpListener(dataHandler);
		HttpTaskPool.getInstance().submit(engine);

	}

	/**
	 * 预约时间表
	 */
	private Handler dataHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			if (msg.what == 1) {
				// The status checks below read the static HttpMsg.response_code and response_msg,
				// not fields of this message.
				sList = ResponseParse.getScheduleListResponseFromJson(msg
						.getData().getByteArray("resp"));

				// When the login-state helper returns true, the handler stops here and the
				// schedule is never shown.
				if (LoginService.handleTimeoutandLockout(app,
						BookVisitActivity.this, HttpMsg.response_code,
						HttpMsg.response_msg)) { // 状态重置
					return;
				}

				if (HttpMsg.response_code == 0) {// 成功

					// A null or empty schedule leaves the form unbuilt, so the submit button then
					// does nothing.
					if (sList != null && sList.size() > 0) {
						initActivity();
					}

				} else {

					Toast.makeText(BookVisitActivity.this,
							HttpMsg.response_msg, Toast.LENGTH_SHORT).show();

				}

			} else if (msg.what == 2) {
				Toast.makeText(BookVisitActivity.this,
						getString(R.string.msg_communication_failed),
						Toast.LENGTH_SHORT).show();

			}
		}
	};

	private void initActivity() {

		time_listview = (IListView) findViewById(R.id.time_listview);

		adapter = new ScheduleAdapter(BookVisitActivity.this,
				R.layout.item_activity_reservate, sList);
		time_listview.setAdapter(adapter);
		time_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row's tag is cast to ScheduleModel, so the adapter's rows must carry their
				// model as the tag.
				ScheduleModel obj = (ScheduleModel) view.getTag();

				selectedDate=obj;

				// The selection mark is set by list position, while selectedDate keeps the tag
				// object.
				refreshActivity(position);// 记住选择
			}
		});

		// The user model is reloaded before its mobile number prefills the phone field.
		app.getUserModel().load();

		name_txt = (ClearEditText) findViewById(R.id.name_txt);
		mobile_txt = (ClearEditText) findViewById(R.id.mobile_txt);
		mobile_txt.setText(app.getUserModel().getMobile());
		lnl_group = (LinearLayout) findViewById(R.id.lnl_group);
		group_txt = (ClearEditText) findViewById(R.id.group_txt);
		count_txt = (ClearEditText) findViewById(R.id.count_txt);
		group_type = (RadioGroup) findViewById(R.id.group_type);
		// The callback uses the btn_group and btn_person fields, which are assigned after this
		// registration.
		group_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// Group mode shows the team-name row and sets flag to 1, which makes
				// submitBookInfo require group_txt; any other checked id returns to individual
				// mode with flag 0.
				if (checkedId == R.id.btn_group) {

					lnl_group.setVisibility(View.VISIBLE);
					flag = 1;
					btn_group.setBackground(getResources().getDrawable(
							R.drawable.bg_venue_visit_type2_selected));
					btn_person.setBackground(getResources().getDrawable(
							R.drawable.bg_venue_visit_type1_normal));

				} else {

					lnl_group.setVisibility(View.GONE);
					flag = 0;
					btn_group.setBackground(getResources().getDrawable(
							R.drawable.bg_venue_visit_type2_normal));
					btn_person.setBackground(getResources().getDrawable(
							R.drawable.bg_venue_visit_type1_selected));

				}
			}
		});

		// The starting backgrounds match the default individual mode, flag 0.
		btn_person = (RadioButton) findViewById(R.id.btn_person);
		btn_person.setBackground(getResources().getDrawable(
				R.drawable.bg_venue_visit_type1_selected));
		btn_group = (RadioButton) findViewById(R.id.btn_group);
		btn_group.setBackground(getResources().getDrawable(
				R.drawable.bg_venue_visit_type2_normal));

	}

	/**
	 * Marks only the slot at index as selected and clears the rest; for example, with three slots
	 * and index 1 the flags become false, true, false, and the adapter then redraws.
	 */
	private void refreshActivity(int index) {

		// 更新 sList

		for (int i = 0; i < sList.size(); i++) {
			if (i == index) {

				sList.get(i).setSelected(true);
			} else {
				sList.get(i).setSelected(false);
			}

		}

		adapter.notifyDataSetChanged();
	}

	/**
	 * Dispatches on view id: submit validates and sends the booking, back leaves with
	 * RESULT_CANCELED, and any other id is ignored.
	 */
	public void btnClick(View v) {
		switch (v.getId()) {

		case R.id.btn_submit:

			submitBookInfo();// 提交预约
			break;
		case R.id.btn_back:
			back();
			break;
		default:
			break;
		}

	}


	/**
	 * 校验并提交预约信息
	 */

	private void submitBookInfo() {

		// name_txt is assigned only in initActivity, so a submit before the schedule loads is
		// ignored.
		if(name_txt==null){
			return;
		}

		String name=name_txt.getText().toString();
		if(Utils.checkStringIsNull(name)){
			Toast.makeText(BookVisitActivity.this, "姓名不能为空",
					Toast.LENGTH_SHORT).show();
			return;
		}

		String mobile=mobile_txt.getText().toString();

		if(Utils.checkStringIsNull(mobile)){
			Toast.makeText(BookVisitActivity.this, "联系电话不能为空",
					Toast.LENGTH_SHORT).show();
			return;
		}

		String count=count_txt.getText().toString();
		if(Utils.checkStringIsNull(count)){
			Toast.makeText(BookVisitActivity.this, "参观人数不能为空",
					Toast.LENGTH_SHORT).show();
			return;
		}

		// Stays empty for individual visits and is sent empty.
		String deptName="";

		if (flag == 1) {

			deptName=group_txt.getText().toString();
			if(Utils.checkStringIsNull(deptName)){
				Toast.makeText(BookVisitActivity.this, "参观团队不能为空",
						Toast.LENGTH_SHORT).show();
				return;
			}

		}

		// A slot must have been tapped and must carry a non-empty time string.
		if(selectedDate==null||selectedDate.getTime()==null||selectedDate.getTime().equals("")){

			Toast.makeText(BookVisitActivity.this, "请选择参观时间",
					Toast.LENGTH_SHORT).show();
			return;
		}

		// flag is sent as the visit type: 0 for individual, 1 for group.
		sendBookApplyRequest(venueId, flag,
				name, mobile, selectedDate.getTime(), venueName, deptName, count);

	}

	// 发送预约申请
	private void sendBookApplyRequest(int venueId, int type, String name,
			String tel, String time, String venueName, String deptName, String count) {

		RequestCommon common = new RequestCommon("android", "1_0");

		String url = app.getSettingsModel().getService_Url();

		HttpEngine engine = new HttpEngine(url,
				RequestBuilder.getBookVenueJson_Request(common, venueId, type,
						name, tel, time, venueName, deptName, count), "POST",
				app);

		engine.setHttpListener(mHandler);
		HttpTaskPool.getInstance().submit(engine);

	}

	/**
	 * 发送预约申请异步
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			if (msg.what == 1) {
				String code = ResponseParse.getReserveResultResponseFromJson(msg.getData()
						.getByteArray("resp")); // 反馈结果

				if (LoginService.handleTimeoutandLockout(app,
						BookVisitActivity.this, HttpMsg.response_code,
						HttpMsg.response_msg)) { // 状态重置
					return;
				}

				if (HttpMsg.response_code == 0) {// 成功

					Toast.makeText(BookVisitActivity.this,
							HttpMsg.response_msg, Toast.LENGTH_SHORT).show();
					VenueModel venue = new VenueModel();
					venue.setName(venueName);
					// The address comes from the launching intent's "address" extra, not from the
					// booking reply.
					venue.setAddress(getIntent().getStringExtra("address"));
					Intent intent = new Intent(BookVisitActivity.this, ReserveResultActivity.class);
					intent.putExtra("venue", venue);
					intent.putExtra("bookingCode", code);
					// The result screen gets the time of the slot held in selectedDate when the
					// reply arrives.
					intent.putExtra("date", selectedDate.getTime());
					startActivity(intent);
					// RESULT_OK tells the caller a booking was made; back() reports
					// RESULT_CANCELED instead.
					setResult(RESULT_OK);
					finish();

				} else {

					Toast.makeText(BookVisitActivity.this,
							HttpMsg.response_msg, Toast.LENGTH_SHORT).show();

				}

			} else if (msg.what == 2) {

				Toast.makeText(BookVisitActivity.this,
						getString(R.string.msg_communication_failed),
						Toast.LENGTH_SHORT).show();

			}

		}
	};

	private void back() {

		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			back();
			result = true;
		}else{
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}
}
