package com.elrorex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrorex.activity.R;
import com.elrorex.bean.Choice;

import java.util.ArrayList;

public class ChoiceAdapter extends BaseAdapter {
	private ArrayList<Choice> mList;
	private LayoutInflater mInflater;
	private int mLayout;

	public ChoiceAdapter(Context context, ArrayList<Choice> objects) {
		this(context, objects, R.layout.item_text);
	}

	protected ChoiceAdapter(Context context, ArrayList<Choice> objects, int layout) {
		this.mInflater = LayoutInflater.from(context);
		this.mList = objects;
		this.mLayout = layout;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Choice getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(mLayout, null);
			holder.tv_string = (TextView) convertView.findViewById(R.id.tv_string);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_string.setText(getItem(position).getContent());
		return convertView;
	}

	private static class ViewHolder {
		public TextView tv_string;
	}
}
