/*
 * Base class for fragments. onAttach records the screen width and height and builds a loading
 * dialog on the host activity, so these fields are ready before onCreateView runs. getContext
 * returns the host activity and is null while the fragment is detached.
 */
package com.elrorex.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;

import com.elrorex.activity.R;
import com.elrorex.view.LoadingProgressDialog;

/** Fragment 基类：加载框、屏幕宽高、状态栏高度；initWidget 由子类自己调用 */
public class BaseFragment extends Fragment {

	protected LoadingProgressDialog loading;
	protected int displayWidth;
	protected int displayHeight;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		displayWidth = dm.widthPixels;
		displayHeight = dm.heightPixels;
		loading = new LoadingProgressDialog(activity, "加载中...", R.anim.loading);
	}

	public int getStatusBarHeight() {
		// Goes through the fragment's resources, so the fragment must be attached; returns 0 when
		// the dimension name is not found.
		int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
	}

	/** support-v4 19.1.0 的 Fragment 没有 getContext() */
	public Context getContext() {
		return getActivity();
	}

	public void initWidget() {
	}
}
