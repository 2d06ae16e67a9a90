package com.elrorex.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrorex.activity.R;
import com.elrorex.bean.Reply;

import java.util.ArrayList;

public class MyReplyAdapter extends BaseAdapter {
	private ArrayList<Reply> mList;
	private LayoutInflater mInflater;

	public MyReplyAdapter(Context context, ArrayList<Reply> objects) {
		this.mInflater = LayoutInflater.from(context);
		this.mList = objects;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Reply getItem(int position) {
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
			convertView = mInflater.inflate(R.layout.item_reply_my, null);
			holder.tv_subject = (TextView) convertView.findViewById(R.id.tv_subject);
			holder.tv_author = (TextView) convertView.findViewById(R.id.tv_author);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.webview_message = (TextView) convertView.findViewById(R.id.webview_message);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Reply r = getItem(position);
		holder.tv_subject.setText(r.getSubject());
		holder.tv_author.setText(r.getAuthor());
		holder.tv_time.setText(Html.fromHtml(r.getDateline()));
		holder.webview_message.setText(Html.fromHtml(r.getMessage()));
		return convertView;
	}

	private static class ViewHolder {
		public TextView tv_subject;
		public TextView tv_author;
		public TextView tv_time;
		public TextView webview_message;
	}
}
