/*
 * Static, mutable settings; url, url2 and img_url are built from new_url once when the class
 * loads, so reassigning new_url later does not change them.
 */
package com.elrorex.utils;

/** 服务器地址等设置：指向本机的后台（stubs/ 中的替身服务器），测试可以改指自己的服务器 */
public class MyConfig {

	public static String new_url = "http://localhost:8088";
	public static String url = new_url + "/plugin.php";
	public static String url2 = new_url + "/app_api";
	public static String img_url = new_url + "/data/attachment/";
	public static String app_key = "moto8_app";
	public static String app_secret = "moto8_secret";
}
