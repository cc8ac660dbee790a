/*
 * Shows a full-screen web page for payment and turns its outcome into one SdkResultCallback call.
 * The page reports through JavaScript methods that hop to the UI thread, and closing the dialog
 * counts as a cancel. finishPay dismisses, releases and calls back once, for whichever report
 * arrives first.
 */
package com.torvato.sdk.framework.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.torvato.open.interfaces.TorvatoCallback;
import com.torvato.sdk.framework.interfaces.SdkResultCallback;
import com.torvato.sdk.framework.web.SdkWebDialog;
import com.torvato.sdk.framework.web.plugs.SdkWebJsInterface;

import org.json.JSONObject;

/**
 * 支付网页弹窗：加载支付地址，支付页通过 JS 接口告知结果（paySuccess / payFail / payClose）
 */
public class PayWebDialog extends SdkWebDialog {
    private static final int PAY_FAIL = 0;
    private static final int PAY_SUCCESS = 1;
    private static final int PAY_CANCEL = 2;

    private final SdkResultCallback payCallback;
    private final CommonPayParams payParams;
    private boolean finished;

    public PayWebDialog(Context context, String url, SdkResultCallback callback, CommonPayParams payParams) {
        super(context);
        this.payCallback = callback;
        this.payParams = payParams;
        setFullScreen(true);
        setCancelOut(true);
        setCanceledOnTouchOutside(false);
        // 玩家自行关闭即取消支付
        setCallback(new TorvatoCallback() {
            @Override
            public void callback(JSONObject result) {
                finishPay(PAY_CANCEL);
            }
        });
        // The context is cast to Activity, so any other context throws ClassCastException here.
        addJsInterface(new PayJsInterface((Activity) context));
        loadUrl(url);
    }

    private void finishPay(int result) {
        // The finished guard turns later reports into no-ops; for example paySuccess followed by
        // payClose yields one onSuccess and nothing else.
        if (finished) {
            return;
        }
        finished = true;
        dismiss();
        release();
        if (result == PAY_SUCCESS) {
            Bundle bundle = new Bundle();
            // Success carries only orderId, taken from the payParams given at construction.
            bundle.putString("orderId", payParams.getOrderId());
            payCallback.onSuccess(bundle);
        } else {
            // PAY_FAIL maps to the failure text; any other non-success value, which here can only
            // be PAY_CANCEL, gives the cancel text.
            payCallback.onFail(result == PAY_FAIL ? "支付失败" : "支付取消");
        }
    }

    public class PayJsInterface extends SdkWebJsInterface {

        public PayJsInterface(Activity context) {
            super(context);
        }

        /**
         * JavascriptInterface methods run on a WebView background thread, so these post to the UI
         * thread instead of touching the dialog directly.
         */
        @JavascriptInterface
        public void paySuccess() {
            printLog("paySuccess");
            finishOnUiThread(PAY_SUCCESS);
        }

        @JavascriptInterface
        public void payFail() {
            printLog("payFail");
            finishOnUiThread(PAY_FAIL);
        }

        @JavascriptInterface
        public void payClose() {
            printLog("payClose");
            finishOnUiThread(PAY_CANCEL);
        }

        private void finishOnUiThread(final int result) {
            jsContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finishPay(result);
                }
            });
        }
    }
}
