/*
 * Account event callback that delivers an integer state with a typed payload.
 */
package com.jallafen.gamesdk.listener;

/**
 * 账号回调（登录结果等）
 */
public interface AccountCallBackLister<T> {

    void onAccountEventCallBack(int state, T data);
}
