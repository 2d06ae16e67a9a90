/*
 * Draws a light grey line under every visible row of a vertical RecyclerView. getItemOffsets
 * reserves the line's height below each item, and onDraw paints into that gap between the parent's
 * horizontal padding.
 */
package com.elrorex.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表条目之间的细分割线（只用于纵向列表）
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

	private final Paint mPaint = new Paint();
	private final int mHeight;

	public DividerItemDecoration(Context context, int orientation) {
		mPaint.setColor(0xffefefef);
		// Line height is the screen density truncated to a whole number, with a minimum of 1
		// pixel: density 2.75 gives 2 px, and 0.75 gives 1 px.
		mHeight = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.set(0, 0, 0, mHeight);
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
					child.getBottom() + mHeight, mPaint);
		}
	}
}
