/*
 * Wraps the HTTP calls to the SDK backend: the init check, the two-step login, order creation, the
 * payment check and role reporting. One shared instance from getInstance serves all callers. State
 * passed between calls lives in SPUtils rather than in fields, chiefly the access_token that
 * fxLogin writes and that createOrder, fxCheckPay and submitRoleInfo read, so login has to finish
 * before those three run. Each request is an asynchronous GET through HttpUtils.doGetAsyn, and
 * results reach the caller only through the CallBackListener handed in. createOrder ends by
 * handing the server's order number to JYCore.jyPay.
 */
package com.jallafen.gamesdk.jd;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.jallafen.gamesdk.common.utils_base.cache.SPUtils;
import com.jallafen.gamesdk.common.utils_base.interfaces.CallBackListener;
import com.jallafen.gamesdk.common.utils_base.net.HttpUtils;
import com.jallafen.gamesdk.common.utils_base.utils.ContextUtils;
import com.jallafen.gamesdk.common.utils_base.utils.LogUtils;
import com.jallafen.gamesdk.common.utils_base.utils.ParameterUtils;
import com.jallafen.gamesdk.common.utils_base.utils.T;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JDCore {

    /**
     * Created on first use in getInstance; the method is synchronized so that concurrent first
     * calls still share one instance.
     */
    private static JDCore instance;
    /**
     * Written by createOrder with the requested money in whole units (money / 100).
     */
    private double amount = 0;

    public static synchronized JDCore getInstance() {
        if (instance == null) {
            instance = new JDCore();
        }
        return instance;
    }

    /**
     * Reads the JDAppId and JDChannelId manifest meta-data and asks the game/setting route whether
     * this game and package are set up. onSuccess fires only when the JSON reply has code 1.
     * onFailure(0, ...) covers the other cases: a missing meta-data value, a null reply, a
     * different code, or a body that is not JSON.
     */
    public void jdInit(final Activity activity, final CallBackListener callBackListener) {
        String gameId = ParameterUtils.getMetaData(activity, "JDAppId");
        String packageId = ParameterUtils.getMetaData(activity, "JDChannelId");
        if (gameId != null && packageId != null){
            Map<String, Object> params = new HashMap<>();
            params.put("game_id", gameId);
            params.put("package_id", packageId);
            // The same ContextUtils.getUUID() value is sent as both idfa and identif.
            params.put("idfa", ContextUtils.getUUID());
            params.put("identif", ContextUtils.getUUID());
            // HttpUtils.paramsConvertUrl turns the map into the query string appended to the
            // route; HashMap keeps no fixed parameter order.
            String url = "http://api.sdkhost.example/index.php?r=game/setting" + HttpUtils.paramsConvertUrl(params);
            LogUtils.d("JDSDK", "初始化url：" + url);
            HttpUtils.doGetAsyn(activity, url, new HttpUtils.CallBack() {
                @Override
                public void onRequestComplete(String result) {
                    try {
                        // A null reply is reported with the same failure message as a rejected
                        // one.
                        if (result == null) {
                            callBackListener.onFailure(0, "经典初始化失败！");
                            return;
                        }
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.getInt("code") == 1) {
                            callBackListener.onSuccess("经典初始化成功");
                        } else {
                            callBackListener.onFailure(0, "经典初始化失败！");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callBackListener.onFailure(0, "经典初始化失败！");
                    }
                }
            });
        }else {
            callBackListener.onFailure(0, "经典初始化失败！");
        }
    }

    /**
     * Verifies the sid from the channel login against the user route, using the JYGameId
     * meta-data. On code 1 it stores result.accountid under "accountid" and continues with
     * fxLogin. Every outcome arrives through onSuccess with a Bundle: code 1001 plus a message for
     * a null reply, another code or bad JSON, and code 1000 from fxLogin on success.
     */
    public void checkLogtin(final Activity mActivity, String sid, final CallBackListener<Bundle> callBackListener) {
        String gameId = ParameterUtils.getMetaData(mActivity, "JYGameId");
        String url = null;
        try {
            url = "https://api.sdkhost.example/index.php?r=user/getuserforandroid&type=UC&gameid=" + gameId + "&sid=" + URLEncoder.encode(sid, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtils.doGetAsyn(mActivity, url, new HttpUtils.CallBack() {
            @Override
            public void onRequestComplete(String result) {
                Log.d("JDSDK", "result：" + result);
                try {
                    // Failures go through onSuccess rather than onFailure, so the listener must
                    // inspect the Bundle's code.
                    if (result == null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("code", 1001);
                        bundle.putString("message", "登录失败");
                        callBackListener.onSuccess(bundle);
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("code") == 1) {
                        String uid = jsonObject.getJSONObject("result").getString("accountid");
                        SPUtils.getInstance(mActivity).put("accountid", uid);
                        // Example: accountid 12345 gives username uc12345 and password
                        // hodo12345ucgame; fxLogin sends these with auto_register=true.
                        String username = "uc" + uid;
                        String password = "hodo" + uid + "ucgame";
                        fxLogin(mActivity, username, password, callBackListener);
                    } else {
                        Log.d("JDSDK", "校验错误：" + jsonObject.getString("message"));
                        Bundle bundle = new Bundle();
                        bundle.putInt("code", 1001);
                        bundle.putString("message", "登录失败");
                        callBackListener.onSuccess(bundle);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Bundle bundle = new Bundle();
                    bundle.putInt("code", 1001);
                    bundle.putString("message", "登录失败");
                    callBackListener.onSuccess(bundle);
                }
            }
        });
    }

    /**
     * The second login step. It URL-encodes the username, the password, the JDAppId and
     * JDChannelId meta-data and the device UUID into the auth/Authorize request. On code 1 it
     * saves result.access_token in SPUtils, where the order and role calls later read it, and
     * reports a Bundle with code 1000, access_token and gameuserkey. Otherwise it reports a Bundle
     * with code 1001 and a message.
     */
    private void fxLogin(final Activity activity, String username, String password, final CallBackListener<Bundle> callBackListener) {
        String gameId = ParameterUtils.getMetaData(activity, "JDAppId");
        String packageId = ParameterUtils.getMetaData(activity, "JDChannelId");
        String url = null;
        try {
            url = "https://api.sdkhost.example/index.php?r=auth/Authorize&username=" + URLEncoder.encode(username, "utf-8") + "&password=" + URLEncoder.encode(password, "utf-8") +
                    "&game_id=" + URLEncoder.encode(gameId, "utf-8") + "&package_id=" + URLEncoder.encode(packageId, "utf-8") + "&auto_register=true&imei=" + URLEncoder.encode(ContextUtils.getUUID(), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.d("JDSDK", "登录请求");
        HttpUtils.doGetAsyn(activity, url, new HttpUtils.CallBack() {
            @Override
            public void onRequestComplete(String result) {
                LogUtils.d("JDSDK", "登录请求结果");
                try {
                    if (result == null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("code", 1001);
                        bundle.putString("message", "登录失败");
                        callBackListener.onSuccess(bundle);
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("code") == 1) {
                        String access_token = jsonObject.getJSONObject("result").getString("access_token");
                        String gameuserkey = jsonObject.getJSONObject("result").getString("gameuserkey");
                        // The token must be stored before the listener is told, because callers
                        // may start an order right after a code 1000 Bundle.
                        SPUtils.getInstance(activity).put("access_token", access_token);
                        Bundle bundle = new Bundle();
                        bundle.putInt("code", 1000);
                        bundle.putString("access_token", access_token);
                        bundle.putString("gameuserkey", gameuserkey);
                        callBackListener.onSuccess(bundle);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putInt("code", 1001);
                        bundle.putString("message", "登录失败");
                        callBackListener.onSuccess(bundle);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Bundle bundle = new Bundle();
                    bundle.putInt("code", 1001);
                    bundle.putString("message", "登录失败");
                    callBackListener.onSuccess(bundle);
                }
            }
        });
    }

    /**
     * Builds the order request from the game's payParams (serverName, money, gorder, roleName,
     * productDesc, callback, productName, extension) plus the stored token and meta-data, and
     * creates the order on the server. On code 1 it passes result.order_no, the original payParams
     * and the same listener to JYCore.jyPay. Any other code goes to onFailure with the server's
     * own code and message.
     */
    public void createOrder(final Activity activity, final HashMap<String, Object> payParams, final CallBackListener<Boolean> callBackListener) {
        String access_token = SPUtils.getInstance(activity).getString("access_token");
        String gameId = ParameterUtils.getMetaData(activity, "JDAppId");
        String packageId = ParameterUtils.getMetaData(activity, "JDChannelId");
        LogUtils.d("JDSDK", "创建订单参数：" + payParams.toString());
        Map<String, Object> params = new HashMap<>();
        try {
            // String.valueOf turns a missing key into the text "null" instead of throwing.
            params.put("Server", URLEncoder.encode(String.valueOf(payParams.get("serverName")), "utf-8"));
            // money must be an Integer counted in hundredths. A missing value or another type
            // makes the cast throw, and the catch below turns that into onFailure(0, ...) before
            // any request is sent.
            int money = (Integer) payParams.get("money");
            // Example: money 648 gives amount 6.48; dividing by 100.0 keeps the fraction that
            // integer division would drop.
            amount = money / 100.0;//元
            LogUtils.d("JDSDK", "cp传入的支付支付金额：" + amount + "元");
            // Amount is the only value put in without URL encoding, as a Double.
            params.put("Amount", amount);
            params.put("Code", URLEncoder.encode(String.valueOf(payParams.get("gorder")), "utf-8"));
            params.put("Player", URLEncoder.encode(String.valueOf(payParams.get("roleName")), "utf-8"));
            params.put("Description", URLEncoder.encode(String.valueOf(payParams.get("productDesc")), "utf-8"));
            params.put("NotifyUrl", URLEncoder.encode(String.valueOf(payParams.get("callback")), "utf-8"));
            params.put("Name", URLEncoder.encode(String.valueOf(payParams.get("productName")), "utf-8"));
            // If the token or a meta-data value is null, URLEncoder.encode throws and the catch
            // reports the failure, so no order is created without them.
            params.put("access_token", URLEncoder.encode(access_token, "utf-8"));
            params.put("game_id", URLEncoder.encode(gameId, "utf-8"));
            params.put("package_id", URLEncoder.encode(packageId, "utf-8"));
            params.put("EXT", URLEncoder.encode(String.valueOf(payParams.get("extension")), "utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
            callBackListener.onFailure(0, "创建订单失败");
            return;
        }
        String url = "http://api.sdkhost.example/index.php?r=order/orderCreate" + HttpUtils.paramsConvertUrl(params);
        HttpUtils.doGetAsyn(activity, url, new HttpUtils.CallBack() {
            @Override
            public void onRequestComplete(String result) {
                if (result == null) {
                    T.show(activity, "创建订单服失败!", Toast.LENGTH_LONG);
                    return;
                }
                LogUtils.d("JDSDK", "创建订单服务器返回：" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("code") == 1) {
                        String orderNo = jsonObject.getJSONObject("result").getString("order_no");
                        jsonObject.getJSONObject("result").getString("session");
                        // jyPay receives the server's order_no rather than the game's gorder,
                        // together with the unchanged payParams and the caller's listener.
                        JYCore.getInstance().jyPay(activity, orderNo, payParams, callBackListener);
                    } else {
                        callBackListener.onFailure(jsonObject.getInt("code"), jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBackListener.onFailure(0, "创建订单失败");
                }
            }
        });
    }

    /**
     * Asks the order/check route about orderNo, using the stored token and meta-data. Unlike the
     * other replies handled in this class, code 0 is the success value here and gives
     * onSuccess(true). Code 1, any other code and unparsable JSON all give onFailure(0, ...).
     */
    public void fxCheckPay(final Activity activity, String orderNo, final CallBackListener<Boolean> callBackListener) {
        String access_token = SPUtils.getInstance(activity).getString("access_token");
        String gameId = ParameterUtils.getMetaData(activity, "JDAppId");
        String packageId = ParameterUtils.getMetaData(activity, "JDChannelId");
        Map<String, Object> params = new HashMap<>();
        params.put("order_no", orderNo);
        params.put("access_token", access_token);
        params.put("game_id", gameId);
        params.put("package_id", packageId);
        String url = "http://api.sdkhost.example/index.php?r=order/check" + HttpUtils.paramsConvertUrl(params);
        HttpUtils.doGetAsyn(activity, url, new HttpUtils.CallBack() {
            @Override
            public void onRequestComplete(String result) {
                LogUtils.d("onRequestComplete: " + result);
                if (result == null) {
                    T.show(activity, "检查订单异常!", Toast.LENGTH_LONG);
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("code") == 0) {
                        callBackListener.onSuccess(true);
                    } else if (jsonObject.getInt("code") == 1) {
                        callBackListener.onFailure(0, "支付签名失败");
                    } else {
                        // Only this branch logs the server message; the listener gets the same
                        // fixed text in every failure case.
                        LogUtils.d("JDSDK", "支付失败:" + jsonObject.getString("message"));
                        callBackListener.onFailure(0, "支付签名失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBackListener.onFailure(0, "支付签名失败");
                }
            }
        });
    }

    /**
     * Maps params.ReportId to a route name: 1010 is create, 1011 login, 1012 levelup and 1013
     * rename. For login, levelup and rename it caches role fields in SPUtils. It then sends a
     * signed GET to pay/upGradeGameRoles. The reply is only logged, and nothing is returned to the
     * caller.
     */
    public void submitRoleInfo(final Activity activity, HashMap<String, Object> params) {
        String route = "";
        // ReportId must be present as an Integer. The cast sits outside the try below, so a
        // missing value throws out of this method before anything is cached or sent.
        int gameState = (int) params.get("ReportId");
        switch (gameState) {
            case 1010://创建角色
                LogUtils.d("JDSDK", "角色创建信息上报参数：" + params.toString());
                route = "create";
                break;
            case 1011://登录
                LogUtils.d("JDSDK", "角色信息登录上报参数：" + params.toString());
                route = "login";
                // A login report saves the whole role snapshot, overwriting the previous role's
                // values under the same keys.
                SPUtils.getInstance(activity).put("roleID", String.valueOf(params.get("roleId")));//当前登录的玩家角色ID
                SPUtils.getInstance(activity).put("roleName", String.valueOf(params.get("roleName")));//当前登录的玩家角色名
                SPUtils.getInstance(activity).put("roleLevel", String.valueOf(params.get("roleLevel")));//当前登录的玩家角色等级
                SPUtils.getInstance(activity).put("serverID", String.valueOf(params.get("serverId")));//当前登录的玩家角色所在 服务器
                SPUtils.getInstance(activity).put("serverName", String.valueOf(params.get("serverName")));//当前登录的玩家角色所在 服务器名称
                SPUtils.getInstance(activity).put("moneyNum", String.valueOf(params.get("roleBalance")));//当前登录的玩家角色的游戏币数量
                SPUtils.getInstance(activity).put("roleCreateTime", String.valueOf(params.get("roleCreateTime")));//角色创建时间
                SPUtils.getInstance(activity).put("roleLevelUpTime", String.valueOf(params.get("roleUpLevelTime")));//升级时间
                SPUtils.getInstance(activity).put("vip", String.valueOf(params.get("roleVipLevel")));//VIP 等级
                break;
            case 1012://升级
                LogUtils.d("JDSDK", "角色信息升级上报参数：" + params.toString());
                route = "levelup";
                // A level-up refreshes only roleLevel; the other cached fields keep their values
                // from the last login report.
                SPUtils.getInstance(activity).put("roleLevel", String.valueOf(params.get("roleLevel")));//当前登录的玩家角色等级
                break;
            case 1013://修改角色
                LogUtils.d("JDSDK", "角色信息修改上报参数：" + params.toString());
                route = "rename";
                SPUtils.getInstance(activity).put("roleID", String.valueOf(params.get("roleId")));//当前登录的玩家角色ID
                SPUtils.getInstance(activity).put("roleName", String.valueOf(params.get("roleName")));//当前登录的玩家角色名
                break;
        }
        // This is the token stored by fxLogin. It is encoded inside the try, so a null token ends
        // in the catch and no report is sent.
        String access_token = SPUtils.getInstance(activity).getString("access_token");
        Map<String, String> map = new HashMap<>();
        try {
            map.put("access_token", URLEncoder.encode(access_token, "utf-8"));
            map.put("route", URLEncoder.encode(route, "utf-8"));
            map.put("player_id", URLEncoder.encode(String.valueOf(params.get("roleId")), "utf-8"));
            map.put("server_id", URLEncoder.encode(String.valueOf(params.get("serverId")), "utf-8"));
            map.put("server_name", URLEncoder.encode(String.valueOf(params.get("serverName")), "utf-8"));
            map.put("player_name", URLEncoder.encode(String.valueOf(params.get("roleName")), "utf-8"));
            map.put("player_level", URLEncoder.encode(String.valueOf(params.get("roleLevel")), "utf-8"));
            // The device id comes from ContextUtils.getIMEI, while the other calls in this class
            // identify the device with getUUID.
            map.put("device_id", URLEncoder.encode(ContextUtils.getIMEI(activity), "utf-8"));
            // The sign is computed over the map after its values are URL-encoded and before the
            // sign entry itself is added, so the sign does not cover itself.
            String sign = JDSignUtils.getVivoSign(map, "YOUR_SIGN_KEY");
            LogUtils.d("JDSDK", "上报签名：" + sign);
            map.put("sign", sign);
            String url = "http://api.sdkhost.example/index.php?r=pay/upGradeGameRoles" + HttpUtils.paramsConvertUrlStr(map);
            HttpUtils.doGetAsyn(activity, url, new HttpUtils.CallBack() {
                @Override
                public void onRequestComplete(String result) {
                    // The result is only logged; the game gets no success or failure signal for
                    // role reports.
                    LogUtils.d("JDSDK", "角色信息服务器回调：" + result);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
