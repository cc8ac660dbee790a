/*
 * Base class for a channel integration; its entry methods and lifecycle hooks are empty here so
 * that subclasses can override them. Results reach the game through the PlatformCallBack given to
 * setPlatformCallBack. mLoginSuccess turns a server login-check response into a Bundle or a
 * failure message for an MLoginCallback. The two handleLoginAndSwitch methods then send an outcome
 * to either the switch callbacks or the login callbacks, chosen by the isSwitch flag.
 */
package com.torvato.sdk.m.controller;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.torvato.sdk.m.interfaces.MLoginCallback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道接入基类：游戏调用 m… 方法，渠道子类重写它们，结果经 PlatformCallBack 回给游戏
 */
public class PlatformCore {
    private static final String TAG = "PlatformCore";

    /**
     * Null until the game sets it; the handleLoginAndSwitch methods call it without a check, so it
     * must be set before any login result arrives.
     */
    private PlatformCallBack platformCallBack;

    public PlatformCallBack getPlatformCallBack() {
        return platformCallBack;
    }

    // 游戏设置回调
    public void setPlatformCallBack(PlatformCallBack platformCallBack) {
        this.platformCallBack = platformCallBack;
    }

    // 本渠道没有事件统计
    public PlatformLogCore getLogCore() {
        // Callers must handle a null log core.
        return null;
    }

    public void mInit(Context con) {
    }

    public void mUserLogin(Context con) {
    }

    public void mUserLogout(Context con) {
    }

    public void mUserSwitch(Context con) {
    }

    public void mUserPay(Context con, HashMap<String, String> payInfo) {
    }

    public void mExitGame(Context con) {
    }

    public void mRoleCreate(HashMap<String, String> data) {
    }

    public void serverSelect(HashMap<String, String> data) {
    }

    public void mRoleEnterGame(HashMap<String, String> data) {
    }

    public void mRoleUpgrade(HashMap<String, String> data) {
    }

    public void mRoleUpdate(HashMap<String, String> data) {
    }

    public void mOnRestart() {
    }

    public void mOnStart() {
    }

    public void mOnResume() {
    }

    public void mOnPause() {
    }

    public void mOnStop() {
    }

    public void mOnDestroy() {
    }

    public void mOnActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void mOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void mOnNewIntent(Intent intent) {
    }

    public void mOnConfigurationChanged(Configuration newConfig) {
    }

    public void sendLog(String msg) {
        Log.d(TAG, msg);
    }

    public String mapToJson(HashMap<String, String> map) {
        // Each entry becomes a string field; key order in the output follows HashMap iteration and
        // is not fixed.
        return new JSONObject(map).toString();
    }

    /**
     * 解析SDK服务端的登录校验结果
     * 成功：{"code":200,"msg":"","data":{"uid":"…","token":"…","username":"…"}}
     * 失败：code 不为 200，msg 为原因
     */
    public void mLoginSuccess(String result, MLoginCallback callback) {
        try {
            JSONObject json = new JSONObject(result);
            JSONObject data = json.optJSONObject("data");
            // Example: {"code":200,"data":{}} succeeds with empty uid, token and username, while
            // {"code":500,"msg":"x"} fails with "x". A missing code counts as -1, a data value
            // that is not an object counts as missing, and a missing msg falls back to the default
            // text.
            if (json.optInt("code", -1) != 200 || data == null) {
                callback.onFail(json.optString("msg", "登录校验失败"));
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("uid", data.optString("uid"));
            bundle.putString("token", data.optString("token"));
            bundle.putString("username", data.optString("username"));
            callback.onSuccess(bundle);
        } catch (JSONException e) {
            sendLog("登录校验结果无法解析：" + result);
            callback.onFail("登录校验结果无法解析");
        }
    }

    public void handleLoginAndSwitchCallbackBundle(boolean isSwitch, Bundle bundle) {
        // true goes to onSwitchSuccess and false to onLoginSuccess; the fail method below splits
        // the same way.
        if (isSwitch) {
            getPlatformCallBack().onSwitchSuccess(bundle);
        } else {
            getPlatformCallBack().onLoginSuccess(bundle);
        }
    }

    public void handleLoginAndSwitchCallbackFail(boolean isSwitch, String msg) {
        if (isSwitch) {
            getPlatformCallBack().onSwitchFail(msg);
        } else {
            getPlatformCallBack().onLoginFail(msg);
        }
    }
}
