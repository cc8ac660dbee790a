/*
 * Builds form-encoded POST requests for the SDK server's account and order endpoints. Each public
 * method fills a parameter map and hands it to post, which adds the saved game_key and sends the
 * request through one HttpClient. Replies reach the callback without any check of their code
 * field, unlike those from RequestSender.
 */
package com.torvato.sdk.confuse.request;

import android.content.Context;

import com.torvato.sdk.confuse.config.GameInfo;
import com.torvato.sdk.framework.http.HttpCallBack;
import com.torvato.sdk.framework.http.HttpClient;
import com.torvato.sdk.framework.http.HttpRequest;
import com.torvato.sdk.framework.pay.CommonPayParams;

import java.util.HashMap;

/**
 * 账号与下单请求，POST 到SDK服务器，原样返回服务器的应答
 */
public class AuthRequester {
    /**
     * RequestSender builds its own endpoint paths from this host as well.
     */
    static final String HOST = "http://api.msdk.example";
    static final String URL_SMS = HOST + "/user/sms";
    static final String URL_LOGIN = HOST + "/user/login";
    static final String URL_PHONE = HOST + "/user/phone";
    static final String URL_RESET = HOST + "/user/reset";
    static final String URL_TOKEN_LOGIN = HOST + "/user/token_login";
    static final String URL_ORDER = HOST + "/order/create";

    private final Context context;
    private final HttpClient httpClient;

    public AuthRequester(Context context) {
        this.context = context;
        this.httpClient = new HttpClient(context);
    }

    /**
     * type and scene are sent exactly as given; nothing here checks them.
     */
    public void sendSmsCode(String phone, String type, String scene, HttpCallBack callBack, boolean showLoading) {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("type", type);
        params.put("scene", scene);
        post(URL_SMS, params, showLoading, callBack);
    }

    /**
     * channel_id is sent even when null, because HttpClient.encode turns a null value into an
     * empty parameter.
     */
    public void login(String phone, String password, HttpCallBack callBack, boolean showLoading, String channelId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", password);
        params.put("channel_id", channelId);
        post(URL_LOGIN, params, showLoading, callBack);
    }

    public void queryPhone(String account, HttpCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("account", account);
        // Always asks for the loading dialog, which only appears when this requester was built
        // with an Activity context.
        post(URL_PHONE, params, true, callBack);
    }

    public void resetPassword(String phone, String password, String code, HttpCallBack callBack, boolean showLoading) {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", password);
        params.put("code", code);
        post(URL_RESET, params, showLoading, callBack);
    }

    public void requestTokenLogin(String userName, String userVname, String token, HttpCallBack callBack, boolean showLoading, String ua) {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", userName);
        params.put("nickname", userVname);
        params.put("token", token);
        params.put("ua", ua);
        post(URL_TOKEN_LOGIN, params, showLoading, callBack);
    }

    public void requestPayOrder(CommonPayParams payParams, HttpCallBack callBack, boolean showLoading) {
        HashMap<String, String> params = new HashMap<>();
        // The user is identified by the name and token that GameInfo reads for this context.
        params.put("username", GameInfo.getUserName(context));
        params.put("token", GameInfo.getUserToken(context));
        post(URL_ORDER, params, showLoading, callBack);
    }

    /**
     * Adds game_key to the caller's own map, read from the preference file that
     * RequestSender.prefs opens, so every request from this class carries it; the map then goes to
     * HttpRequest unchanged.
     */
    private void post(String url, HashMap<String, String> params, boolean showLoading, HttpCallBack callBack) {
        params.put("game_key", RequestSender.prefs(context).getString("game_key", ""));
        HttpRequest request = new HttpRequest();
        request.setUrl(url);
        request.setParams(params);
        request.setShowLoading(showLoading);
        httpClient.post(request, callBack);
    }
}
