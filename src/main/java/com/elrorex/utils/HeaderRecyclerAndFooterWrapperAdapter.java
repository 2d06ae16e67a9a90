/*
 * Wraps an inner RecyclerView adapter and puts a list of header rows before its items. Headers are
 * added in order with setHeaderView, and each header's layout id also serves as its view type.
 * Positions past the headers are shifted down by the header count before they reach the inner
 * adapter, and subclasses bind the headers in onBindHeaderHolder.
 */
package com.elrorex.utils;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 给RecyclerView.Adapter加上头部条目：头部在前，内部adapter的位置后移头部的个数
 */
public abstract class HeaderRecyclerAndFooterWrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private final RecyclerView.Adapter mInnerAdapter;
	private final List<Integer> mHeaderLayouts = new ArrayList<>();	//头部的布局id，也用作viewType
	/**
	 * The data for each header, kept at the same index as its layout in mHeaderLayouts.
	 */
	private final List<Object> mHeaderDatas = new ArrayList<>();

	public HeaderRecyclerAndFooterWrapperAdapter(RecyclerView.Adapter inner) {
		mInnerAdapter = inner;
	}

	public void setHeaderView(int layoutId, Object data) {
		mHeaderLayouts.add(layoutId);
		mHeaderDatas.add(data);
	}

	public int getHeaderViewCount() {
		return mHeaderLayouts.size();
	}

	protected abstract void onBindHeaderHolder(ViewHolder holder, int headerPos, int layoutId, Object o);

	@Override
	public int getItemViewType(int position) {
		// With 2 headers, position 5 asks the inner adapter about its position 3.
		return position < getHeaderViewCount() ? mHeaderLayouts.get(position)
				: mInnerAdapter.getItemViewType(position - getHeaderViewCount());
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Any view type equal to a header's layout id is built as a header, so the inner adapter
		// must not use any of those ids as its own view types.
		return mHeaderLayouts.contains(viewType) ? ViewHolder.get(parent, viewType)
				: mInnerAdapter.onCreateViewHolder(parent, viewType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (position < getHeaderViewCount()) {
			onBindHeaderHolder((ViewHolder) holder, position, mHeaderLayouts.get(position), mHeaderDatas.get(position));
		} else {
			mInnerAdapter.onBindViewHolder(holder, position - getHeaderViewCount());
		}
	}

	@Override
	public int getItemCount() {
		return getHeaderViewCount() + mInnerAdapter.getItemCount();
	}
}
