/*
 * Binds MessageChat items into item_message_chat, the row layout that ChatListAdapter also uses.
 * The sender's name is set as plain text. The message body and the date line are parsed as HTML.
 */
package com.elrorex.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrorex.activity.R;
import com.elrorex.bean.MessageChat;

import java.util.ArrayList;

public class MessageChatAdapter extends ArrayListAdapter<MessageChat> {

	public MessageChatAdapter(Context context, ArrayList<MessageChat> objects) {
		super(context, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when none is recycled. The three setText calls below
			// overwrite whatever a reused row held.
			convertView = mInflater.inflate(R.layout.item_message_chat, null);
		}
		MessageChat m = getItem(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(m.getMsgfrom());
		((TextView) convertView.findViewById(R.id.tv_message)).setText(Html.fromHtml(m.getMessage()));
		((TextView) convertView.findViewById(R.id.tv_time)).setText(Html.fromHtml(m.getDateline()));
		return convertView;
	}
}
