/*
 * Reads an image's size without decoding pixels, chooses a power-of-two sample size from it, then
 * decodes the shrunken bitmap.
 */
package com.elrorex.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class PictureUtil {

	/** 按 480x800 缩小读入图片，失败返回 null */
	public static Bitmap getSmallBitmap(String filePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		int sample = 1;
		// Doubles while a further halving still keeps at least 480 wide and 800 high: a 2000x3000
		// image gets 2, since at 4 it would be 500x750.
		while (options.outWidth / (sample * 2) >= 480 && options.outHeight / (sample * 2) >= 800) {
			sample *= 2;
		}
		options.inSampleSize = sample;
		options.inJustDecodeBounds = false;
		try {
			return BitmapFactory.decodeFile(filePath, options);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}
}
