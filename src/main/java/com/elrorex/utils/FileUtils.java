/*
 * Writes a bitmap as a JPEG at quality 90 into the moto8 folder of external storage and returns
 * its path.
 */
package com.elrorex.utils;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

	/** 存成 SD卡的 moto8/picName.jpg，返回其绝对路径；存不成时返回 null */
	public static String saveBitmap(Bitmap bm, String picName) {
		File dir = new File(StringUtils.getSDPath(), "moto8");
		dir.mkdirs();
		// The same name overwrites an existing file, e.g. "a" always lands at
		// <storage>/moto8/a.jpg.
		File f = new File(dir, picName + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(f);
			try {
				// compress returning false becomes an IOException, so that case also returns null;
				// finally closes the stream either way.
				if (!bm.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
					throw new IOException("写入失败");
				}
			} finally {
				out.close();
			}
		} catch (Exception e) {
			Log.e("FileUtils", "保存图片失败 " + f, e);
			return null;
		}
		return f.getAbsolutePath();
	}
}
