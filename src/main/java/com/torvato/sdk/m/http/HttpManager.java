package com.torvato.sdk.m.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.torvato.sdk.framework.http.HttpCallBack;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * SDK服务端请求：子线程 POST，结果回到主线程
 */
public class HttpManager {
    private static final String TAG = "HttpManager";
    private static final int TIMEOUT = 10 * 1000;
    private static HttpManager instance;

    public static synchronized HttpManager getInstance(Context context) {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    /**
     * 表单 POST（application/x-www-form-urlencoded）
     */
    public void request(String tag, String url, HashMap<String, String> params, boolean showLoading, HttpCallBack callBack) {
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (body.length() > 0) {
                    body.append("&");
                }
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=")
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.d(TAG, tag + " " + url + " " + body);
        post(url, "application/x-www-form-urlencoded", body.toString(), callBack);
    }

    /**
     * 返回码 200 时 onSuccess(返回内容)，否则 onFail(返回码，原因)，网络异常 onFail(-1，原因)
     */
    public void post(final String url, final String contentType, final String body, final HttpCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code = -1;
                String result = null;
                String msg = null;
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setConnectTimeout(TIMEOUT);
                    conn.setReadTimeout(TIMEOUT);
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", contentType);
                    OutputStream out = conn.getOutputStream();
                    out.write(body.getBytes("UTF-8"));
                    out.close();
                    code = conn.getResponseCode();
                    if (code == HttpURLConnection.HTTP_OK) {
                        InputStream in = conn.getInputStream();
                        ByteArrayOutputStream buf = new ByteArrayOutputStream();
                        byte[] b = new byte[1024];
                        int len;
                        while ((len = in.read(b)) != -1) {
                            buf.write(b, 0, len);
                        }
                        in.close();
                        result = buf.toString("UTF-8");
                    } else {
                        msg = "HTTP " + code;
                    }
                } catch (IOException e) {
                    msg = e.toString();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                Log.d(TAG, url + " -> " + code + " " + (result != null ? result : msg));
                final int fCode = code;
                final String fResult = result;
                final String fMsg = msg;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (fResult != null) {
                            callBack.onSuccess(fResult);
                        } else {
                            callBack.onFail(fCode, fMsg);
                        }
                    }
                });
            }
        }).start();
    }
}
