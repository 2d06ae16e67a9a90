/*
 * Shows a splash screen for three seconds, or until the skip view is tapped, and then runs one
 * Runnable. That Runnable opens MainActivity unless the launching Intent carries
 * isCurrentRunningForeground set to "1", and it finishes the page in both cases. The shared
 * Handler holds the timed post, so both skip and onDestroy can cancel it.
 */
package com.elrorex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

// 广告页：启动时显示后进入首页；长时间离开后回来（isCurrentRunningForeground=1）显示后关闭，回到下面的首页
public class ADActivity extends Activity implements View.OnClickListener {

	private Handler mHandler = new Handler();
	private Runnable goMain = new Runnable() {
		@Override
		public void run() {
			if (!"1".equals(getIntent().getStringExtra("isCurrentRunningForeground"))) {
				startActivity(new Intent(ADActivity.this, MainActivity.class));
			}
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad);
		findViewById(R.id.tv_pass).setOnClickListener(this);
		mHandler.postDelayed(goMain, 3000);
	}

	@Override
	public void onClick(View v) {
		// 跳过
		mHandler.removeCallbacks(goMain);
		// The timed post has already been cancelled, so running goMain directly jumps at once and
		// no second jump follows three seconds later.
		goMain.run();
	}

	@Override
	protected void onDestroy() {
		// Dropping the pending post stops a destroyed page from opening MainActivity later.
		mHandler.removeCallbacks(goMain);
		super.onDestroy();
	}
}
