/*
 * Uploads one image's bytes as the raw body of a POST on an HttpTaskPool thread and reports back
 * through a Handler with HttpEngine's message codes, so the same listener code can handle it.
 * setHttpListener must be called before uploadFile, because both the success and the error paths
 * send to that handler. The request carries the cookie from settings and a fixed Content-Length. A
 * 200 reply is read fully into memory and delivered in the message; any other status or exception
 * becomes an error message.
 */
package com.quararen.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.quararen.UIApplication;
import com.quararen.http.HttpEngine;
import com.quararen.http.HttpTaskPool;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片上传:把图片(jpeg)的字节原样 POST 到图片服务地址,结果像 HttpEngine 一样通过 Handler 发送
 * (msg.what 1:Bundle 中 "resp" 为服务器返回的字节,"handler_type";msg.what 2:出错)
 */
public class FileUploadUtils {

	private UIApplication app;
	private Handler iHttpListener;

	public FileUploadUtils(UIApplication app) {
		this.app = app;
	}

	public void setHttpListener(Handler l) {
		this.iHttpListener = l;
	}

	/**
	 * 上传图片
	 * @param data 图片的 jpeg 字节
	 * @param serverUrl 图片服务地址(SettingsModel 的 file_service_Url)
	 */
	public void uploadFile(final byte[] data, final String serverUrl) {
		// Returns at once; the network work and the Handler message both happen on a pool thread.
		HttpTaskPool.getInstance().submit(new Runnable() {
			@Override
			public void run() {
				upload(data, serverUrl);
			}
		});
	}

	private void upload(byte[] data, String serverUrl) {
		HttpURLConnection httpconn = null;
		try {
			httpconn = (HttpURLConnection) new URL(serverUrl).openConnection();
			httpconn.setDoInput(true);
			httpconn.setDoOutput(true);
			httpconn.setRequestMethod("POST");
			httpconn.setRequestProperty("cookie", app.getSettingsModel().getCookie());
			httpconn.setRequestProperty("Content-Type", "image/jpeg");
			// Fixed-length mode sends an exact Content-Length and streams the body without the
			// connection buffering it; writing a different number of bytes than data.length fails.
			httpconn.setFixedLengthStreamingMode(data.length);
			httpconn.setConnectTimeout(60000);
			httpconn.setReadTimeout(60000);

			OutputStream os = httpconn.getOutputStream();
			os.write(data);
			os.flush();
			os.close();

			// Reading the status completes the request; only 200 counts as success, so other 2xx
			// codes also become errors.
			int rescode = httpconn.getResponseCode();
			Log.d(serverUrl, rescode + "");
			if (rescode == HttpURLConnection.HTTP_OK) {
				InputStream is = httpconn.getInputStream();
				ByteArrayOutputStream bout = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				int len;
				while ((len = is.read(buf)) > 0) {
					bout.write(buf, 0, len);
				}
				is.close();
				byte[] resp = bout.toByteArray();
				Log.d("Upload Response", new String(resp, HttpEngine.SENDENCODE));

				Message msg = new Message();
				msg.what = HttpEngine.HTTP_RECEIVE_OBJECT;
				Bundle bundle = new Bundle();
				// handler_type is always 0 here.
				bundle.putInt("handler_type", 0);
				bundle.putByteArray("resp", resp);
				msg.setData(bundle);
				iHttpListener.sendMessage(msg);
			} else {
				sendError();
			}
		} catch (Exception e) {
			// Any failure, such as no network or a timeout, is reported as an error message after
			// the optional log line.
			if (e.getMessage() != null)
				Log.d("upload exception:", e.getMessage());
			sendError();
		} finally {
			if (httpconn != null) {
				httpconn.disconnect();
			}
		}
	}

	private void sendError() {
		Message msg = new Message();
		msg.what = HttpEngine.HTTP_RECEIVE_ERROR;
		Bundle bundle = new Bundle();
		// error is -1 for every failure, so the listener cannot tell the causes apart.
		bundle.putInt("error", -1);
		bundle.putInt("handler_type", 0);
		msg.setData(bundle);
		iHttpListener.sendMessage(msg);
	}
}
