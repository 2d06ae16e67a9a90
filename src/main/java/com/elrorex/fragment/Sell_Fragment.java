/*
 * Fragment for the sell tab: it inflates activity_tab_sell into its container and has no logic of
 * its own.
 */
package com.elrorex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elrorex.activity.R;

// 卖车 tab：MainActivity 点卖车时直接进入登录或发布，不会显示此页
public class Sell_Fragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_tab_sell, container, false);
	}
}
