/*
 * Sends the login-check request: the channel's login JSON goes in a single form field, and the
 * server's reply comes back through the given HttpCallBack.
 */
package com.torvato.sdk.m.http;

import android.content.Context;

import com.torvato.sdk.framework.http.HttpCallBack;

import java.util.HashMap;

/**
 * SDK服务端公共请求
 */
public class MReqPublic {
    private static final String LOGIN_CHECK_URL = "http://api.msdk.example/user/login/check";

    /**
     * 把渠道的登录数据（json，表单字段 data）交给SDK服务端校验，返回内容见 PlatformCore.mLoginSuccess
     */
    public static void mLogin(Context context, String json, HttpCallBack callBack, boolean showLoading) {
        HashMap<String, String> params = new HashMap<>();
        params.put("data", json);
        // The request goes through the shared HttpManager singleton, tagged mLogin.
        HttpManager.getInstance(context).request("mLogin", LOGIN_CHECK_URL, params, showLoading, callBack);
    }
}
