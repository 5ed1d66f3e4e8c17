/*
 * Scans QR codes from the camera preview and sends each decoded text to the service. The decoding
 * flag lets only one preview frame at a time go to a single background executor, which runs the
 * ZXing reader and reports back through decodeHandler. Decoded text becomes an HTTP request whose
 * reply reaches dataHandler: a true result finishes the screen, and any other outcome clears the
 * flag two seconds later so scanning resumes. The camera opens in onResume once permission is
 * granted and closes in onPause, and preview starts only when both the camera and the surface
 * exist.
 */
package com.quararen.ui;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.quararen.UIApplication;
import com.quararen.http.HttpEngine;
import com.quararen.http.HttpMsg;
import com.quararen.http.HttpTaskPool;
import com.quararen.http.request.RequestBuilder;
import com.quararen.http.request.RequestCommon;
import com.quararen.http.response.LoginService;
import com.quararen.http.response.ResponseParse;
import com.quararen.view.LoadingView;
import com.lanrelio.sh.quararen.R;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 扫描二维码：参观者扫描场馆二维码，场馆管理员核验参观者的预约码
 *
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback, ActivityCompat.OnRequestPermissionsResultCallback {

	private UIApplication app;

	private Camera camera;
	private SurfaceHolder surfaceHolder;
	/**
	 * Preview needs both an open camera and a live surface, and either may come first, so both
	 * openCamera and surfaceCreated check the other.
	 */
	private boolean hasSurface = false;
	/** 预览帧的宽高 */
	private int previewWidth;
	private int previewHeight;
	/** 正在识别或提交，暂不接收预览帧 */
	private boolean decoding = false;
	/**
	 * A single worker thread, so decodes never overlap.
	 */
	private ExecutorService decodeExecutor;

	/** 当前用户为场馆管理员 */
	private boolean isManager = false;
	private RadioGroup scan_type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_capture);

		app = (UIApplication) getApplication();

		TextView title_txt = (TextView) findViewById(R.id.title_txt);
		title_txt.setText(R.string.title_scan_code);

		// 场馆管理员可选择扫一扫或核验预约码
		app.getUserModel().load();
		// Manager mode needs both a logged-in state and user type 1; only then is the scan type
		// choice shown and read.
		isManager = app.getSettingsModel().loginStatus && app.getUserModel().getType() == 1;
		scan_type = (RadioGroup) findViewById(R.id.scan_type);
		scan_type.setVisibility(isManager ? View.VISIBLE : View.GONE);

		SurfaceView preview_view = (SurfaceView) findViewById(R.id.preview_view);
		surfaceHolder = preview_view.getHolder();
		surfaceHolder.addCallback(this);

		decodeExecutor = Executors.newSingleThreadExecutor();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
			openCamera();
		} else {
			// Request code 100 is matched in onRequestPermissionsResult, which opens the camera
			// once permission is granted.
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA }, 100);
		}
	}

	@Override
	protected void onPause() {
		// Drops a pending restart message before the camera closes; openCamera resets decoding
		// itself on the next resume.
		decodeHandler.removeMessages(R.id.restart_preview);
		closeCamera();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		decodeExecutor.shutdownNow();
		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == 100) {
			// An empty results array, as from an interrupted request, counts as denied and closes
			// the screen.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				openCamera();
			} else {
				Toast.makeText(this, "没有相机权限，无法扫描", Toast.LENGTH_SHORT).show();
				back();
			}
		}
	}

	/**
	 * 打开相机，接收预览帧
	 */
	private void openCamera() {
		// Both onResume and the permission callback call this, so an already open camera is kept
		// as it is.
		if (camera != null) {
			return;
		}
		try {
			camera = Camera.open();
		} catch (RuntimeException e) {
			e.printStackTrace();
			camera = null;
		}
		if (camera == null) {
			Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
			back();
			return;
		}
		// Rotates only the on-screen preview; frames given to onPreviewFrame are not rotated, so
		// decode uses the raw preview width and height.
		camera.setDisplayOrientation(90);
		Camera.Parameters parameters = camera.getParameters();
		List<String> focusModes = parameters.getSupportedFocusModes();
		if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			camera.setParameters(parameters);
		}
		// Read after setParameters so the size matches the frames the camera will deliver.
		Camera.Size size = camera.getParameters().getPreviewSize();
		previewWidth = size.width;
		previewHeight = size.height;

		// Reset here so a flag left set by the last session cannot block every new frame.
		decoding = false;
		camera.setPreviewCallback(this);
		if (hasSurface) {
			startPreview();
		}
	}

	private void startPreview() {
		try {
			camera.setPreviewDisplay(surfaceHolder);
			camera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void closeCamera() {
		if (camera != null) {
			// The callback is removed before stopping, so no frame arrives during release.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		if (camera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	/**
	 * 预览帧（NV21）交给识别线程
	 */
	@Override
	public void onPreviewFrame(final byte[] data, Camera cam) {
		// Frames that arrive while another is being decoded or sent are dropped, not queued.
		if (decoding || data == null) {
			return;
		}
		decoding = true;
		// The size is copied now, because the fields change if the camera reopens.
		final int width = previewWidth;
		final int height = previewHeight;
		decodeExecutor.execute(new Runnable() {
			@Override
			public void run() {
				decode(data, width, height);
			}
		});
	}

	/**
	 * 识别一帧中的二维码，结果交回主线程
	 */
	private void decode(byte[] data, int width, int height) {
		String text = null;
		try {
			// The whole frame is the luminance region, with no crop and no reversal; the NV21 Y
			// plane is the first width*height bytes, for example 1280*720 = 921600.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
			Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
			text = result.getText();
		} catch (Exception e) {
			// 本帧中没有可识别的二维码
		}
		// Both outcomes are posted to the main thread, where the flag is cleared or the request is
		// sent.
		if (text != null) {
			decodeHandler.obtainMessage(R.id.decode_succeeded, text).sendToTarget();
		} else {
			decodeHandler.sendEmptyMessage(R.id.decode_failed);
		}
	}

	private Handler decodeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case R.id.decode_succeeded:
				sendQrcodeRequest((String) msg.obj);
				break;
			case R.id.decode_failed:
			case R.id.restart_preview:
				// Clearing the flag is what lets onPreviewFrame submit the next frame.
				decoding = false;
				break;
			}
		}
	};

	/**
	 * 提交扫描到的二维码
	 */
	private void sendQrcodeRequest(String code) {
		// Shows a loading overlay, which dataHandler removes when the reply comes in.
		LoadingView.startLoading(this, 4);
		LoadingView.setMessage("正在发送...");
		RequestCommon requestCommon = new RequestCommon("android", "1_0");
		String serviceUrl = app.getSettingsModel().getService_Url();
		String request;
		// The check mode is read at send time, so the radio choice made before the code is sent
		// decides the request type.
		if (isManager && scan_type.getCheckedRadioButtonId() == R.id.btn_check) {
			// 管理员核验参观者的预约码
			request = RequestBuilder.getManagerUploadQrcodeJson_Request(requestCommon, code);
		} else {
			// 参观者扫描场馆的二维码
			request = RequestBuilder.getUploadQrcodeJson_Request(requestCommon, code);
		}
		HttpEngine httpEngine = new HttpEngine(serviceUrl, request, "POST", app);
		httpEngine.setHttpListener(dataHandler);
		HttpTaskPool.getInstance().submit(httpEngine);
	}

	private Handler dataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LoadingView.stopLoading();
			if (msg.what == 1) {
				// Parsed first, because the lines after it read the shared code and message in
				// HttpMsg.
				boolean result = ResponseParse.getResultResponseFromJson(msg.getData().getByteArray("resp"));
				// When the helper returns true it has dealt with the response itself, so no toast
				// is shown and scanning resumes.
				if (!LoginService.handleTimeoutandLockout(app, CaptureActivity.this, HttpMsg.response_code, HttpMsg.response_msg)) {
					Toast.makeText(CaptureActivity.this, HttpMsg.response_msg, Toast.LENGTH_SHORT).show();
					// A true result ends the screen, and returning here also skips the delayed
					// restart.
					if (result) {
						finish();
						return;
					}
				}
			} else if (msg.what == 2) {
				Toast.makeText(CaptureActivity.this, getString(R.string.msg_communication_failed), Toast.LENGTH_SHORT).show();
			}
			// 稍后继续扫描
			decodeHandler.sendEmptyMessageDelayed(R.id.restart_preview, 2000);
		}
	};

	/**
	 * 单击事件
	 * 
	 * @param view
	 */
	public void btnClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			back();
			break;
		}
	}

	/**
	 * 返回上一页
	 */
	private void back() {
		setResult(RESULT_CANCELED);
		finish();
	}

	/**
	 * 拦截返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
