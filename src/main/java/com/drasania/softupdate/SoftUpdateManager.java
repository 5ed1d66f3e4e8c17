/*
 * Checks whether the server offers a newer version than the installed package, asks the user, then
 * downloads the APK on a background thread and hands it to the system installer. checkUpdate
 * drives the flow: isUpdate compares the versions, showNoticeDialog asks, and showDownloadDialog
 * starts DownloadApkThread. The worker thread shares mProgress, mApkFile and cancelUpdate with the
 * main-looper mHandler. It never touches views; it posts DOWNLOAD, DOWNLOAD_FINISH or
 * DOWNLOAD_ERROR, and mHandler updates the dialog and progress bar. The caller's handler hears
 * only the final outcome, and nothing at all after a cancel.
 */
package com.drasania.softupdate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.drasania.softupdate.model.SoftUpdateItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 应用升级:比较已安装的版本与服务器上的版本,有新版本时提示,下载安装包(显示进度)后交给系统安装。
 * 下载完成并交给安装程序后向调用者的 Handler 发送 msg.what 1,下载失败发送 2。
 */
public class SoftUpdateManager {

	/**
	 * Internal codes for mHandler, separate from the 1 and 2 sent to the caller, so
	 * DOWNLOAD_FINISH (2) here means success while 2 to the caller means failure.
	 */
	private static final int DOWNLOAD = 1;
	private static final int DOWNLOAD_FINISH = 2;
	private static final int DOWNLOAD_ERROR = 3;

	private Context mContext;
	private SoftUpdateItem mItem;
	private String mPackageName;
	private Handler mReceiveHandler;

	private File mApkFile;
	private int mProgress;
	private boolean cancelUpdate = false;
	private ProgressBar mProgressBar;
	private AlertDialog mDownloadDialog;

	/**
	 * Bound to the main looper, so the dialog and progress bar are always updated on the UI
	 * thread, whatever thread sends the message.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD:
				// mProgress was written by the download thread just before it sent this message,
				// so the bar shows the latest whole percentage, 0 to 100.
				mProgressBar.setProgress(mProgress);
				break;
			case DOWNLOAD_FINISH:
				mDownloadDialog.dismiss();
				// installApk returns quietly if the file is missing, yet the caller is still sent
				// 1 below.
				installApk();
				if (mReceiveHandler != null) {
					mReceiveHandler.sendEmptyMessage(1);
				}
				break;
			case DOWNLOAD_ERROR:
				mDownloadDialog.dismiss();
				if (mReceiveHandler != null) {
					mReceiveHandler.sendEmptyMessage(2);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Nothing runs until checkUpdate or isUpdate is called; receiveHandler may be null, in which
	 * case the outcome is not reported.
	 */
	public SoftUpdateManager(Context context, SoftUpdateItem item, String packageName, Handler receiveHandler) {
		this.mContext = context;
		this.mItem = item;
		this.mPackageName = packageName;
		this.mReceiveHandler = receiveHandler;
	}

