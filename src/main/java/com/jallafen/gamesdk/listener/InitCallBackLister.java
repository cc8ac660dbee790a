/*
 * Init callback: success without data, or failure with a code and message.
 */
package com.jallafen.gamesdk.listener;

/**
 * 初始化回调
 */
public interface InitCallBackLister {

    void onSuccess();

    void onFailure(int code, String msg);
}
