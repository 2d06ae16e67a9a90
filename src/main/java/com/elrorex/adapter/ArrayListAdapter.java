/*
 * Base for ListView adapters backed by an ArrayList. Subclasses supply only getView and build rows
 * with mInflater and getItem.
 */
package com.elrorex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/** 条目放在一个 ArrayList 里的列表 Adapter（列表可为 null），子类只写 getView */
public abstract class ArrayListAdapter<T> extends BaseAdapter {
	protected ArrayList<T> mList;
	protected LayoutInflater mInflater;

	public ArrayListAdapter(Context context, ArrayList<T> objects) {
		this.mInflater = LayoutInflater.from(context);
		this.mList = objects;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, giving a count of 0.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
