/*
 * Plays a radar scan animation while it finds nearby venues, then opens the nearby venue screen.
 * When both static HttpMsg.lon and HttpMsg.lat are positive, they are used directly. Otherwise an
 * AMap location fix is requested, and its result, passed through mHandler, fills or zeroes them
 * before the venue request is sent. dataHand reduces the response to venueCount, and toNextPage
 * shows dots for up to five venues, one per second, while a six-second timer moves on to
 * NearbyVenveActivity and finishes this screen.
 */
package com.quararen.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationListener;
import com.quararen.UIApplication;
import com.quararen.http.HttpEngine;
import com.quararen.http.HttpMsg;
import com.quararen.http.HttpTaskPool;
import com.quararen.http.request.RequestBuilder;
import com.quararen.http.request.RequestCommon;
import com.quararen.http.response.ResponseParse;
import com.quararen.model.VenueModel;
import com.lanrelio.sh.quararen.R;

import java.util.List;

public class RadarActivity extends Activity implements AMapLocationListener{
	private UIApplication app;
	private LinearLayout lnl_dots;
	private ImageView dot1,dot2,dot3,dot4,dot5;
	private TextView count_txt;
	private ImageView scan_icon;
	/**
	 * Number of venues in the last response; it is zero after any failure. Dots stop at five,
	 * whatever its value.
	 */
	private int venueCount;
	private AMapLocationClient locationClient = null;
	private AMapLocationClientOption locationOption = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_radar);
		app = (UIApplication) getApplication();
		initView();
        // Coordinates stored by an earlier fix are reused, and a value of zero or below triggers a
        // new fix.
        if(HttpMsg.lon>0&&HttpMsg.lat>0){
            sendGetVenueListRequest();
        }else{
            initLocation();
        }
	}

	private void initView() {
		count_txt=(TextView)findViewById(R.id.count_txt);
		count_txt.setText("0");
		scan_icon=(ImageView)findViewById(R.id.scan_icon);
		Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.radar);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		if (operatingAnim != null) {
			scan_icon.startAnimation(operatingAnim);
		}
		lnl_dots=(LinearLayout)findViewById(R.id.lnl_dots);
		lnl_dots.setVisibility(View.GONE);
		dot1=(ImageView)findViewById(R.id.dot1);
		dot2=(ImageView)findViewById(R.id.dot2);
		dot3=(ImageView)findViewById(R.id.dot3);
		dot4=(ImageView)findViewById(R.id.dot4);
		dot5=(ImageView)findViewById(R.id.dot5);
	    // The location client is created here even when stored coordinates skip locating, so
	    // onDestroy always has a client to release.
	    locationClient = new AMapLocationClient(getApplicationContext());
	    locationOption = new AMapLocationClientOption();
	    //设置定位模式为高精度模式
	    locationOption.setLocationMode(AMapLocationMode.Hight_Accuracy);
	    //设置定位监听
	    locationClient.setLocationListener(this);
	}
	@SuppressWarnings("unchecked")
    private void sendGetVenueListRequest() {
        // The user model is reloaded so that regionId is current before it is sent with the
        // coordinates.
        app.getUserModel().load();
        RequestCommon requestCommon = new RequestCommon("android", "1_0");
        String serviceUrl = app.getSettingsModel().getService_Url();
        HttpEngine httpEngine = new HttpEngine(serviceUrl, 
                RequestBuilder.getNearbyVenueListJson_Request(requestCommon,
                        app.getUserModel().regionId, HttpMsg.lat,
                        HttpMsg.lon), "POST", app);
        httpEngine.setHttpListener(dataHand);
        HttpTaskPool.getInstance().submit(httpEngine);
    }
	
	private Handler dataHand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                List<VenueModel> tempList = ResponseParse
                        .getNearbyVenueListResponseFromJson(msg.getData()
                                .getByteArray("resp"));
                // A non-zero response code, a null list or a failed request all give zero venues,
                // and the screen still moves on.
                if (HttpMsg.response_code == 0) {
                    if (tempList != null) {
                        venueCount=tempList.size();
                    } else {
                        venueCount=0;
                    }
                } else {
                    venueCount=0;
                }
            } else if (msg.what == 2) {
                venueCount=0;
            }
            // Every response path ends here, so the screen always leaves after its timer.
            toNextPage();
        }
    };

	private void showNextDot(int index) {
		// Example: with venueCount 3, add(1), add(2) and add(3) run in a chain, and the dots
		// appear at 1 s, 2 s and 3 s; with 8 venues the chain stops at dot 5.
		if(index<venueCount&&index<5){
			add(index+1);
		}
	}
	
	private void add(final int index){
		// Each step posts the next one after 1000 ms, so dot n appears n seconds after toNextPage.
		Handler handler=new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(index==1){
					dot1.setVisibility(View.VISIBLE);
				}else if(index==2){
					dot2.setVisibility(View.VISIBLE);
				}else if(index==3){
					dot3.setVisibility(View.VISIBLE);
				}else if(index==4){
					dot4.setVisibility(View.VISIBLE);
				}else if(index==5){
					dot5.setVisibility(View.VISIBLE);
				}
				// The counter shows how many dots are visible so far, not the full venueCount.
				count_txt.setText(index+"");
				showNextDot(index);
			}
		}, 1000);
	}
	
	private void toNextPage() {
		if(venueCount>0){
			lnl_dots.setVisibility(View.VISIBLE);
			showNextDot(0);
		}
		Handler handler=new Handler();
		// The 6000 ms delay leaves room for all five dots, the last of which appears at 5 s.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// If the screen is already finishing, no second NearbyVenveActivity is started.
				if(isFinishing()){
					return;
				}
				scan_icon.clearAnimation();
				Intent intent=new Intent(RadarActivity.this,NearbyVenveActivity.class);  
				startActivity(intent);
				finish();
			}
		}, 6000);
	}
	
	private void initLocation() {
        initOption();
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
        mHandler.sendEmptyMessage(0);
    }

    private void initOption() {
        locationOption.setNeedAddress(true);
        locationOption.setGpsFirst(false);
        //设置是否开启缓存
        locationOption.setLocationCacheEnable(true);
       // 设置是否单次定位
        locationOption.setOnceLocationLatest(true);
    }
    
    @Override
    public void onLocationChanged(AMapLocation location) {
        // The fix is passed through mHandler so that it is handled on the thread that created
        // mHandler.
        if (null != location) {
            Message msg = mHandler.obtainMessage();
            msg.obj = location;
            msg.what = 1;
            mHandler.sendMessage(msg);
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != locationClient) {
            // The client is destroyed and both references are cleared, so the null check prevents
            // a second release.
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }
    
    /**
     * 定位监听
     */
    Handler mHandler = new Handler() {
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
            //开始定位
            case 0:
                break;
            //定位完成
            case 1:
                AMapLocation loc = (AMapLocation) msg.obj;
                // A failed fix stores zero coordinates, so the next onCreate asks for a new fix;
                // the venue request is still sent with zeros.
                if (loc.getErrorCode() == 0) { //定位成功回调信息
                    HttpMsg.lon = loc.getLongitude();
                    HttpMsg.lat = loc.getLatitude();
                } else {
                    HttpMsg.lon = 0;
                    HttpMsg.lat = 0;
                }
                // The request runs before location stops, using the coordinates just stored.
                sendGetVenueListRequest();
                locationClient.stopLocation();
                mHandler.sendEmptyMessage(2);
                break;
            case 2:
                break;
            default:
                break;
            }
        }
    };
}
