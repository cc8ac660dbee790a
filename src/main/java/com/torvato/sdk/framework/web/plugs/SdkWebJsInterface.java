/*
 * Base object exposed to page scripts: each annotated method only logs its own name here, and
 * subclasses override them to act. Only methods marked @JavascriptInterface are callable from
 * JavaScript, and they run on a WebView background thread, not the main thread.
 */
package com.torvato.sdk.framework.web.plugs;

import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * SDK 网页的 JS 接口，页面通过它调用 SDK；子类覆盖需要处理的方法
 */
public class SdkWebJsInterface {
    private static final String TAG = "SdkWebJsInterface";

    public Activity jsContext;
    public WebView jsWebview;

    public SdkWebJsInterface(Activity context) {
        this.jsContext = context;
    }

    /**
     * The constructor leaves this null; callers must set it before subclass code uses it.
     */
    public void setWebview(WebView webView) {
        this.jsWebview = webView;
    }

    public void printLog(String msg) {
        Log.d(TAG, msg);
    }

    @JavascriptInterface
    public void enClose() {
        printLog("enClose");
    }

    @JavascriptInterface
    public void enRefresh() {
        printLog("enRefresh");
    }

    @JavascriptInterface
    public void logoutSdkAccount() {
        printLog("logoutSdkAccount");
    }
}
