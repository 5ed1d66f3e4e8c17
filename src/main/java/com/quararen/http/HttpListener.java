package com.quararen.http;

import java.io.InputStream;

/**
 * http监听器<br/>
 * 包括返回，进度显示功能
 */
public interface HttpListener {
	/**
	 * 接收服务器返回的流<br/>
	 * 
	 * @param stream
	 *            输入流
	 * @param speed
	 *            速度
	 * @return true 继续读取 false 取消读取
	 */
	boolean receiveInputStream(InputStream stream, int speed);

	/**
	 * 接收服务器返回的数据
	 * 
	 * @param data
	 *            默认 byte[]
	 */
	void receiveResponse(Object data);

	/**
	 * 接收HTTP错误
	 * 
	 * @param code
	 *            错误码
	 */
	void handleHttpError(int code);

	/**
	 * 通知HTTP 上传或下载的进度
	 */
	void notifyProcess(int currProcess, int totalProcess);
}
