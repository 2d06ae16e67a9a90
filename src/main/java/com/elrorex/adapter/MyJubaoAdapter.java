package com.elrorex.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrorex.activity.R;
import com.elrorex.bean.Jubao;

import java.util.ArrayList;

public class MyJubaoAdapter extends BaseAdapter {
	private ArrayList<Jubao> mList;
	private LayoutInflater mInflater;

	public MyJubaoAdapter(Context context, ArrayList<Jubao> objects) {
		this.mInflater = LayoutInflater.from(context);
		this.mList = objects;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Jubao getItem(int position) {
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
			convertView = mInflater.inflate(R.layout.item_jubao_my, null);
			holder.tv_subject = (TextView) convertView.findViewById(R.id.tv_subject);
			holder.tv_message = (TextView) convertView.findViewById(R.id.tv_message);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_tag = (TextView) convertView.findViewById(R.id.tv_tag);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Jubao j = getItem(position);
		holder.tv_subject.setText(j.getSubject());
		holder.tv_message.setText("举报理由：" + j.getMessage());
		holder.tv_time.setText(Html.fromHtml(j.getDateline()));
		holder.tv_tag.setText(j.getOpresult());
		return convertView;
	}

	private static class ViewHolder {
		public TextView tv_subject;
		public TextView tv_message;
		public TextView tv_time;
		public TextView tv_tag;
	}
}
