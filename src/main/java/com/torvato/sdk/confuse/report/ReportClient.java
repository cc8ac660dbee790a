/*
 * Sends one-off event reports to a configured endpoint. A lazily created singleton keeps the
 * Context and HttpClient set by init, and report reads both, so init must run first. report
 * collects game, user, channel, device id, SDK version, caller data and a timestamp into a map,
 * passes it through ParamUtil.buildParams, and POSTs it to HttpConfig.reportUrl with no loading
 * indicator. The outcome is logged and forwarded to the caller's callback.
 */
package com.torvato.sdk.confuse.report;

import android.content.Context;
import android.text.TextUtils;

import com.torvato.open.utils.Constants;
import com.torvato.open.utils.OUtils;
import com.torvato.open.utils.StringCipher;
import com.torvato.sdk.confuse.config.GameInfo;
import com.torvato.sdk.framework.http.HttpCallBack;
import com.torvato.sdk.framework.http.HttpClient;
import com.torvato.sdk.framework.http.HttpRequest;
import com.torvato.sdk.framework.utils.CommonUtil;
import com.torvato.sdk.framework.utils.ParamUtil;
import com.torvato.sdk.m.http.HttpConfig;
import com.torvato.sdk.m.utils.BuildInfo;
import com.torvato.sdk.confuse.log.DebugLog;

import java.util.HashMap;

public class ReportClient {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance across threads.
     */
    private static volatile ReportClient instance;
    private Context context;
    private HttpClient httpClient;

    private ReportClient() {
    }

    public static ReportClient getInstance() {
        if (instance == null) {
            synchronized (ReportClient.class) {
                if (instance == null) {
                    instance = new ReportClient();
                }
            }
        }
        return instance;
    }

    /**
     * Each call replaces the context and client. Debug logging is on when either the log flag or
     * the global debug flag is set.
     */
    public void init(Context context) {
        this.context = context;
        httpClient = new HttpClient(context);
        httpClient.setDebug(DebugLog.enabled || Constants.isDebug);
    }

    /**
     * A missing report URL fails with code 404 without sending anything. An exception while
     * building or posting is only printed and the callback is not called.
     */
    public void report(final String action, String uid, String data, String content, final HttpCallBack callBack) {
        try {
            if (TextUtils.isEmpty(HttpConfig.reportUrl)) {
                OUtils.log(StringCipher.decrypt(""));
                if (callBack != null) callBack.onFail(404, StringCipher.decrypt(""));
                return;
            }

            HashMap<String, String> map = new HashMap<>();
            map.put(StringCipher.decrypt(""), GameInfo.getGamePid(context));
            map.put(StringCipher.decrypt(""), GameInfo.getGameId(context));
            map.put(StringCipher.decrypt(""), GameInfo.getGameMid(context));
            map.put(StringCipher.decrypt(""), GameInfo.getGamePMid(context));
            map.put(StringCipher.decrypt(""), GameInfo.getUserName(context));
            map.put(StringCipher.decrypt(""), uid);
            map.put(StringCipher.decrypt(""), BuildInfo.channel);
            map.put(StringCipher.decrypt(""), action);
            map.put(StringCipher.decrypt(""), CommonUtil.getPhoneIMEI(context));
            map.put(StringCipher.decrypt(""), GameInfo.getSdkVersion(context));
            map.put(StringCipher.decrypt(""), data);
            map.put(StringCipher.decrypt(""), content);
            // Seconds since the epoch, truncated; for example 12345678 ms becomes 12345.
            map.put(StringCipher.decrypt(""), StringCipher.decrypt("") + (System.currentTimeMillis() / 1000L));

            HttpRequest httpRequest = new HttpRequest();
            httpRequest.setUrl(HttpConfig.reportUrl);
            httpRequest.setParams(ParamUtil.buildParams(context, map));
            httpRequest.setShowLoading(false);

            httpClient.post(httpRequest, new HttpCallBack() {
                @Override
                public void onSuccess(String response) {
                    OUtils.log(StringCipher.decrypt("")
                            + action + StringCipher.decrypt("") + response);
                    if (callBack != null) callBack.onSuccess(response);
                }

                @Override
                public void onFail(int code, String msg) {
                    OUtils.log(StringCipher.decrypt("")
                            + code + StringCipher.decrypt("") + msg);
                    if (callBack != null) callBack.onFail(code, msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
