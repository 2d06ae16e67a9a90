/*
 * Runs once per process. It sets up the image loader with its default configuration and builds one
 * shared OkHttpClient, which is handed to OkHttpUtils. The client's interceptor adds the saved
 * moto8cookies value to each request as a Cookie header.
 */
package com.elrorex.activity;

import android.app.Application;

import com.elrorex.utils.SPUtils;
import com.elrorex.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

// 进程启动：初始化图片加载，网络请求都带上登录后保存的 cookie（moto8cookies）
public class MyApplication extends Application {

	public static OkHttpClient client;

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
			@Override
			public Response intercept(Chain chain) throws IOException {
				Request request = chain.request();
				// The cookie is read from preferences on every request, so a login or logout takes
				// effect without rebuilding the client. An empty value leaves the request
				// unchanged.
				String cookies = SPUtils.get(MyApplication.this, "moto8cookies", "").toString();
				if (!StringUtils.isEmpty(cookies)) {
					request = request.newBuilder().header("Cookie", cookies).build();
				}
				return chain.proceed(request);
			}
		}).build();
		OkHttpUtils.initClient(client);
	}
}
