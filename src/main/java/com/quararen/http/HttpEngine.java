/*
 * Performs one HTTP request on whatever thread calls run and reports the outcome to a Handler as a
 * Message. setHttpListener and setHandlerType must be called before run, because every message
 * goes to that Handler and carries handler_type in its Bundle. A 200 response stores a WSESSIONID
 * cookie in the settings model and delivers the body bytes under "resp". Any other code or any
 * exception sends HTTP_RECEIVE_ERROR with error -1. setCancel only suppresses delivery; it does
 * not stop the request.
 */
package com.quararen.http;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.quararen.UIApplication;
import com.quararen.model.SettingsModel;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * 一个简单的http模块实现<br/>
 * 
 * 请求方式由构造参数 httpmethod 指定，结果通过 Handler 发送
 */
public class HttpEngine implements Runnable {

	// 通信编码
	public static final String MOBILEENCODE = "UTF-8";
	public static final String SENDENCODE = "UTF-8";

	/**
	 * Values of msg.what: the success message carries "resp" bytes, and the error message carries
	 * "error" set to -1.
	 */
	public final static int HTTP_RECEIVE_OBJECT = 1;
	public final static int HTTP_RECEIVE_ERROR = 2;

	private int handler_type;
	private OutputStream dos = null;
	private InputStream dis = null;

	byte resp[] = null;

	private Handler iHttpListener;
	private String iPostData;
	/**
	 * This field is volatile so that a setCancel call from another thread is seen by run. It is
	 * checked only before a message is sent, so the network work still completes.
	 */
	private volatile boolean isCancel = false;
	private String serverurl = null; // 服务器地址
	private String httpmethod;
	private boolean isProxy = false; // 是否启动代理，默认false
	private UIApplication appModel;

	public HttpEngine(String serverUrl, String postData, String httpmethod, UIApplication appModel) {
		this.serverurl = serverUrl;
		this.iPostData = postData;
		this.httpmethod = httpmethod;
		this.appModel = appModel;
	}

	public void setHttpListener(Handler l) {
		this.iHttpListener = l;
	}

	public void setHandlerType(int handler_Type) {
		this.handler_type = handler_Type;
	}

	private String getHost(String serverUrl) {
		int index = serverUrl.indexOf("//");
		int endindex = serverUrl.indexOf("/", index);

		return serverUrl.substring(index + 2, endindex);
	}

	public void run() {
		HttpURLConnection httpconn = null;
		try {
			URL server;
			if (isProxy)
				server = new URL(serverurl.replace(getHost(serverurl), "203.0.113.10:9080"));
			else
				server = new URL(serverurl);
			CookieSyncManager.createInstance(appModel);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			httpconn = (HttpURLConnection) server.openConnection();
			httpconn.setDoInput(true);
			// Every request sends the cookie stored in the settings model, which is the value
			// saved from an earlier WSESSIONID response.
			httpconn.setRequestProperty("cookie", appModel.getSettingsModel().getCookie());
			httpconn.setDoOutput(httpmethod.equals("POST"));
			httpconn.setRequestMethod(httpmethod);
			// The content type is picked by an exact match on the full URL; only that one URL
			// sends image/jpeg.
			if (serverurl.equals("http://203.0.113.10:9080/wdgxbwlm-mobile/mobile/imgUpload")) {
				httpconn.setRequestProperty("Content-Type", "image/jpeg");
			} else {
				httpconn.setRequestProperty("Content-Type", "text/xml");
			}

			httpconn.setConnectTimeout(60000);
			httpconn.setReadTimeout(60000);

			// The body is encoded even for GET, so iPostData must not be null for any method.
			byte[] sendbyte = iPostData.getBytes(SENDENCODE);
			httpconn.connect();
			// 发送post请求的数据
			if (httpmethod.equals("POST")) {
				dos = httpconn.getOutputStream();
				dos.write(sendbyte);
				Log.d("Http Request", iPostData);
				dos.flush();
				dos.close();
			}

			int rescode = httpconn.getResponseCode();
			Log.d(serverurl, rescode + "");
			// 如果响应码为200代表访问成功，然后才能得到数据
			if (rescode == HttpURLConnection.HTTP_OK) {
				Map<String, List<String>> headerFields = httpconn.getHeaderFields();
				// Only the first Set-Cookie header is read. Its ";"-separated segment that starts
				// with "WSESSIONID=" is saved whole, for example "WSESSIONID=abc".
				List<String> cookiess = headerFields.get("Set-Cookie");
				if (cookiess != null && cookiess.size() > 0) {
					String cookie = cookiess.get(0);
					if (cookie != null) {
						String[] cookies = cookie.split(";");
						for (int i = 0; i < cookies.length; i++) {
							String temp = cookies[i];
							if (temp.startsWith("WSESSIONID=")) {
								SettingsModel settingsModel = appModel.getSettingsModel();
								settingsModel.setCookie(temp);
								settingsModel.save();
							}

						}
					}
				}
				dis = httpconn.getInputStream();
				int filesize = httpconn.getContentLength();
				resp = new byte[1024];
				ByteArrayOutputStream bout = new ByteArrayOutputStream();
				int bytesread = 0;
				// The body is read in 1024-byte chunks until read returns no more data; resp is
				// then replaced by the complete body.
				while ((bytesread = dis.read(resp)) > 0) {
					bout.write(resp, 0, bytesread);
				}
				resp = bout.toByteArray();
				bout.close();
				dis.close();
				dis = null;

				if (!isCancel) {
					Message msg = new Message();
					msg.what = HTTP_RECEIVE_OBJECT;
					Bundle bundler = new Bundle();
					bundler.putInt("handler_type", handler_type);
					bundler.putByteArray("resp", resp);
					msg.setData(bundler);
					iHttpListener.sendMessage(msg);
					Log.d("Http Response", new String(resp, SENDENCODE));
				}
			} else {
				// 其他的返回码按错误处理
				if (!isCancel) {
					Message msg = new Message();
					msg.what = HTTP_RECEIVE_ERROR;
					Bundle bundler = new Bundle();
					bundler.putInt("error", -1);
					bundler.putInt("handler_type", handler_type);
					msg.setData(bundler);
					iHttpListener.sendMessage(msg);
				}

			}

		} catch (Exception e) {
			if (!isCancel) {
				if (e != null && e.getMessage() != null)
					Log.d("http exception:", e.getMessage());

				Message msg = new Message();
				msg.what = HTTP_RECEIVE_ERROR;
				Bundle bundler = new Bundle();
				bundler.putInt("error", -1); // 服务器或接入点未响应
				bundler.putInt("handler_type", handler_type);
				msg.setData(bundler);
				iHttpListener.sendMessage(msg);

			}
		} finally {

			// The connection is released on every path, and any failure during disconnect is
			// ignored.
			dis = null;
			try {
				if (httpconn != null) {
					httpconn.disconnect();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Set this to true before the response arrives to stop any message from being sent.
	 */
	public void setCancel(boolean flag) {
		this.isCancel = flag;
	}

}
