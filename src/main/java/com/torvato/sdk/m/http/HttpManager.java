/*
 * Lazily created singleton that wraps one HttpClient. request packs the tag, URL, params and
 * loading flag into an HttpRequest and posts it.
 */
package com.torvato.sdk.m.http;

import android.content.Context;

import com.torvato.sdk.framework.http.HttpCallBack;
import com.torvato.sdk.framework.http.HttpClient;
import com.torvato.sdk.framework.http.HttpRequest;

import java.util.HashMap;

/**
 * SDK服务端请求：表单 POST，由 HttpClient 在子线程执行，结果回到主线程
 */
public class HttpManager {
    private static HttpManager instance;
    private final HttpClient httpClient;

    private HttpManager(Context context) {
        httpClient = new HttpClient(context);
    }

    public static synchronized HttpManager getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the singleton does not hold an Activity alive;
            // the context passed on any later call is ignored.
            instance = new HttpManager(context.getApplicationContext());
        }
        return instance;
    }

    public void request(String tag, String url, HashMap<String, String> params, boolean showLoading, HttpCallBack callBack) {
        HttpRequest request = new HttpRequest();
        request.setTag(tag);
        request.setUrl(url);
        request.setParams(params);
        request.setShowLoading(showLoading);
        // The callback goes to HttpClient unchanged; this class adds no retry or error handling of
        // its own.
        httpClient.post(request, callBack);
    }
}
