/*
 * Shows each ChoicePinyin's content text beside the same fixed avatar in a RecyclerView. Tapping a
 * row's content view sends that ChoicePinyin to the caller's Handler as message 1, so the
 * selection is handled outside the adapter.
 */
package com.elrorex.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrorex.activity.R;
import com.elrorex.bean.ChoicePinyin;

import java.util.List;

public class PinpaiAdapter extends
		RecyclerView.Adapter<PinpaiAdapter.ViewHolder> {

	protected LayoutInflater mInflater;
	protected Context mContext;
	protected List<ChoicePinyin> mDatas;
	protected Handler mHandler;

	public PinpaiAdapter(Context context, List<ChoicePinyin> datas,
			Handler mHandler) {
		mContext = context;
		mDatas = datas;
		this.mHandler = mHandler;
		mInflater = LayoutInflater.from(context);
	}

	public List<ChoicePinyin> getDatas() {
		return mDatas;
	}

	/**
	 * Only swaps the reference and returns this for chaining; rows change after the caller
	 * notifies the adapter.
	 */
	public PinpaiAdapter setDatas(List<ChoicePinyin> datas) {
		mDatas = datas;
		return this;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		// attachToRoot is false because RecyclerView adds the row to the parent itself; parent
		// still supplies layout params.
		return new ViewHolder(mInflater.inflate(
				R.layout.item_pinpai, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		final ChoicePinyin c = mDatas.get(position);
		holder.tvPinpai.setText(c.getContent());
		holder.content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 1;
				// Reads mDatas when clicked, so the message carries whatever item is at this
				// position in the current list.
				msg.obj = PinpaiAdapter.this.mDatas.get(position);
				Log.e("huwq", "-------------mDatas.get(position) = " + mDatas.get(position).getContent());
				Log.e("huwq", "-------------mDatas.get(position) = " + mDatas.get(position).getOptionid());
				mHandler.sendMessage(msg);
			}
		});
		holder.avatar
				.setImageResource(R.drawable.strategy_comments_head);
	}

	@Override
	public int getItemCount() {
		// A null list shows no rows.
		return mDatas != null ? mDatas.size() : 0;
	}

	/**
	 * Caches the title, avatar and the clickable content view, looked up once per inflated row.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {

		TextView tvPinpai;
		ImageView avatar;
		View content;

		public ViewHolder(View itemView) {
			super(itemView);
			this.tvPinpai = (TextView) itemView.findViewById(R.id.tvPinpai);
			this.avatar = (ImageView) itemView
					.findViewById(R.id.ivAvatar);
			this.content = itemView.findViewById(R.id.content);
		}

	}
}
