package com.elrorex.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrorex.activity.R;
import com.elrorex.bean.MessageSystem;

import java.util.ArrayList;

public class MessageSystemAdapter extends BaseAdapter {
	private ArrayList<MessageSystem> mList;
	private LayoutInflater mInflater;

	public MessageSystemAdapter(Context context, ArrayList<MessageSystem> objects) {
		this.mInflater = LayoutInflater.from(context);
		this.mList = objects;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public MessageSystem getItem(int position) {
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
			convertView = mInflater.inflate(R.layout.item_message_system, null);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MessageSystem m = getItem(position);
		holder.tv_content.setText(Html.fromHtml(m.getNote()));
		holder.tv_time.setText(Html.fromHtml(m.getDateline()));
		return convertView;
	}

	private static class ViewHolder {
		public TextView tv_content;
		public TextView tv_time;
	}
}
