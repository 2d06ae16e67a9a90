/*
 * Counts seconds in the stored int moto8_timer while the service runs, using one Runnable that
 * reposts itself on a handler of the main thread.
 */
package com.elrorex.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.elrorex.utils.SPUtils;

// 应用在后台时每秒给 moto8_timer 加一，回到前台由 MainActivity 读取并清零
public class TimeService extends Service {

	private static Handler handler;
	private static Runnable runnable;

	public static void cancelTime() {
		if (runnable != null) {
			handler.removeCallbacks(runnable);
			runnable = null;
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Repeated starts add no second loop while one is pending; cancelTime clears runnable so
		// the next start builds a new one.
		if (runnable == null) {
			final Context context = getApplicationContext();
			handler = new Handler();
			runnable = new Runnable() {
				@Override
				public void run() {
					int moto8_timer = (Integer) SPUtils.get(context, "moto8_timer", 0);
					SPUtils.put(context, "moto8_timer", moto8_timer + 1);
					// Reposting keeps the tick going until removeCallbacks stops it.
					handler.postDelayed(this, 1000);
				}
			};
			handler.postDelayed(runnable, 1000);
		}
		// If the system kills the service, it is not recreated.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		cancelTime();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
