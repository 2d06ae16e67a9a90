/*
 * Records in a static flag whether a touch gesture is under way on this ViewPager: it is set on
 * down and cleared on up or cancel, while interception is still left to the base class.
 */
package me.imid.swipebacklayout.lib;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager {

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyViewPager(Context context) {
		super(context);
	}

	/**
	 * Static, so one flag is shared by every instance.
	 */
	public static boolean touched = false;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			touched = true;
			Log.e("jdoe","MyViewPager onInterceptTouchEvent ACTION_DOWN");
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			touched = false;
			Log.e("jdoe","MyViewPager onInterceptTouchEvent ACTION_UP");
		}else if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
			Log.e("jdoe","MyViewPager onInterceptTouchEvent ACTION_CANCEL");
			touched = false;
		}
		// Updating the flag never changes the interception result.
		return super.onInterceptTouchEvent(ev);
	}
}
