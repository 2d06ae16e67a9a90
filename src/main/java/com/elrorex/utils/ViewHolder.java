/*
 * Wraps one inflated item view and offers chainable setters that look up a child by id on each
 * call, so an adapter can fill a row in one expression.
 */
package com.elrorex.utils;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 通用的RecyclerView ViewHolder，按id设置条目里的控件
 */
public class ViewHolder extends RecyclerView.ViewHolder {

	public ViewHolder(View itemView) {
		super(itemView);
	}

	public static ViewHolder get(ViewGroup parent, int layoutId) {
		// attachToRoot is false because RecyclerView adds the item itself; the parent still
		// supplies the layout params.
		return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
	}

	public ViewHolder setText(int viewId, String text) {
		((TextView) itemView.findViewById(viewId)).setText(text);
		return this;
	}

	public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
		itemView.findViewById(viewId).setOnClickListener(listener);
		return this;
	}
}
