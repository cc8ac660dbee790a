/*
 * Wraps UCGameSdk init, payment, role reporting and exit behind a lazily created singleton. jyInit
 * passes the numeric game id from the "JYGameId" meta-data and a portrait orientation to the SDK.
 * jyPay reads the account id and access token stored in SPUtils and asks a backend over HTTP for a
 * signature. On code 1 it gives the SDK's pay call the same order fields plus that signature.
 * submitRoleInfo and exit forward straight to the SDK and only print exceptions.
 */
package com.jallafen.gamesdk.jd;

import android.app.Activity;

import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.jallafen.gamesdk.common.utils_base.cache.SPUtils;
import com.jallafen.gamesdk.common.utils_base.interfaces.CallBackListener;
import com.jallafen.gamesdk.common.utils_base.net.HttpUtils;
import com.jallafen.gamesdk.common.utils_base.utils.LogUtils;
import com.jallafen.gamesdk.common.utils_base.utils.ParameterUtils;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 九游对接类
 */

public class JYCore {
    
    private static JYCore instance;

    /**
     * 单例
     */
    public static synchronized JYCore getInstance() {
        // The synchronized method means concurrent first calls still create a single instance.
        if (instance == null) {
            instance = new JYCore();
        }
        return instance;
    }

    /**
     * 初始化
     */
    public void jyInit(Activity mActivity){
        try {
            String game_id = ParameterUtils.getMetaData(mActivity, "JYGameId");
            ParamInfo gameParamInfo = new ParamInfo();
            // A missing or non-numeric meta-data value makes parseInt throw NumberFormatException,
            // which the AliLackActivityException handler does not catch.
            gameParamInfo.setGameId(Integer.parseInt(game_id));
            gameParamInfo.setOrientation(UCOrientation.PORTRAIT);
            SDKParams sdkParams = new SDKParams();
            sdkParams.put("gameParams", gameParamInfo);
            sdkParams.put("game_had_request_permission", true);
            UCGameSdk.defaultSdk().initSdk(mActivity, sdkParams);
            LogUtils.d("JDSDK","九游初始化");
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        }
       
    }



    /**
     *
     * @param mActivity
     * @param order_no  cp订单号
     * @param payParams 支付订单相关参数
     * @param callBackListener
     */
    public void jyPay(final Activity mActivity, final String order_no, final HashMap<String,Object> payParams, final CallBackListener<Boolean> callBackListener) {

        // "money" must be an Integer in hundredths, or the cast throws ClassCastException. For
        // example, 600 gives 6.0.
        double payMoney = ((Integer)payParams.get("money")).intValue()/100.0;
        LogUtils.d("JDSDK","cp传入的支付支付金额："+payMoney+"元");
        // Reads the account id and token saved earlier under these SPUtils keys.
        final String mUID = SPUtils.getInstance(mActivity).getString("accountid");
        final String mToken = SPUtils.getInstance(mActivity).getString("access_token");
        final String game_id = ParameterUtils.getMetaData(mActivity,"JYGameId");
        String url = "";
        try {
            // Each value is URL-encoded. callbackInfo is the product name, and amount is the text
            // of payMoney, such as "6.0".
            url = "https://api.payment.example/index.php?r=order/payLinkforUcNew&callbackInfo=" + URLEncoder.encode(String.valueOf(payParams.get("productName")), "utf-8")
                    + "&notifyUrl=" + URLEncoder.encode("http://api.payment.example/notifys/ucnotify.php", "utf-8") + "&amount=" + URLEncoder.encode(String.valueOf(payMoney), "utf-8") +
                    "&cpOrderId=" + URLEncoder.encode(order_no, "utf-8") + "&accountId=" + URLEncoder.encode(mUID, "utf-8") + "&access_token=" + URLEncoder.encode(mToken, "utf-8")+"&game_id="+URLEncoder.encode(game_id,"utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 日志中隐藏 access_token
        LogUtils.d("JDSDK","订单签名："+url.replaceAll("access_token=[^&]*", "access_token=***"));
        // The request runs asynchronously, and all further work happens in this callback.
        HttpUtils.doGetAsyn(mActivity, url, new HttpUtils.CallBack() {
            @Override
            public void onRequestComplete(String result) {
                try {
                    if (result != null) {
                        JSONObject object = new JSONObject(result);
                        // Only code 1 counts as success. Its "result" string becomes the "sign"
                        // value, with signType MD5.
                        if (object.getInt("code") == 1) {
                            String token = object.getString("result");
                            SDKParams sdkParams = new SDKParams();
                            sdkParams.put("callbackInfo", String.valueOf(payParams.get("productName")));
                            sdkParams.put("notifyUrl", "http://api.payment.example/notifys/ucnotify.php");
                            // The concatenation gives the same text as String.valueOf(payMoney) in
                            // the request, for example "6.0".
                            sdkParams.put("amount", ""+ payMoney);
                            sdkParams.put("cpOrderId", order_no);
                            sdkParams.put("accountId", mUID);
                            sdkParams.put("signType", "MD5");
                            sdkParams.put("sign", token);
                            try {
                                UCGameSdk.defaultSdk().pay(mActivity, sdkParams);
                                LogUtils.d("JDSDK","9游支付参数："+sdkParams.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                                callBackListener.onFailure(0,"支付失败");
                            }
                        } else {
                            // Failures (signing, a malformed answer, the SDK's pay call) reach
                            // callBackListener; success is not reported from this method.
                            callBackListener.onFailure(0,"支付签名失败");
                        }

                    } else {
                        // A null response is reported as a signing error.
                        callBackListener.onFailure(0,"支付签名错误");
                    }

                } catch (JSONException e) {
                    // A response that is not JSON, or lacks "code" or "result", ends up here.
                    e.printStackTrace();
                    callBackListener.onFailure(0,"支付签名错误");
                }

            }
        });
    }


    /**
     * 角色相关数据提交
     */
    public void submitRoleInfo(Activity mActivity, HashMap<String,Object> roleInfo){
        SDKParams sdkParams = new SDKParams();
        // String.valueOf turns an absent key into the text "null" instead of failing.
        sdkParams.put("roleId", String.valueOf(roleInfo.get("roleId"))); // 角色Id。
        sdkParams.put("roleName", String.valueOf(roleInfo.get("roleName"))); // 角色名称。
        sdkParams.put("roleLevel", String.valueOf(roleInfo.get("roleLevel"))); // 角色等级
        sdkParams.put("roleCTime",String.valueOf(roleInfo.get("roleCreateTime"))); // 角色创建时间
        sdkParams.put("zoneId", String.valueOf(roleInfo.get("serverId"))); // 游戏区服Id
        sdkParams.put("zoneName", String.valueOf(roleInfo.get("serverName"))); // 游戏区服名称
        try {
            UCGameSdk.defaultSdk().submitRoleData(mActivity, sdkParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 退出游戏
     */
    public void exit(Activity activity){
        try {
            // No extra parameters are passed to the SDK's exit.
            UCGameSdk.defaultSdk().exit(activity,null);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    
}
