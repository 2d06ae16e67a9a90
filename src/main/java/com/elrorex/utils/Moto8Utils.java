/*
 * Checks whether this app's own process is in the foreground by scanning the running-process list;
 * isBackground is just the negation, so a failed lookup counts as background.
 */
package com.elrorex.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import java.util.List;

public class Moto8Utils {

	/** 本应用的进程是否在前台 */
	public static boolean isAppOnForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		for (RunningAppProcessInfo process : processes) {
			// Only the process named exactly as the package is checked; other processes of the app
			// are skipped.
			if (process.processName.equals(context.getPackageName())) {
				return process.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return false;
	}

	public static boolean isBackground(Context context) {
		return !isAppOnForeground(context);
	}
}
