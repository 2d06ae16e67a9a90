/*
 * Base class for the app's activities. Its onCreate records the screen width and height in pixels
 * and builds a loading dialog, so subclasses must call super.onCreate before they use these
 * fields.
 */
package com.elrorex.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;

import com.elrorex.view.LoadingProgressDialog;

/** 页面基类：加载框、屏幕宽高、状态栏高度；initWidget 由子类在 setContentView 之后自己调用 */
public class BaseActivity extends FragmentActivity {

	protected LoadingProgressDialog loading;
	protected int displayWidth;
	protected int displayHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		displayWidth = dm.widthPixels;
		displayHeight = dm.heightPixels;
		loading = new LoadingProgressDialog(this, "加载中...", R.anim.loading);
	}

	/**
	 * Looks up the platform's status_bar_height dimension by name and returns 0 when no such
	 * identifier exists.
	 */
	public int getStatusBarHeight() {
		int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
	}

	public void initWidget() {
	}
}
