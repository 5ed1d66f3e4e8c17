/*
 * Static helpers: a blank-string test, a check for an active connected network, and an alert
 * dialog whose only button closes it.
 */
package com.quararen.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanrelio.sh.quararen.R;

/**
 * 常用工具方法
 */
public class Utils {

	/**
	 * 字符串是否为空(null、空串或只有空白)
	 */
	public static boolean checkStringIsNull(String str) {
		// Because of trim, whitespace-only strings such as "  " count as empty.
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 当前是否有可用的网络连接
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service is treated as no network.
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network, getActiveNetworkInfo returns null, which also means offline.
		return info != null && info.isConnected();
	}

	/**
	 * 只有一个确定按钮的提示框
	 */
	public static void showSimpleDialog(Context context, String title, String msg) {
		// Builds and shows the dialog at once. The context must be able to show a window, such as
		// an Activity.
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(msg)
				.setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.show();
	}
}
