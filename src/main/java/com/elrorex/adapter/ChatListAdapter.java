package com.elrorex.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrorex.activity.R;
import com.elrorex.bean.ChatList;

import java.util.ArrayList;

public class ChatListAdapter extends BaseAdapter {
	private ArrayList<ChatList> mList;
	private LayoutInflater mInflater;

	public ChatListAdapter(Context context, ArrayList<ChatList> objects) {
		this.mInflater = LayoutInflater.from(context);
		this.mList = objects;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public ChatList getItem(int position) {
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
			convertView = mInflater.inflate(R.layout.item_message_chat, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_message = (TextView) convertView.findViewById(R.id.tv_message);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ChatList c = getItem(position);
		holder.tv_name.setText(c.getTousername());
		holder.tv_message.setText(Html.fromHtml(c.getMessage()));
		holder.tv_time.setText(Html.fromHtml(c.getLastdateline()));
		return convertView;
	}

	private static class ViewHolder {
		public TextView tv_name;
		public TextView tv_message;
		public TextView tv_time;
	}
}
