/*
 * A fragment that lists posts for one venue, page by page, and lets a logged-in user toggle
 * attention on a post or submit a new one. The venue comes from the fragment arguments, and the
 * customer id comes from the host VenueDetailActivity. List loading follows the same pattern as
 * the venue list: a request goes out, dataHandler appends the page, and refreshFlag picks between
 * setting up the list or updating it. Submitting a post is a chain of activity results: first
 * gallery (1006) or camera (1007), then crop (1008), then the delivery screen (1009), after which
 * the list reloads.
 */
package com.quararen.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quararen.UIApplication;
import com.quararen.adapter.VenueShaishaiAdapter;
import com.quararen.http.HttpEngine;
import com.quararen.http.HttpMsg;
import com.quararen.http.HttpTaskPool;
import com.quararen.http.request.RequestBuilder;
import com.quararen.http.request.RequestCommon;
import com.quararen.http.response.LoginService;
import com.quararen.http.response.ResponseParse;
import com.quararen.model.ShaishaiModel;
import com.quararen.view.CustomPopWindow;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanrelio.sh.quararen.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VenueShaishaiFragment extends Fragment implements VenueShaishaiAdapter.MyCallBack{
    private View view;
    /**
     * venueId and venueName come from the fragment arguments. They are used in both the list
     * request and the data sent to the delivery screen.
     */
    private int venueId;
    private int customerid;
    private String venueName;

    private UIApplication app;
    private PullToRefreshListView lv_shaishai;
    private VenueShaishaiAdapter adapter;
    private List<ShaishaiModel> shaishaiList;
    private TextView nodata_msg;

    /**
     * The next page to request. It goes up only when a page with at least one post arrives, and
     * reDownloadData resets it to 1.
     */
    private int pageIndex=1;
    private int pageSize = 10;
    private boolean downloadMoreFlag = false;
    /**
     * Decides which UI routine runs after a response. It also blocks a second load-more request
     * while one is still pending.
     */
    private boolean refreshFlag = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        app = (UIApplication)getActivity().getApplication();
        Bundle bundle = getArguments();
        // The fragment needs arguments that hold "venueId" and "venueName". Without them,
        // getArguments returns null and this line throws.
        venueId = bundle.getInt("venueId");
        venueName = bundle.getString("venueName");
        // The cast only works when the fragment is hosted by VenueDetailActivity.
        customerid = ((VenueDetailActivity)getActivity()).getCustomerid();
        // The inflated view is kept in the field. When onCreateView runs again, the old view is
        // detached from its previous parent and reused, so the list, adapter and loaded pages
        // survive.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.page_venue_shaishai, container,
                    false);
            //查找view中的组件并发其赋值
            lv_shaishai = (PullToRefreshListView) view.findViewById(R.id.lv_shaishai);
            shaishaiList = new ArrayList<>();
            //设置适配器
            adapter = new VenueShaishaiAdapter(getActivity(),R.layout.item_venue_shaishai, shaishaiList,this);
            //提交晒晒按钮
            LinearLayout btn_submit = (LinearLayout)view.findViewById(R.id.btn_submit_shaishai);
            btn_submit.setOnClickListener(new MyClickListener());
            nodata_msg = (TextView)view.findViewById(R.id.nodata_msg);
            // The list is requested only on the first inflate, with refreshFlag false, so that
            // response sets up the list through initFragment.
            sendGetVenueShaishaiRequest();
        }
        return view;
    }

    /**
     * 加载场馆晒晒列表
     */
    private void sendGetVenueShaishaiRequest(){
        RequestCommon requestCommon = new RequestCommon("android", "1_0");
        String serviceUrl = app.getSettingsModel().getService_Url();
        HttpEngine httpEngine = new HttpEngine(serviceUrl, RequestBuilder.getVenueShaishaiListJson_Request(requestCommon,venueId, pageSize, pageIndex), "POST", app);
        httpEngine.setHttpListener(dataHandler);
        HttpTaskPool.getInstance().submit(httpEngine);
    }

    /**
     * Checks first that the fragment is still attached, because Toast and getString need a
     * context. msg.what 1 carries the response bytes under "resp", and 2 means the request failed.
     */
    private Handler dataHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (getActivity() == null) {
                return;
            }
            if(msg.what==1){
                List<ShaishaiModel> tempList = ResponseParse.getVenueShaishaiListResponseFromJson(msg.getData().getByteArray("resp"));
                if(HttpMsg.response_code == 0) {
                    //listview中获取到的数据
                    if(tempList != null) {
                        if(tempList.size() > 0) {
                            // Example with pageSize 10: 10 posts move pageIndex to 2 and keep
                            // load-more on, while 3 posts move it to 2 and turn load-more off. An
                            // empty or null page leaves pageIndex where it is.
                            pageIndex ++;
                            //判断是否有下一页数据
                            if(tempList.size() < pageSize) {
                                downloadMoreFlag = false;
                            } else {
                                downloadMoreFlag = true;
                            }
                            shaishaiList.addAll(tempList);
                        } else {
                            downloadMoreFlag = false;
                        }
                    } else {
                        downloadMoreFlag = false;
                    }
                } else {
                    Toast.makeText(getActivity(),HttpMsg.response_msg,Toast.LENGTH_SHORT).show();
                }
            }else if(msg.what==2){
                Toast.makeText(getActivity(),getString(R.string.msg_communication_failed),Toast.LENGTH_SHORT).show();
            }

            // refreshFlag is true for load-more requests and for reDownloadData, and false only
            // for the first load.
            if(refreshFlag) {
                refreshFragment();
            } else {
                initFragment();
            }
        }
    };

    /**
     * Shows the list or the "no data" text. It then attaches the adapter to the inner ListView,
     * turns off pull-down refresh, and sets the load-more listener.
     */
    private void initFragment(){
        if(shaishaiList!=null&&shaishaiList.size()>0){
            lv_shaishai.setVisibility(View.VISIBLE);
            nodata_msg.setVisibility(View.GONE);
        }else{
            lv_shaishai.setVisibility(View.GONE);
            nodata_msg.setVisibility(View.VISIBLE);
        }

        //获取ListView对象，通过调用setAdapter为ListView设置适配器
        ListView actualListView = lv_shaishai.getRefreshableView();
        registerForContextMenu(actualListView);
        actualListView.setAdapter(adapter);

        lv_shaishai.setPullToRefreshEnabled(false);//true设置为可下拉刷新
        //设置当滑动到底部的时候的事件监听器
        lv_shaishai.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // The next page is requested only when the last page was full and no request is
                // pending. Setting refreshFlag here blocks duplicate requests until
                // refreshFragment clears it.
                if(downloadMoreFlag && !refreshFlag) {
                    refreshFlag=true;
                    sendGetVenueShaishaiRequest();
                }
            }
        });

        lv_shaishai.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

            }
        });

    }

    /**
     * pageIndex stays at 1 until a non-empty page arrives, so only then can the list be empty. Any
     * higher value means posts have been loaded.
     */
    private void refreshFragment() {
        if(pageIndex <= 1) {
            if(shaishaiList!=null&&shaishaiList.size()>0){
                lv_shaishai.setVisibility(View.VISIBLE);
                nodata_msg.setVisibility(View.GONE);
            }else{
                lv_shaishai.setVisibility(View.GONE);
                nodata_msg.setVisibility(View.VISIBLE);
            }
        } else {
            lv_shaishai.setVisibility(View.VISIBLE);
            nodata_msg.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
        // Cleared after each response, so load-more can run again.
        refreshFlag = false;
    }

    /**
     * One listener handles both the submit button and the two popup buttons, because
     * showCheckHeadPicPop passes a new instance to the popup.
     */
    class MyClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btn_one:
                    headPicPop.dismiss();
                    getPicByCamre();
                    break;
                case R.id.btn_two:
                    headPicPop.dismiss();
                    getPicByPoto();
                    break;
                case R.id.btn_submit_shaishai:
                    // Only logged-in users get the photo-source popup. Otherwise the login-status
                    // handler is called with code -100.
                    if(app.getSettingsModel().loginStatus) {
                        showCheckHeadPicPop();
                    }else{
                        LoginService.handleTimeoutandLockout(app,getActivity(),-100,"");
                    }
                    break;
            }
        }
    }

    /**
     * Set by showCheckHeadPicPop. The btn_one and btn_two cases dismiss it, and those buttons
     * appear only inside this popup.
     */
    private CustomPopWindow headPicPop;

    /**
     * Shows a popup at the bottom of the screen with the camera and gallery options, anchored to
     * the submit button inside the cached fragment view.
     */
    private void showCheckHeadPicPop(){
        headPicPop = new CustomPopWindow(getActivity(), new MyClickListener(), "拍照", "从相册选择");
        //显示窗口
        headPicPop.showAtLocation(view.findViewById(R.id.btn_submit_shaishai), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
        headPicPop.setStartAnim();//动画标记
    }

    /**
     * The camera saves to this file name in external storage. The 1007 result branch reads the
     * same path back.
     */
    private String IMAGE_NAME = "shaishai.jpg";

    /**
     * Opens the external image picker. The chosen image's Uri comes back with request code 1006
     * and is passed on to cropping.
     */
    private void getPicByPoto() {
        Intent intentFromGallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intentFromGallery, 1006);
    }

    private void getPicByCamre() {
        // If camera permission is not granted yet, this call only asks for it with code 100. The
        // capture intent starts only when the permission is already granted.
        int permissionCheck = ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CAMERA);
        //校验是否已具有相机权限
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA},100);
        } else {
            Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT tells the camera to write the full photo to the shared file instead of
            // returning it in the result intent.
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_NAME)));
            startActivityForResult(intentFromCapture, 1007);
        }
    }

    @Override
    public void onItemWidgetClickListener(View v) {
        switch (v.getId()){
            case R.id.btn_attention:
                ShaishaiModel obj = (ShaishaiModel)v.getTag();
                if(app.getSettingsModel().loginStatus) {
                    // The request asks for the opposite of the post's current state: "0" if the
                    // post already has attention, otherwise "1". The list is reloaded after a
                    // successful response.
                    if (obj.getIsAttentioned() == 1)
                        sendOptInRequest(obj.getSid(), "0");
                    else
                        sendOptInRequest(obj.getSid(), "1");
                }else{
                    ((CheckBox)v).setChecked(((CheckBox)v).isChecked()?false:true);
                    LoginService.handleTimeoutandLockout(app,getActivity(),-100,"");
                }
                break;

            case R.id.content_pic:
                // For the picture, the model is stored as a tag keyed by the view's id, not as the
                // plain tag used by the attention button.
                obj = (ShaishaiModel)v.getTag(v.getId());
                Intent intent = new Intent(getActivity(),ShaishaiDetailActivity.class);
                intent.putExtra("content", obj.getContent());
                intent.putExtra("name", obj.getNickname());
                intent.putExtra("img",obj.getShowimg());
                intent.putExtra("score",obj.getScore());
                getActivity().startActivity(intent);
                break;
        }
    }

    /**
     * Handles the attention-toggle response. If handleTimeoutandLockout returns true, it has dealt
     * with the status code, and nothing else happens. Otherwise a success reloads the list and a
     * failure shows the server message.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (getActivity() == null) {
                return;
            }
            if(msg.what==1){
                boolean result = ResponseParse.getResultResponseFromJson(msg.getData().getByteArray("resp"));
                if(!LoginService.handleTimeoutandLockout(app,getActivity(),HttpMsg.response_code, HttpMsg.response_msg)) {
                    if (result) {
                        reDownloadData();
                    } else {
                        Toast.makeText(getActivity(), HttpMsg.response_msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }else if(msg.what==2){
                Toast.makeText(getActivity(),getString(R.string.msg_communication_failed),Toast.LENGTH_SHORT).show();
            }
        }
    };

    private void sendOptInRequest(int showId,String attentionType){
        RequestCommon requestCommon = new RequestCommon("android", "1_0");
        String serviceUrl = app.getSettingsModel().getService_Url();
        HttpEngine httpEngine = new HttpEngine(serviceUrl, RequestBuilder.getShaishaiOptInJson_Request(requestCommon,showId,attentionType), "POST", app);
        httpEngine.setHttpListener(mHandler);
        HttpTaskPool.getInstance().submit(httpEngine);
    }

    /**
     * Starts again from page 1 with an empty list. refreshFlag is set so the response only
     * refreshes the adapter and does not attach the listeners again.
     */
    private void reDownloadData(){
        pageIndex = 1;
        shaishaiList.clear();
        refreshFlag = true;
        sendGetVenueShaishaiRequest();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result except RESULT_CANCELED is accepted. The gallery branch reads the picked
        // image's Uri from data.
        if (requestCode == 1006 && getActivity().RESULT_CANCELED != resultCode) {//相册
            startPhotoZoom(data.getData());
        }
        if (requestCode == 1007 && getActivity().RESULT_CANCELED != resultCode) {//拍照
            // This is the same external-storage file that getPicByCamre gave the camera as
            // EXTRA_OUTPUT.
            File tempFile = new File(Environment.getExternalStorageDirectory() + "/" + IMAGE_NAME);
            startPhotoZoom(Uri.fromFile(tempFile));
        }
        if (requestCode == 1008 && getActivity().RESULT_CANCELED != resultCode) {
            Bundle extras = data.getExtras();
            // The crop activity puts the cropped Bitmap under the "data" extra because
            // startPhotoZoom asks for return-data. Without that extra, nothing happens.
            if (extras != null && extras.getParcelable("data") != null) {
                Bitmap photo = extras.getParcelable("data");
                Intent intent = new Intent(getActivity(),DeliverShaishaiActivity.class);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The bitmap is turned into PNG bytes so it can go to the delivery screen as a
                // byte-array extra. The quality value 100 has no effect for PNG.
                photo.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] bitmapByte = baos.toByteArray();
                intent.putExtra("bitmap",bitmapByte);
                intent.putExtra("title",venueName);
                intent.putExtra("visitId",venueId);
                intent.putExtra("customerId",customerid);
                intent.putExtra("type","0");
                // Started through the host activity rather than the fragment, so its result goes
                // to the activity's onActivityResult with code 1009.
                getActivity().startActivityForResult(intent,1009);
            }
        }
        // A post was delivered: the list reloads from page 1 and a short notice is shown.
        if(requestCode == 1009 && Activity.RESULT_OK == resultCode){
            reDownloadData();
            Toast.makeText(getActivity(),"刷新晒晒列表",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks a crop activity for a square crop (aspect 1:1) scaled to 360 by 360, returned as a
     * Bitmap in the result extras. The result comes back with code 1008.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 360);
        intent.putExtra("outputY", 360);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 1008);
    }

}
