/*
 * Sends init and user-info requests to the SDK server and turns its JSON replies into callbacks.
 * Its post wrapper passes every reply through checkResponse, so the caller gets onSuccess only for
 * code 200. parseResult flattens the data object into a Bundle. handleLoginResult uses that Bundle
 * to save the logged-in user to two preference files, which AuthRequester and SdkStateUtil also
 * open.
 */
package com.torvato.sdk.confuse.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.torvato.sdk.framework.http.HttpCallBack;
import com.torvato.sdk.framework.http.HttpClient;
import com.torvato.sdk.framework.http.HttpRequest;
import com.torvato.sdk.framework.interfaces.SdkResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 初始化、用户信息请求，检查服务器应答并完成登录
 * 应答格式 {"code":200,"msg":"...","data":{...}}，code 为 200 表示成功
 */
public class RequestSender {
    private static final String TAG = "RequestSender";
    static final String URL_INIT = AuthRequester.HOST + "/sdk/init";
    static final String URL_USER_INFO = AuthRequester.HOST + "/user/info";
    private static final int SUCCESS = 200;

    private final Context context;
    private final HttpClient httpClient;

    public RequestSender(Context context) {
        this.context = context;
        this.httpClient = new HttpClient(context);
    }

    /**
     * Package-private so AuthRequester reads game_key from this same file; the user fields that
     * handleLoginResult writes also live here.
     */
    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("torvato_game_info", Context.MODE_PRIVATE);
    }

    public void requestInit(String initData, final HttpCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("data", initData);
        post(URL_INIT, params, callBack);
    }

    /** 用 token 登录的应答里的 token 取用户信息 */
    public void requestUserInfo(String loginResult, final HttpCallBack callBack) {
        // loginResult is parsed locally first, so a bad login reply fails with code -1 without any
        // network request.
        parseResult(loginResult, new SdkResultCallback() {
            @Override
            public void onFail(String msg) {
                callBack.onFail(-1, msg);
            }

            @Override
            public void onSuccess(Bundle data) {
                HashMap<String, String> params = new HashMap<>();
                // If the login data has no token, getString gives null and the token parameter is
                // sent empty.
                params.put("token", data.getString("token"));
                post(URL_USER_INFO, params, callBack);
            }
        });
    }

    private void post(String url, HashMap<String, String> params, final HttpCallBack callBack) {
        HttpRequest request = new HttpRequest();
        request.setUrl(url);
        request.setParams(params);
        request.setShowLoading(false);
        httpClient.post(request, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                checkResponse(result, callBack);
            }

            @Override
            public void onFail(int code, String msg) {
                callBack.onFail(code, msg);
            }
        });
    }

    public void checkResponse(String result, HttpCallBack callBack) {
        try {
            JSONObject json = new JSONObject(result);
            // A missing or non-numeric code becomes -1 and fails; for example
            // {"code":401,"msg":"x"} gives onFail(401, "x"), while {"code":200} passes the whole
            // raw string to onSuccess.
            int code = json.optInt("code", -1);
            if (code == SUCCESS) {
                callBack.onSuccess(result);
            } else {
                callBack.onFail(code, json.optString("msg"));
            }
        } catch (JSONException e) {
            // A body that is not JSON, such as an HTML page served with HTTP 200, ends here with
            // code -1.
            callBack.onFail(-1, e.getMessage());
        }
    }

    /** data 中的字段放进 Bundle */
    public void parseResult(String result, SdkResultCallback callback) {
        try {
            JSONObject json = new JSONObject(result);
            JSONObject data = json.optJSONObject("data");
            // Success needs both code 200 and an object-valued data field; {"code":200,"data":[]}
            // fails with an empty msg.
            if (json.optInt("code", -1) != SUCCESS || data == null) {
                callback.onFail(json.optString("msg"));
                return;
            }
            Bundle bundle = new Bundle();
            Iterator<String> keys = data.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Every value is stored as a string: the number 12 becomes "12" and a nested
                // object becomes its JSON text, so readers must parse values back.
                bundle.putString(key, data.optString(key));
            }
            callback.onSuccess(bundle);
        } catch (JSONException e) {
            callback.onFail(e.getMessage());
        }
    }

    /** 保存登录的用户并回调 uid、username、token */
    public void handleLoginResult(String result, final String loginType, final Boolean phoneLogin, final boolean auto, final SdkResultCallback callback) {
        parseResult(result, new SdkResultCallback() {
            @Override
            public void onFail(String msg) {
                callback.onFail(msg);
            }

            @Override
            public void onSuccess(Bundle data) {
                Log.d(TAG, "login " + data.getString("username") + " type=" + loginType + " auto=" + auto);
                // apply writes to disk asynchronously, so the callback can run before the values
                // are saved, though reads from memory see them at once.
                prefs(context).edit()
                        .putString("user_name", data.getString("username"))
                        .putString("user_vname", data.getString("nickname"))
                        .putString("user_token", data.getString("token"))
                        .putString("phone_number", data.getString("phone"))
                        .apply();
                // Same file and key that SdkStateUtil.isPhoneLogin reads; a null phoneLogin throws
                // NullPointerException when it is unboxed for putBoolean.
                context.getSharedPreferences("torvato_state", Context.MODE_PRIVATE).edit()
                        .putBoolean("phone_login", phoneLogin).apply();
                // Only uid, username and token reach the caller; nickname and phone are kept in
                // preferences only.
                Bundle bundle = new Bundle();
                bundle.putString("uid", data.getString("uid"));
                bundle.putString("username", data.getString("username"));
                bundle.putString("token", data.getString("token"));
                callback.onSuccess(bundle);
            }
        });
    }

    /**
     * phoneLogin is a primitive here and is boxed for the call, so callers using this method
     * cannot pass null.
     */
    public void onLoginSuccess(String result, String loginType, boolean phoneLogin, boolean auto, SdkResultCallback callback) {
        handleLoginResult(result, loginType, phoneLogin, auto, callback);
    }
}
