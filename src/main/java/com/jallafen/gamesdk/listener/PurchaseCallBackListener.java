/*
 * Purchase callback with separate success, failure (code and message) and cancel paths.
 */
package com.jallafen.gamesdk.listener;

/**
 * 支付回调
 */
public interface PurchaseCallBackListener {

    void onSuccess();

    void onFailure(int code, String msg);

    void onCancel();
}
