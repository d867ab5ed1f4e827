// Stand-in for the channel SDK (not served by any registry): asynchronous form POSTs through okhttp.
// Setting: the system property "zk.http.base" (such as http://127.0.0.1:8080) sends every request to that
// address instead, with its path kept.
package com.zk.chameleon.channel.utils;

import java.util.Map;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class HttpUtil {
    public static final String BASE_PROPERTY = "zk.http.base";
    private static final HttpUtil instance = new HttpUtil();
    private final OkHttpClient client = new OkHttpClient();

    public static HttpUtil getInstance() {
        return instance;
    }

    public void post(String url, Map<String, Object> params, Callback callback) {
        HttpUrl target = HttpUrl.get(url);
        String base = System.getProperty(BASE_PROPERTY);
        if (base != null && !base.isEmpty()) {
            HttpUrl local = HttpUrl.get(base);
            target = target.newBuilder().scheme(local.scheme()).host(local.host()).port(local.port()).build();
        }
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            body.add(entry.getKey(), String.valueOf(entry.getValue()));
        }
        client.newCall(new Request.Builder().url(target).post(body.build()).build()).enqueue(callback);
    }
}
