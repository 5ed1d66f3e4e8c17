/*
 * Measures the app's cache size and formats it. It sums file lengths under the internal cache
 * directory, and also under the external cache directory when external storage is mounted.
 * getFolderSize recurses through subdirectories, getFormatSize picks KB, MB or GB, and format
 * rounds to two decimals.
 */
package com.quararen.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 本应用缓存的大小(内部缓存目录,加上外部存储可用时的外部缓存目录;Glide 的图片缓存就在内部缓存目录中)
 */
public class DataCleanManager {

	/**
	 * 缓存总大小,格式如 "0KB"、"12.5KB"、"3.21MB"
	 */
	public static String getTotalCacheSize(Context context) throws Exception {
		long size = getFolderSize(context.getCacheDir());
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// getExternalCacheDir can still return null; getFolderSize treats null as size 0.
			size += getFolderSize(context.getExternalCacheDir());
		}
		return getFormatSize(size);
	}

	private static long getFolderSize(File file) throws Exception {
		long size = 0;
		if (file == null || !file.exists()) {
			return 0;
		}
		// listFiles returns null for a plain file or when the directory cannot be read, so the
		// entry's own length is counted instead.
		File[] files = file.listFiles();
		if (files == null) {
			return file.length();
		}
		for (File f : files) {
			if (f.isDirectory()) {
				size += getFolderSize(f);
			} else {
				size += f.length();
			}
		}
		return size;
	}

	private static String getFormatSize(long size) {
		// KB is the smallest unit even below one KB: 512 bytes gives 0.5 → "0.5KB", 1536 bytes
		// gives 1.5 → "1.5KB", and 3 MB (3145728 bytes) falls through to "3MB".
		double kiloByte = size / 1024d;
		if (kiloByte < 1024) {
			return format(kiloByte) + "KB";
		}
		double megaByte = kiloByte / 1024;
		if (megaByte < 1024) {
			return format(megaByte) + "MB";
		}
		return format(megaByte / 1024) + "GB";
	}

	private static String format(double value) {
		// Rounds half-up to two places, then drops trailing zeros: 3.214 → "3.21", 2.0 → "2".
		BigDecimal result = new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros();
		// Zero is returned as "0" whatever scale the stripped BigDecimal kept.
		if (result.signum() == 0) {
			return "0";
		}
		return result.toPlainString();
	}
}
