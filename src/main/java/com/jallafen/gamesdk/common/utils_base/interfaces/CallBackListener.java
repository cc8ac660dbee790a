/*
 * Generic callback that carries either a typed result or a code and message.
 */
package com.jallafen.gamesdk.common.utils_base.interfaces;

/**
 * SDK 内部通用回调
 */
public interface CallBackListener<T> {

    void onSuccess(T obj);

    void onFailure(int code, String msg);
}
