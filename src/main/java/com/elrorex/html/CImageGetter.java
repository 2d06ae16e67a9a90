/*
 * ImageGetter for Html.fromHtml. It returns an empty placeholder drawable at once and starts an
 * asynchronous ImageLoader fetch. When the bitmap arrives, it goes into the placeholder and the
 * TextView's text is set again, so layout is redone at the real image size. Sources without a
 * scheme get MyConfig.img_url put in front.
 */
package com.elrorex.html;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.elrorex.utils.MyConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/** Html.fromHtml 的 <img> 图片：ImageLoader 加载完成后填入并重排 TextView */
public class CImageGetter implements Html.ImageGetter {

	private Context context;
	private TextView tv;

	public CImageGetter(Context context, TextView tv) {
		this.context = context;
		this.tv = tv;
	}

	@Override
	public Drawable getDrawable(String source) {
		final UrlDrawable urlDrawable = new UrlDrawable();
		// Sources containing "://" are used as they are; a source such as "a/b.jpg" becomes
		// img_url followed by "a/b.jpg".
		String url = source.contains("://") ? source : MyConfig.img_url + source;
		ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				urlDrawable.drawable = new BitmapDrawable(context.getResources(), loadedImage);
				urlDrawable.drawable.setBounds(0, 0, loadedImage.getWidth(), loadedImage.getHeight());
				urlDrawable.setBounds(0, 0, loadedImage.getWidth(), loadedImage.getHeight());
				// Setting the same text again makes the TextView measure the image span anew with
				// its new bounds.
				tv.setText(tv.getText());
			}
		});
		return urlDrawable;
	}

	/**
	 * Placeholder whose bounds start empty, so an image that has not loaded takes no space. draw
	 * does nothing until the loaded drawable is set.
	 */
	static class UrlDrawable extends BitmapDrawable {
		Drawable drawable;

		@Override
		public void draw(Canvas canvas) {
			if (drawable != null) {
				drawable.draw(canvas);
			}
		}
	}
}
