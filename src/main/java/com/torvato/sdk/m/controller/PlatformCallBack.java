/*
 * Callback set the host game implements to receive init, login, switch, logout, pay and exit
 * results; successes carry a Bundle and failures a message string.
 */
package com.torvato.sdk.m.controller;

import android.os.Bundle;

/**
 * 渠道结果回调给游戏
 */
public interface PlatformCallBack {
    void onInitSuccess();

    void onInitFail(String msg);

    void onLoginSuccess(Bundle bundle);

    void onLoginFail(String msg);

    void onSwitchSuccess(Bundle bundle);

    void onSwitchFail(String msg);

    void onLogoutSuccess();

    void onPaySuccess(Bundle bundle);

    void onPayFail(String msg);

    void onExitGameSuccess();

    void onExitGameFail();
}
