/*
 * A PinpaiAdapter subclass that adds no behaviour; it passes the data list and Handler straight to
 * its parent.
 */
package com.elrorex.adapter;

import android.content.Context;
import android.os.Handler;

import com.elrorex.bean.ChoicePinyin;

import java.util.List;

/**
 * 与品牌列表相同的条目（item_pinpai）
 */
public class ChexiAdapter extends PinpaiAdapter {

	public ChexiAdapter(Context context, List<ChoicePinyin> datas, Handler mHandler) {
		super(context, datas, mHandler);
	}
}
