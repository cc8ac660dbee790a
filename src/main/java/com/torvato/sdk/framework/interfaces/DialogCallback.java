/*
 * Result carrying a string; LimitService.intercept calls onFail with the limit message.
 */
package com.torvato.sdk.framework.interfaces;

public interface DialogCallback {
    void onSuccess(String result);

    void onFail(String msg);
}
