/*
 * Anti-addiction helpers: fetchAgeInfo posts the saved user token without a loading dialog and
 * passes the raw server reply to the caller, and intercept checks an order reply for a payment
 * limit and, when one is set, shows a non-cancelable TipDialog.
 */
package com.torvato.sdk.confuse.limit;

import android.content.Context;
import android.view.View;

import com.torvato.sdk.confuse.config.GameInfo;
import com.torvato.sdk.confuse.dialog.TipDialog;
import com.torvato.sdk.framework.http.HttpCallBack;
import com.torvato.sdk.framework.http.HttpClient;
import com.torvato.sdk.framework.http.HttpRequest;
import com.torvato.sdk.framework.interfaces.DialogCallback;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 防沉迷：年龄信息查询与支付限制
 */
public class LimitService {
    private static final String AGE_URL = "http://api.msdk.example/user/age";

    /**
     * 查询当前用户的年龄信息，结果原样交给回调
     */
    public static void fetchAgeInfo(Context context, HttpCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", GameInfo.getUserToken(context));
        HttpRequest request = new HttpRequest();
        request.setUrl(AGE_URL);
        request.setParams(params);
        request.setShowLoading(false);
        new HttpClient(context).post(request, callBack);
    }

    /**
     * 下单结果带支付限制时弹出提示并返回 true（支付中止，提示关闭后回调 onFail），否则返回 false
     */
    public static boolean intercept(Context context, JSONObject order, DialogCallback callback) {
        // optInt gives 0 when the field is missing or not numeric, so only an explicit limit of 1
        // stops the payment; for example limit 2, or no limit field at all, returns false.
        if (order.optInt("limit") != 1) {
            return false;
        }
        final String message = order.optString("limit_msg");
        final TipDialog tipDialog = new TipDialog(context);
        // Not cancelable, so the button is the only way to close it, and that guarantees
        // callback.onFail runs once the player closes it.
        tipDialog.setCancelable(false);
        tipDialog.setTitle("提示");
        tipDialog.setMessage(message);
        tipDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
                callback.onFail(message);
            }
        });
        tipDialog.show();
        return true;
    }
}
