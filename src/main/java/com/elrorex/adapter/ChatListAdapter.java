/*
 * Binds ChatList items into item_message_chat rows. The other user's name is set as plain text.
 * The message and the last date line are parsed as HTML, so tags and entities in the server text
 * render.
 */
package com.elrorex.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrorex.activity.R;
import com.elrorex.bean.ChatList;

import java.util.ArrayList;

public class ChatListAdapter extends ArrayListAdapter<ChatList> {

	public ChatListAdapter(Context context, ArrayList<ChatList> objects) {
		super(context, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when no recycled row is passed in. All three fields below are
			// set again on every bind, so a reused row shows no leftover text.
			convertView = mInflater.inflate(R.layout.item_message_chat, null);
		}
		ChatList c = getItem(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(c.getTousername());
		((TextView) convertView.findViewById(R.id.tv_message)).setText(Html.fromHtml(c.getMessage()));
		((TextView) convertView.findViewById(R.id.tv_time)).setText(Html.fromHtml(c.getLastdateline()));
		return convertView;
	}
}
