/*
 * Binds the user's replies into item_reply_my rows. The subject and author are set as plain text;
 * the date line and the message are parsed as HTML.
 */
package com.elrorex.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrorex.activity.R;
import com.elrorex.bean.Reply;

import java.util.ArrayList;

public class MyReplyAdapter extends ArrayListAdapter<Reply> {

	public MyReplyAdapter(Context context, ArrayList<Reply> objects) {
		super(context, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_reply_my, null);
		}
		// All four views below are overwritten on each bind. The webview_message view is cast to
		// TextView, so the layout must use a TextView for that id or the cast fails.
		Reply r = getItem(position);
		((TextView) convertView.findViewById(R.id.tv_subject)).setText(r.getSubject());
		((TextView) convertView.findViewById(R.id.tv_author)).setText(r.getAuthor());
		((TextView) convertView.findViewById(R.id.tv_time)).setText(Html.fromHtml(r.getDateline()));
		((TextView) convertView.findViewById(R.id.webview_message)).setText(Html.fromHtml(r.getMessage()));
		return convertView;
	}
}
