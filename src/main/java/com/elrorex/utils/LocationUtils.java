/*
 * Turns an AMap location result into a multi-line text for logging: coordinates, accuracy, city
 * and time when the fix succeeded, otherwise the error code and message.
 */
package com.elrorex.utils;

import com.amap.api.location.AMapLocation;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** 定位结果的文字说明（只用于日志） */
public class LocationUtils {

	public static String getLocationStr(AMapLocation location) {
		StringBuilder sb = new StringBuilder();
		// Only error code 0 counts as success; every other code takes the failure branch.
		if (location.getErrorCode() == 0) {
			sb.append("定位成功\n");
			sb.append("提供者: ").append(location.getProvider()).append("\n");
			sb.append("经度: ").append(location.getLongitude()).append("\n");
			sb.append("纬度: ").append(location.getLatitude()).append("\n");
			sb.append("精度: ").append(location.getAccuracy()).append("米\n");
			sb.append("城市: ").append(location.getCity()).append("\n");
			// getTime is in epoch milliseconds and is formatted in the device's default time zone;
			// no newline follows this last line.
			sb.append("定位时间: ").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(location.getTime())));
		} else {
			sb.append("定位失败\n");
			sb.append("错误码: ").append(location.getErrorCode()).append("\n");
			sb.append("错误信息: ").append(location.getErrorInfo());
		}
		return sb.toString();
	}
}
