/*
 * Renders a string as a 400 by 400 pixel QR code bitmap with ZXing, painting each set module black
 * and every other pixel white.
 */
package com.quararen.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 图片工具
 */
public class BitmapUtil {

	// 二维码图片边长(像素)
	private static final int QRCODE_SIZE = 400;

	/**
	 * 把字符串生成二维码图片(黑码白底)
	 */
	public static Bitmap createQRCode(String str) throws WriterException {
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		// A one-module quiet zone, narrower than the library default, so the code fills more of
		// the image.
		hints.put(EncodeHintType.MARGIN, 1);
		BitMatrix matrix = new QRCodeWriter().encode(str, BarcodeFormat.QR_CODE, QRCODE_SIZE, QRCODE_SIZE, hints);

		// The size is read back from the matrix instead of assuming QRCODE_SIZE.
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Row-major order: pixel (x, y) is at index y * width + x, so (3, 2) in a 400-wide
				// image is index 803.
				pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}
