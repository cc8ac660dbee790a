/*
 * Performs plain HTTP GET calls with HttpURLConnection and builds query strings. doGetAsyn runs
 * doGet on a new thread and posts the body, or null on any failure, to the main looper, so the
 * callback may touch the UI. paramsConvertUrl and paramsConvertUrlStr join a map into &k=v pairs
 * without encoding.
 */
package com.jallafen.gamesdk.common.utils_base.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 网络请求
 */
public class HttpUtils {

    private static final String TAG = "JDSDK";
    /**
     * Ten seconds, applied to both the connect and the read timeout.
     */
    private static final int TIMEOUT = 10 * 1000;

    public interface CallBack {
        /**
         * 主线程回调，请求失败或返回码不是 200 时 result 为 null
         */
        void onRequestComplete(String result);
    }

    /**
     * 子线程 GET 请求，结果回到主线程
     */
    public static void doGetAsyn(Context context, final String urlStr, final CallBack callBack) {
        // Each call starts its own thread; there is no pool and no way to cancel.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = doGet(urlStr);
                // A Handler on the main looper moves the callback onto the UI thread, although
                // doGet ran on the worker thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onRequestComplete(result);
                    }
                });
            }
        }).start();
    }

    private static String doGet(String urlStr) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(urlStr).openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            // Any code other than 200, such as 204 or 404, yields null.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.d(TAG, "请求失败：" + conn.getResponseCode());
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            in.close();
            // The body is decoded as UTF-8 whatever charset the response declares.
            return out.toString("UTF-8");
        } catch (Exception e) {
            Log.d(TAG, "请求失败：" + e);
            return null;
        } finally {
            // disconnect runs on every path, including the early non-200 return.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 拼成 &k=v&k2=v2（值由调用方编码）
     */
    public static String paramsConvertUrl(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // Each pair gets a leading &, so {a=1, b=2} gives "&a=1&b=2"; order follows the map's
            // iteration order.
            sb.append("&").append(entry.getKey()).append("=").append(entry.getValue());
        }
        return sb.toString();
    }

    public static String paramsConvertUrlStr(Map<String, String> params) {
        // Copies into a LinkedHashMap to widen the value type while keeping the source map's
        // iteration order.
        return paramsConvertUrl(new LinkedHashMap<String, Object>(params));
    }
}
