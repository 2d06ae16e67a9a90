/*
 * Lists system notices in item_message_system rows. Each note and its date line are parsed as
 * HTML, so markup in the server text renders as formatting.
 */
package com.elrorex.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrorex.activity.R;
import com.elrorex.bean.MessageSystem;

import java.util.ArrayList;

public class MessageSystemAdapter extends ArrayListAdapter<MessageSystem> {

	public MessageSystemAdapter(Context context, ArrayList<MessageSystem> objects) {
		super(context, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Both fields are rewritten on every bind, so reusing convertView never leaves text
			// from another notice.
			convertView = mInflater.inflate(R.layout.item_message_system, null);
		}
		MessageSystem m = getItem(position);
		((TextView) convertView.findViewById(R.id.tv_content)).setText(Html.fromHtml(m.getNote()));
		((TextView) convertView.findViewById(R.id.tv_time)).setText(Html.fromHtml(m.getDateline()));
		return convertView;
	}
}
