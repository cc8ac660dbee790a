/*
 * HttpClient result: the body on HTTP 200, otherwise the status code and the body or error text.
 */
package com.torvato.sdk.framework.http;

public interface HttpCallBack {
    void onSuccess(String result);

    void onFail(int code, String msg);
}
