/*
 * Adds no behaviour to ShengAdapter; its rows and click messages come entirely from the parent.
 */
package com.elrorex.adapter;

import android.content.Context;
import android.os.Handler;

import com.elrorex.bean.ChoicePinyin;

import java.util.List;

/**
 * 与省份列表相同的条目（item_city）
 */
public class QuAdapter extends ShengAdapter {

	public QuAdapter(Context context, List<ChoicePinyin> datas, Handler mHandler) {
		super(context, datas, mHandler);
	}
}
