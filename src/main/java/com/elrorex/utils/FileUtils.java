package com.elrorex.utils;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

public class FileUtils {

	/** 存成 SD卡的 moto8/picName.jpg，返回其绝对路径 */
	public static String saveBitmap(Bitmap bm, String picName) {
		File dir = new File(StringUtils.getSDPath(), "moto8");
		dir.mkdirs();
		File f = new File(dir, picName + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(f);
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (Exception e) {
			Log.e("FileUtils", "保存图片失败 " + f, e);
		}
		return f.getAbsolutePath();
	}
}
