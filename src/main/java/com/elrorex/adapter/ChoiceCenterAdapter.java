/*
 * Binds rows the same way as ChoiceAdapter but uses item_text_center, so that layout must contain
 * a tv_string view.
 */
package com.elrorex.adapter;

import android.content.Context;

import com.elrorex.activity.R;
import com.elrorex.bean.Choice;

import java.util.ArrayList;

/** 居中显示的选项列表 */
public class ChoiceCenterAdapter extends ChoiceAdapter {

	public ChoiceCenterAdapter(Context context, ArrayList<Choice> objects) {
		super(context, objects, R.layout.item_text_center);
	}
}
