/*
 * Shows chat messages in a two-sided layout: a message whose sender id equals myid goes in the
 * right bubble, and any other message goes in the left one. The avatar URL is built from the
 * sender id. addDataToAdapter appends to the caller's list without notifying, so the caller must
 * call notifyDataSetChanged.
 */
package com.elrorex.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrorex.activity.R;
import com.elrorex.bean.ChatInfo;
import com.elrorex.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends BaseAdapter {
	private List<ChatInfo> datas = new ArrayList<ChatInfo>();
	private Context context;
	/**
	 * Reassigned on every getView call, so it is only meaningful during the call that set it.
	 */
	private ViewHolder viewHolder;
	private String myid = "";

	public ChatAdapter(Context context, List<ChatInfo> datas, String myid) {
		super();
		this.context = context;
		this.datas = datas;
		this.myid = myid;
	}
	
	/**
	 * Appends to the same list object passed to the constructor. The view does not refresh until
	 * notifyDataSetChanged is called.
	 */
	public void addDataToAdapter(ChatInfo e){
		datas.add(e);
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the id, so ids shift when items are inserted before a row.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_chat, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		String message = datas.get(position).getMessage();
		String msgfromid = datas.get(position).getMsgfromid();//发信人ID
		String msgfrom = datas.get(position).getMsgfrom();//发信人昵称
		
		// An empty message hides both bubbles. INVISIBLE keeps the space the row takes, whereas
		// GONE would not.
		if (!StringUtils.isEmpty(message)) {
			if(myid.equals(msgfromid)) {
				//自己发送的
				viewHolder.text_message_right.setText(Html.fromHtml(message));
				viewHolder.riv_right.setImageResource(R.drawable.d_img);
				// A placeholder is shown first, then the small avatar for the sender's uid loads
				// asynchronously into the same view.
				ImageLoader.getInstance().displayImage("http://uc.bikeforum.example/avatar.php?uid=" + msgfromid + "&size=small", viewHolder.riv_right);
				viewHolder.right.setVisibility(View.VISIBLE);
				// The opposite side is hidden so a recycled row that last showed the other
				// sender's bubble shows only one.
				viewHolder.left.setVisibility(View.INVISIBLE);	
			} else {
				//别人发送的
				viewHolder.text_message_left.setText(Html.fromHtml(message));
				viewHolder.riv_left.setImageResource(R.drawable.d_img);
				ImageLoader.getInstance().displayImage("http://uc.bikeforum.example/avatar.php?uid=" + msgfromid + "&size=small", viewHolder.riv_left);
				viewHolder.left.setVisibility(View.VISIBLE);
				viewHolder.right.setVisibility(View.INVISIBLE);
			}
		} else {
			viewHolder.left.setVisibility(View.INVISIBLE);
			viewHolder.right.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	/**
	 * Looks up both bubble sides once per inflated row. getView switches between the two sides by
	 * visibility.
	 */
	public static class ViewHolder {
		public View rootView;
		public ImageView riv_left;
		public TextView text_message_left;
		public LinearLayout left;
		public ImageView riv_right;
		public TextView text_message_right;
		public LinearLayout right;
		

		public ViewHolder(View rootView) {
			this.rootView = rootView;
			this.riv_left = (ImageView) rootView
					.findViewById(R.id.riv_left);
			this.text_message_left = (TextView) rootView
					.findViewById(R.id.text_message_left);
			this.left = (LinearLayout) rootView.findViewById(R.id.left);
			this.riv_right = (ImageView) rootView
					.findViewById(R.id.riv_right);
			this.text_message_right = (TextView) rootView
					.findViewById(R.id.text_message_right);
			this.right = (LinearLayout) rootView
					.findViewById(R.id.right);
		}
	}
}
