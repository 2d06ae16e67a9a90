/*
 * Bean holding the file path of one picture from the gallery.
 */
package com.elrorex.utils;

/** 相册中的一张图片 */
public class ImageItem {

	private String imagePath;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
}
