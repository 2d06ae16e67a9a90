/*
 * RecyclerView adapter for the region list. Each row shows one ChoicePinyin's content. A tap posts
 * a message to the caller's Handler, so the choice is handled on that Handler's thread. setDatas
 * swaps the backing list and returns the adapter for chaining, but the caller still has to request
 * a refresh.
 */
package com.elrorex.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrorex.activity.R;
import com.elrorex.bean.ChoicePinyin;

import java.util.List;

/**
 * 地区列表（item_city），点击条目发送 what=1、obj=ChoicePinyin
 */
public class ShengAdapter extends RecyclerView.Adapter<ShengAdapter.ViewHolder> {

	protected LayoutInflater mInflater;
	protected List<ChoicePinyin> mDatas;
	protected Handler mHandler;

	public ShengAdapter(Context context, List<ChoicePinyin> datas, Handler mHandler) {
		mDatas = datas;
		this.mHandler = mHandler;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * This only replaces the list reference and does not notify the RecyclerView, so call
	 * notifyDataSetChanged afterwards.
	 */
	public ShengAdapter setDatas(List<ChoicePinyin> datas) {
		mDatas = datas;
		return this;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflating against parent with attachToRoot set to false gives the row the parent's
		// layout params without adding the row to the parent here.
		return new ViewHolder(mInflater.inflate(R.layout.item_city, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		holder.tvCity.setText(mDatas.get(position).getContent());
		// A new listener is set on every bind, because rows are recycled and a reused row stands
		// for a different position.
		holder.content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 1;
				msg.obj = mDatas.get(position);
				mHandler.sendMessage(msg);
			}
		});
	}

	@Override
	public int getItemCount() {
		// A null list counts as zero rows.
		return mDatas != null ? mDatas.size() : 0;
	}

	/**
	 * Caches the two views, which are looked up once for each inflated row.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {

		TextView tvCity;
		View content;

		public ViewHolder(View itemView) {
			super(itemView);
			tvCity = (TextView) itemView.findViewById(R.id.tvCity);
			content = itemView.findViewById(R.id.content);
		}
	}
}
