/*
 * Binds the user's report records into item_jubao_my rows. Each row shows the subject, the report
 * reason after a fixed label, the date line parsed as HTML, and the handling result in the tag
 * view.
 */
package com.elrorex.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrorex.activity.R;
import com.elrorex.bean.Jubao;

import java.util.ArrayList;

public class MyJubaoAdapter extends ArrayListAdapter<Jubao> {

	public MyJubaoAdapter(Context context, ArrayList<Jubao> objects) {
		super(context, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row is reused as is, because all four views are set again below.
			convertView = mInflater.inflate(R.layout.item_jubao_my, null);
		}
		Jubao j = getItem(position);
		((TextView) convertView.findViewById(R.id.tv_subject)).setText(j.getSubject());
		((TextView) convertView.findViewById(R.id.tv_message)).setText("举报理由：" + j.getMessage());
		((TextView) convertView.findViewById(R.id.tv_time)).setText(Html.fromHtml(j.getDateline()));
		((TextView) convertView.findViewById(R.id.tv_tag)).setText(j.getOpresult());
		return convertView;
	}
}
