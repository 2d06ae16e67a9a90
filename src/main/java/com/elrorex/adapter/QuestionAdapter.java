/*
 * Shows each security question's content in an item_question row of a ListView.
 */
package com.elrorex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrorex.activity.R;
import com.elrorex.bean.Question;

import java.util.ArrayList;

public class QuestionAdapter extends ArrayListAdapter<Question> {

	public QuestionAdapter(Context context, ArrayList<Question> objects) {
		super(context, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when it is new; a reused row has its text replaced below.
			convertView = mInflater.inflate(R.layout.item_question, null);
		}
		((TextView) convertView.findViewById(R.id.tv_content)).setText(getItem(position).getContent());
		return convertView;
	}
}