	/**
	 * 有新版本时提示升级,否则提示已是最新版本
	 */
	public void checkUpdate() {
		if (isUpdate()) {
			showNoticeDialog();
		} else {
			Toast.makeText(mContext, R.string.soft_update_no, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 服务器上的版本是否比已安装的版本新
	 */
	public boolean isUpdate() {
		String serverVersion = mItem.getVerName();
		// Without a version name or a download URL there is nothing to offer, so there is no
		// update.
		if (TextUtils.isEmpty(serverVersion) || TextUtils.isEmpty(mItem.getFileURL())) {
			return false;
		}
		String installedVersion;
		try {
			// This reads the versionName of the package named by mPackageName; if that package is
			// not installed, no update is offered.
			installedVersion = mContext.getPackageManager().getPackageInfo(mPackageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
		// Strictly greater, so equal versions such as 1.2 and 1.2.0 give no update.
		return compareVersion(serverVersion, installedVersion) > 0;
	}

	/**
	 * 逐段比较版本号(如 1.2.10 与 1.2.9),非数字字符作为分隔
	 */
	private static int compareVersion(String v1, String v2) {
		// Splitting on runs of non-digits turns "1.2.10" into ["1", "2", "10"], so each numeric
		// segment is compared as a number.
		String[] a = v1 == null ? new String[0] : v1.trim().split("\\D+");
		String[] b = v2 == null ? new String[0] : v2.trim().split("\\D+");
		// The shorter list is padded with 0, so 1.2 equals 1.2.0 and 1.2.1 is newer than 1.2.
		int n = Math.max(a.length, b.length);
		for (int i = 0; i < n; i++) {
			// For 1.2.10 against 1.2.9, the first two segments tie and 10 > 9 returns 1, where a
			// plain string comparison would rank 1.2.10 lower.
			long x = i < a.length ? parse(a[i]) : 0;
			long y = i < b.length ? parse(b[i]) : 0;
			if (x != y) {
				return x > y ? 1 : -1;
			}
		}
		return 0;
	}

	/**
	 * An empty segment, or one too long for a long, counts as 0 instead of throwing.
	 */
	private static long parse(String s) {
		try {
			return Long.parseLong(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Only the exact string "1" marks a forced update; null or any other value means the update is
	 * optional.
	 */
	private boolean isForce() {
		return "1".equals(mItem.getForce());
	}

	/**
	 * 提示升级;强制升级时没有"以后再说"
	 */
	private void showNoticeDialog() {
		String info = mContext.getString(isForce() ? R.string.soft_update_info_force : R.string.soft_update_info);
		if (!TextUtils.isEmpty(mItem.getFileDesc())) {
			info = info + "\n" + mItem.getFileDesc();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.soft_update_title);
		builder.setMessage(info);
		// A forced prompt cannot be closed with back or an outside touch and has no later button,
		// so the user can only start the download.
		builder.setCancelable(!isForce());
		builder.setPositiveButton(R.string.soft_update_updatebtn, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showDownloadDialog();
			}
		});
		if (!isForce()) {
			builder.setNegativeButton(R.string.soft_update_later, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}
		builder.create().show();
	}

	/**
	 * 下载进度框;强制升级时不能取消
	 */
	private void showDownloadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.soft_updating);
		View v = LayoutInflater.from(mContext).inflate(R.layout.softupdate_progress, null);
		mProgressBar = (ProgressBar) v.findViewById(R.id.update_progress);
		mProgressBar.setMax(100);
		builder.setView(v);
		// Back and outside touches never close the progress dialog; cancelling is possible only
		// through the cancel button, which exists only for optional updates.
		builder.setCancelable(false);
		if (!isForce()) {
			builder.setNegativeButton(R.string.soft_update_cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// The running thread sees this flag before its next read, deletes the partial
					// file and sends no message, so neither handler hears about a cancel.
					cancelUpdate = true;
				}
			});
		}
		mDownloadDialog = builder.create();
		mDownloadDialog.show();
		// Reset before the thread starts, so a cancel from an earlier download does not stop the
		// new one at once.
		cancelUpdate = false;
		new Thread(new DownloadApkThread()).start();
	}

	/**
	 * 下载安装包
	 */
	private class DownloadApkThread implements Runnable {
		@Override
		public void run() {
			HttpURLConnection conn = null;
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				// App-specific external downloads directory; null when external storage is
				// unavailable, which ends the download as an error.
				File dir = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
				if (dir == null) {
					mHandler.sendEmptyMessage(DOWNLOAD_ERROR);
					return;
				}
				if (!dir.exists()) {
					dir.mkdirs();
				}
				// The file name comes from a string resource, so each download overwrites the
				// previous APK at the same path.
				mApkFile = new File(dir, mContext.getString(R.string.soft_update_app_name) + ".apk");

				conn = (HttpURLConnection) new URL(mItem.getFileURL()).openConnection();
				conn.setConnectTimeout(60000);
				conn.setReadTimeout(60000);
				conn.connect();
				// Any status other than 200 is reported as an error, and nothing is written.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					mHandler.sendEmptyMessage(DOWNLOAD_ERROR);
					return;
				}
				// This is -1 when the server sends no length; then no progress messages go out and
				// the bar does not move until the download finishes.
				int length = conn.getContentLength();
				is = conn.getInputStream();
				fos = new FileOutputStream(mApkFile);
				byte[] buf = new byte[4096];
				long count = 0;
				int numread;
				// cancelUpdate is checked before each read, so a cancel takes effect within one
				// 4096-byte chunk; read returns -1 at end of stream.
				while (!cancelUpdate && (numread = is.read(buf)) > 0) {
					fos.write(buf, 0, numread);
					count += numread;
					if (length > 0) {
						// The multiplication is done in long: with length 2000000 and count
						// 500000, the product is 50000000 and the result is 25. A message is sent
						// only when the whole percentage changes, so there are at most about 100
						// per download.
						int progress = (int) (count * 100 / length);
						if (progress != mProgress) {
							mProgress = progress;
							mHandler.sendEmptyMessage(DOWNLOAD);
						}
					}
				}
				// The streams are closed before the result is reported, so the installer gets the
				// complete file; the finally block repeats the close for the exception paths.
				fos.close();
				is.close();
				if (cancelUpdate) {
					mApkFile.delete();
				} else {
					mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
				}
			} catch (Exception e) {
				// Any failure, such as a bad URL, a timeout or a write error, becomes
				// DOWNLOAD_ERROR; a partially written file is not deleted on this path.
				e.printStackTrace();
				mHandler.sendEmptyMessage(DOWNLOAD_ERROR);
			} finally {
				try {
					if (fos != null) {
						fos.close();
					}
					if (is != null) {
						is.close();
					}
				} catch (IOException e) {
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	}

	/**
	 * 把下载的安装包交给系统安装程序
	 */
	private void installApk() {
		// Returns without notice if the download never created the file.
		if (mApkFile == null || !mApkFile.exists()) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(mApkFile), "application/vnd.android.package-archive");
		// NEW_TASK is needed because mContext may be a non-activity context, and starting an
		// activity from one requires this flag.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}
