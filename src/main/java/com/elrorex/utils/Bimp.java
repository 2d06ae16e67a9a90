/*
 * Holds the shared list of picked album images, and a helper that shrinks a picture, saves it and
 * reports the saved path to a handler.
 */
package com.elrorex.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;

public class Bimp {

	/** 相册中选中的图片 */
	public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();

	/** 把 srcPath 的图片缩小压缩存成 name.jpg，存成了再把新文件的路径发给 handler（what=66） */
	public static void saveBitmap(String srcPath, String name, Handler handler) {
		Bitmap bm = PictureUtil.getSmallBitmap(srcPath);
		// Nothing is sent when the picture can't be read or saved, so the handler hears only of
		// success.
		if (bm == null) {
			Log.e("Bimp", "图片读取失败 " + srcPath);
			return;
		}
		String path = FileUtils.saveBitmap(bm, name);
		if (path != null) {
			handler.sendMessage(handler.obtainMessage(66, path));
		}
	}
}
