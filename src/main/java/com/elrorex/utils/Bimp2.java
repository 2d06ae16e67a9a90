package com.elrorex.utils;

import java.util.ArrayList;

public class Bimp2 {

	/** 相册中选中的图片 */
	public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
}
