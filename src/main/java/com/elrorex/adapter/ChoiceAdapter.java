/*
 * ListView adapter that shows each Choice's content in the tv_string view of a chosen row layout.
 * The public constructor uses item_text. Subclasses pass another layout, and that layout must also
 * contain tv_string.
 */
package com.elrorex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrorex.activity.R;
import com.elrorex.bean.Choice;

import java.util.ArrayList;

public class ChoiceAdapter extends ArrayListAdapter<Choice> {
	/**
	 * Layout inflated for each new row.
	 */
	private int mLayout;

	public ChoiceAdapter(Context context, ArrayList<Choice> objects) {
		this(context, objects, R.layout.item_text);
	}

	protected ChoiceAdapter(Context context, ArrayList<Choice> objects, int layout) {
		super(context, objects);
		this.mLayout = layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(mLayout, null);
		}
		((TextView) convertView.findViewById(R.id.tv_string)).setText(getItem(position).getContent());
		return convertView;
	}
}
