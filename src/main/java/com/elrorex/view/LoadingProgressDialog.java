/*
 * Builds a dialog from a fixed style and layout, sets the message and starts the icon animation
 * during construction, before the dialog is shown.
 */
package com.elrorex.view;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrorex.activity.R;

/** 转圈的加载框，msg 为提示文字，animRes 为图标的动画 */
public class LoadingProgressDialog extends Dialog {

	public LoadingProgressDialog(Context context, String msg, int animRes) {
		super(context, R.style.my_dialog_style);
		// Must come before the findViewById calls below, which would otherwise find nothing.
		setContentView(R.layout.progress_dialog_loading);
		((TextView) findViewById(R.id.loadingTv)).setText(msg);
		((ImageView) findViewById(R.id.loadingIv)).startAnimation(AnimationUtils.loadAnimation(context, animRes));
	}
}
