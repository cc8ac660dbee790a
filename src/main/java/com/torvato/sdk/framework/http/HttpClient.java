/*
 * Runs requests on a shared pool of daemon threads and posts each result back to the main looper.
 * send may first show a blocking ProgressDialog. It then calls open, which encodes parameters into
 * the query or form body, and read, which reads the reply. It dismisses the dialog just before the
 * callback runs. Only a status of exactly 200 counts as success; any other status and any
 * IOException go to onFail.
 */
package com.torvato.sdk.framework.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * SDK 的 HTTP 请求：后台线程执行，结果回到主线程
 */
public class HttpClient {
    private static final String TAG = "HttpClient";
    private static final int TIMEOUT = 15000;
    /**
     * Static, so at most three requests across all HttpClient instances run at once and the rest
     * queue; daemon threads do not keep the process alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "sdk-http");
            t.setDaemon(true);
            return t;
        }
    });

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Off by default and set per instance; when on, URLs, form bodies and replies go to logcat.
     */
    private boolean debug;

    public HttpClient(Context context) {
        this.context = context;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void post(HttpRequest request, HttpCallBack callBack) {
        request.setPost(true);
        send(request, callBack);
    }

    public void send(final HttpRequest request, final HttpCallBack callBack) {
        // The dialog is created on the calling thread before the work is queued, so a request with
        // loading on must be sent from a thread with a Looper, normally the main thread.
        final ProgressDialog loading = showLoading(request);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                int code = -1;
                String body;
                try {
                    HttpURLConnection conn = open(request);
                    code = conn.getResponseCode();
                    // Status 400 and above is read from the error stream, so a server error body
                    // still reaches onFail as text; for example a 500 with body oops gives
                    // onFail(500, "oops").
                    InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                    body = in == null ? conn.getResponseMessage() : read(in);
                    conn.disconnect();
                } catch (IOException e) {
                    // On a network failure code stays -1 and the exception text becomes the
                    // message, as when a connect or read exceeds the 15-second timeout.
                    body = e.toString();
                }
                if (debug) {
                    Log.d(TAG, request.getTag() + " <- " + code + " " + body);
                }
                final int resultCode = code;
                final String result = body;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loading != null) {
                            loading.dismiss();
                        }
                        if (callBack == null) {
                            return;
                        }
                        // Only 200 succeeds; a 201 or 204, even with a valid body, is reported
                        // through onFail.
                        if (resultCode == HttpURLConnection.HTTP_OK) {
                            callBack.onSuccess(result);
                        } else {
                            callBack.onFail(resultCode, result);
                        }
                    }
                });
            }
        });
    }

    private HttpURLConnection open(HttpRequest request) throws IOException {
        String query = encode(request.getParams());
        String url = request.getUrl();
        // GET appends parameters after "?" or "&", depending on whether the URL already has a
        // query; POST sends them in the body instead.
        if (!request.isPost() && query.length() > 0) {
            url = url + (url.contains("?") ? "&" : "?") + query;
        }
        if (debug) {
            Log.d(TAG, request.getTag() + " -> " + (request.isPost() ? "POST " : "GET ") + url
                    + (request.isPost() ? " " + query : ""));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        if (request.isPost()) {
            byte[] data = query.getBytes("UTF-8");
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // Fixed-length mode sends a Content-Length header and streams the body without
            // buffering it; the length counts UTF-8 bytes, not characters.
            conn.setFixedLengthStreamingMode(data.length);
            OutputStream out = conn.getOutputStream();
            out.write(data);
            out.close();
        }
        return conn;
    }

    private static String encode(Map<String, String> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // A null value is sent as empty, so no key is dropped; pairs follow the map's
            // iteration order, which a HashMap does not fix.
            String value = entry.getValue() == null ? "" : entry.getValue();
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    private ProgressDialog showLoading(HttpRequest request) {
        // A dialog needs an Activity window, so with any other context the dialog is skipped
        // without notice even when showLoading is set.
        if (!request.isShowLoading() || !(context instanceof Activity)) {
            return null;
        }
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
