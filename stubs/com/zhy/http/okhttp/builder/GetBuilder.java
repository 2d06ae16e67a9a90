// Stand-in for okhttputils' GetBuilder: a GET whose params are appended to the url's query.
package com.zhy.http.okhttp.builder;

import android.net.Uri;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;

public class GetBuilder {

    private String url;
    private final Map<String, String> params = new LinkedHashMap<>();

    public GetBuilder url(String url) {
        this.url = url;
        return this;
    }

    public GetBuilder addParams(String key, String val) {
        params.put(key, val);
        return this;
    }

    public RequestCall build() {
        // A null url fails in Uri.parse here, whereas okhttputils throws IllegalArgumentException
        // instead.
        Uri.Builder uri = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> p : params.entrySet()) {
            uri.appendQueryParameter(p.getKey(), p.getValue());
        }
        return new RequestCall(new Request.Builder().url(uri.build().toString()).get().build());
    }
}
