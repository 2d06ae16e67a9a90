// Stand-in for hongyang's okhttputils 2.6 (com.zhy.http.okhttp): get()/post() request builders over one okhttp3 client.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {

    private static OkHttpClient client;

    /** The process-wide client every request goes through (set once at start-up). */
    public static synchronized void initClient(OkHttpClient okHttpClient) {
        // Each later call replaces the client here, while okhttputils' initClient keeps the first
        // client it was given and returns the OkHttpUtils instance.
        client = okHttpClient;
    }

    public static synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }
}
