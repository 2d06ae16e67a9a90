/*
 * Measures the grid at its full content height so every row shows, raising a public flag only for
 * the duration of the measure pass.
 */
package com.elrorex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** 显示全部行的 GridView，测量时 isOnMeasure 为 true（适配器此时不加载图片） */
public class MyGridView2 extends GridView {

	public boolean isOnMeasure;

	public MyGridView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		isOnMeasure = true;
		// Integer.MAX_VALUE >> 2 fits in a MeasureSpec's size bits without touching its mode bits,
		// so AT_MOST lets the grid grow to all its rows instead of scrolling.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
		isOnMeasure = false;
	}
}
