package com.elrorex.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrorex.activity.R;
import com.elrorex.bean.MessageChat;

import java.util.ArrayList;

public class MessageChatAdapter extends BaseAdapter {
	private ArrayList<MessageChat> mList;
	private LayoutInflater mInflater;

	public MessageChatAdapter(Context context, ArrayList<MessageChat> objects) {
		this.mInflater = LayoutInflater.from(context);
		this.mList = objects;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public MessageChat getItem(int position) {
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
		MessageChat m = getItem(position);
		holder.tv_name.setText(m.getMsgfrom());
		holder.tv_message.setText(Html.fromHtml(m.getMessage()));
		holder.tv_time.setText(Html.fromHtml(m.getDateline()));
		return convertView;
	}

	private static class ViewHolder {
		public TextView tv_name;
		public TextView tv_message;
		public TextView tv_time;
	}
}
