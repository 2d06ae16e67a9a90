/*
 * Shows nothing itself: on creation it logs, starts ADActivity and finishes, so back navigation
 * does not return here.
 */
package com.elrorex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class LogoSplashActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("moto8", "---------LogoSplashActivity---------");
		Intent intent = new Intent(LogoSplashActivity.this, ADActivity.class);
		startActivity(intent);
		LogoSplashActivity.this.finish();
	}
}
