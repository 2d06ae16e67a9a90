/*
 * Reports every scroll-position change to one optional listener, passing the view with its new and
 * old offsets.
 */
package com.elrorex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** 可监听滚动位置的 ScrollView */
public class MyScrollView extends ScrollView {

	private OnScrollChangedListener onScrollChangedListener;

	public interface OnScrollChangedListener {
		void onScrollChanged(ScrollView who, int x, int y, int oldx, int oldy);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Holds a single listener; a new one replaces the old and null turns reporting off.
	 */
	public void setOnScrollChangedListener(OnScrollChangedListener listener) {
		onScrollChangedListener = listener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		// super runs first so ScrollView finishes its own handling before the listener is told.
		super.onScrollChanged(x, y, oldx, oldy);
		if (onScrollChangedListener != null) {
			onScrollChangedListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}
}
