/*
 * Hosts five activities in a TabHost and switches them with five RadioButtons rather than the tab
 * indicators. initTab builds one intent per tab and registers each under its tag, "first" to
 * "five". setCurrentTab shows a tab by tag and checks only the matching radio button, so the
 * buttons always reflect the visible tab. The first tab is shown at start.
 */
package com.quararen.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.lanrelio.sh.quararen.R;

/**
* App Tab切换
*/
public class MainTabActivity extends TabActivity{
	private TabHost tabHost;
	private RadioButton main_tab_one;
	private RadioButton main_tab_two;
	private RadioButton main_tab_three;
	private RadioButton main_tab_four;
	private RadioButton main_tab_five;
	/**
	 * Each tag is both the tab's key and its indicator text, and setCurrentTab compares against
	 * these same constants.
	 */
	private static final String TAG_TAB01 = "first";
	private static final String TAG_TAB02 = "second";
	private static final String TAG_TAB03 = "third";
	private static final String TAG_TAB04 = "four";
	private static final String TAG_TAB05 = "five";
	
	private Intent oneIntent;
	private Intent twoIntent;
	private Intent threeIntent;
	private Intent fourIntent;
	private Intent fiveIntent;
	
	@Override 
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		//去除title 
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_maintab);
		initView();
	 }
	
	private void initView() {
		 main_tab_one = (RadioButton) findViewById(R.id.main_tab_one);
		 main_tab_two = (RadioButton) findViewById(R.id.main_tab_two);
		 main_tab_three = (RadioButton) findViewById(R.id.main_tab_three);
		 main_tab_four = (RadioButton) findViewById(R.id.main_tab_four);
		 main_tab_five = (RadioButton) findViewById(R.id.main_tab_five);
		/*包括五个tab*/
		initTab();
		// initTab must run first, because it assigns tabHost, which setCurrentTab uses.
		setCurrentTab(TAG_TAB01);
		//设置RadioButton 单击监听
		main_tab_one.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				setCurrentTab(TAG_TAB01);
			}
		});
		
		main_tab_two.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				setCurrentTab(TAG_TAB02);
			}
		});
		
		main_tab_three.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setCurrentTab(TAG_TAB03);
			}
		});
		
		main_tab_four.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setCurrentTab(TAG_TAB04);
				
			}
		});
		
		main_tab_five.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setCurrentTab(TAG_TAB05);
				
			}
		});
	}
	
	private void initTab(){
		oneIntent = new Intent(this,HomePageActivity.class);
		twoIntent = new Intent(this,CultureMuseumListActivity.class);
		threeIntent = new Intent(this,VenueListActivity.class);
		fourIntent = new Intent(this,ActivityListActivity.class);
		fiveIntent = new Intent(this,UserInfoActivity.class);
	    // Only the fifth tab's intent carries FLAG_ACTIVITY_CLEAR_TOP.
	    fiveIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		tabHost = this.getTabHost();
		// Any exception while adding tabs is logged rather than thrown. Tabs added before the
		// failure stay registered.
		try {
			tabHost.addTab(tabHost.newTabSpec(TAG_TAB01).setIndicator(TAG_TAB01).setContent(oneIntent));
			tabHost.addTab(tabHost.newTabSpec(TAG_TAB02).setIndicator(TAG_TAB02).setContent(twoIntent));
			tabHost.addTab(tabHost.newTabSpec(TAG_TAB03).setIndicator(TAG_TAB03).setContent(threeIntent));
			tabHost.addTab(tabHost.newTabSpec(TAG_TAB04).setIndicator(TAG_TAB04).setContent(fourIntent));
			tabHost.addTab(tabHost.newTabSpec(TAG_TAB05).setIndicator(TAG_TAB05).setContent(fiveIntent));
		} catch (Exception e) {
			Log.e("ERROR", "[MainTabActivity]initTab failed.e:\n"+e);
		}

	}

	private void setCurrentTab(String tag){
		tabHost.setCurrentTabByTag(tag);
		// Each button is checked exactly when its tag matches. For example, "third" checks only
		// main_tab_three and clears the other four.
		main_tab_one.setChecked(tag.equals(TAG_TAB01));
		main_tab_two.setChecked(tag.equals(TAG_TAB02));
		main_tab_three.setChecked(tag.equals(TAG_TAB03));
		main_tab_four.setChecked(tag.equals(TAG_TAB04));
		main_tab_five.setChecked(tag.equals(TAG_TAB05));
	}
	
}
