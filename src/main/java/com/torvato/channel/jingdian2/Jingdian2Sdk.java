/*
 * Adapts the PlatformCore hooks to the JDSDKAPI channel SDK: each overridden m* method calls its
 * superclass version, logs, and then forwards to a private detail method or to the matching
 * JDSDKAPI call on the stored Activity. mInit must run first, because it stores the Activity every
 * later call passes on and registers the listeners that receive every later account and init
 * event. A channel login result goes to checkToken, which verifies it through MReqPublic.mLogin
 * and reports either a login or an account switch, depending on isPlatformSwitch as last set by
 * mUserLogin or mUserSwitch. Payments and role reports turn the game's string maps into PayParams
 * and GameRoleParams for the channel SDK.
 */
package com.torvato.channel.jingdian2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.torvato.open.utils.IiCc;
import com.torvato.sdk.framework.http.HttpCallBack;
import com.torvato.sdk.framework.interfaces.ResultCallback;
import com.torvato.sdk.m.controller.PlatformCore;
import com.torvato.sdk.m.http.MReqPublic;
import com.torvato.sdk.m.interfaces.MLoginCallback;
import com.torvato.sdk.m.model.constant.MsdkConstant;
import com.torvato.sdk.m.utils.MViewUtil;
import com.jallafen.gamesdk.api.JDSDKAPI;
import com.jallafen.gamesdk.bean.params.GameRoleParams;
import com.jallafen.gamesdk.bean.params.PayParams;
import com.jallafen.gamesdk.listener.AccountCallBackLister;
import com.jallafen.gamesdk.listener.ExitCallBackLister;
import com.jallafen.gamesdk.listener.InitCallBackLister;
import com.jallafen.gamesdk.listener.PurchaseCallBackListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Jingdian2Sdk extends PlatformCore {

    /**
     * Prefix for log lines; the sendLog override adds it only when a message does not already
     * start with it, so the explicit prefixes in the callers are not doubled.
     */
    private final String PlatformName=getClass().getSimpleName()+IiCc.ee("");

/**
 * Assigned only in mInit; every JDSDKAPI call passes this field, so any call made before mInit
 * passes null.
 */
private Activity activity;

    @Override
    public void mInit(Context con) {
        super.mInit(con);
        //Sdk初始化会调用此方法
        activity = (Activity) con;
        sendLog(PlatformName+IiCc.ee(""));
        detailInit();
    }

    /**
     * Replaced by reference with the latest map on each submitRoleData call, not merged with
     * earlier data.
     */
    private HashMap<String,String> roleData=new HashMap<>();

    //登录中转
    @Override
    public void mUserLogin(Context con) {
        super.mUserLogin(con);
        sendLog(PlatformName+IiCc.ee(""));
        // Cleared so that the next successful token check is reported as a plain login, not as a
        // switch.
        isPlatformSwitch=false;
        detailUserLogin();
    }

    @Override
    public void mUserLogout(Context con) {
        super.mUserLogout(con);
        //注销
        sendLog(PlatformName+IiCc.ee(""));
        detailUserLogout();
    }

    @Override
    public void mUserSwitch(Context con) {
        super.mUserSwitch(con);
        //切换账号
        sendLog(PlatformName+IiCc.ee(""));
        // Set before the switch starts, so the checkToken callbacks, which run later, report
        // through the switch path.
        isPlatformSwitch=true;
        detailUserSwitch();
    }

    @Override
    //支付
    public void mUserPay(Context con,HashMap<String,String> payInfo) {
        super.mUserPay(con,payInfo);
        sendLog(PlatformName+IiCc.ee(""));
        detailUserPay(payInfo);
    }


    //======退出游戏================================
    @Override
    public void mExitGame(Context con) {
        super.mExitGame(con);
        //退出游戏
        sendLog(PlatformName+IiCc.ee(""));
        detailExitGame();
    }



    //发送数据=================================================================================
    //建角
    @Override
    public void mRoleCreate(HashMap<String,String> data) {
        super.mRoleCreate(data);
        sendLog(PlatformName+IiCc.ee(""));
        // The second argument tags the event; submitRoleData maps the tag to a report id and
        // returns without reporting for a tag it does not match.
        submitRoleData(data, IiCc.ee(""));
    }
    //选服
    @Override
    public void serverSelect(HashMap<String,String> data) {
        super.serverSelect(data);
        sendLog(PlatformName+IiCc.ee(""));
        submitRoleData(data, IiCc.ee(""));
    }
    //进游
    @Override
    public void mRoleEnterGame(HashMap<String,String> data) {
        super.mRoleEnterGame(data);
        sendLog(PlatformName+IiCc.ee(""));
        submitRoleData(data, IiCc.ee(""));
    }
    //升级
    @Override
    public void mRoleUpgrade(HashMap<String,String> data) {
        super.mRoleUpgrade(data);
        sendLog(PlatformName+IiCc.ee(""));

        submitRoleData(data, IiCc.ee(""));
    }
    //数据更新
    @Override
    public void mRoleUpdate(HashMap<String,String> data) {
        super.mRoleUpdate(data);
        sendLog(PlatformName+IiCc.ee(""));
        submitRoleData(data, IiCc.ee(""));
    }


    //原生方法================================================================================
    @Override
    public void mOnRestart() {
        // Each lifecycle hook below forwards the event to JDSDKAPI with the Activity stored in
        // mInit, after the superclass has handled it.
        super.mOnRestart();
        sendLog(PlatformName+IiCc.ee(""));
        // 设备重新运行activity执行该函数
        JDSDKAPI.getInstance().onRestart(activity);
    }

    @Override
    public void mOnStart() {
        super.mOnStart();
        sendLog(PlatformName+IiCc.ee(""));
        // 设备运行activity执行该函数
        JDSDKAPI.getInstance().onStart(activity);
    }

    @Override
    public void mOnResume() {
        super.mOnResume();
        sendLog(PlatformName+IiCc.ee(""));
        // 设备激活activity执行该函数
        JDSDKAPI.getInstance().onResume(activity);
    }

    @Override
    public void mOnPause() {
        super.mOnPause();
        sendLog(PlatformName+IiCc.ee(""));
        // 设备睡眠activity执行该函数
        JDSDKAPI.getInstance().onPause(activity);
    }

    @Override
    public void mOnStop() {
        super.mOnStop();
        sendLog(PlatformName+IiCc.ee(""));
        // 设备停止activity执行该函数
        JDSDKAPI.getInstance().onStop(activity);
    }

    @Override
    public void mOnDestroy() {
        super.mOnDestroy();
        sendLog(PlatformName+IiCc.ee(""));
        // 设备销毁activity执行该函数
        JDSDKAPI.getInstance().onDestroy(activity);
    }

    @Override
    public void mOnActivityResult(int requestCode, int resultCode, Intent data) {
        super.mOnActivityResult(requestCode, resultCode, data);
        sendLog(PlatformName+IiCc.ee(""));
        // 设备重新ActivityResult
        JDSDKAPI.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void mOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.mOnRequestPermissionsResult(requestCode, permissions, grantResults);
        sendLog(PlatformName+IiCc.ee(""));
        // 权限请求结果
        JDSDKAPI.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void mOnNewIntent(Intent intent) {
        super.mOnNewIntent(intent);
        sendLog(PlatformName+IiCc.ee(""));
        // Forwarded with the stored Activity, not one taken from the intent.
        JDSDKAPI.getInstance().onNewIntent(activity, intent);
    }


    @Override
    public void mOnConfigurationChanged(Configuration newConfig) {
        // Configuration changes are only logged; nothing is passed to JDSDKAPI.
        super.mOnConfigurationChanged(newConfig);
        sendLog(PlatformName+IiCc.ee(""));
    }

    //细节实现=================================================================================
    private boolean isPlatformInitSuccess=false;
    //初始化Sdk
    private void detailInit() {
        // onCreate gets a null Bundle, so the channel SDK receives no saved state; init then
        // registers the account listener, which handles every later login and logout event, not
        // just the first.
        JDSDKAPI.getInstance().onCreate(activity, null);
        JDSDKAPI.getInstance().init(activity, new AccountCallBackLister<Bundle>() {
            @Override
            public void onAccountEventCallBack(int state, Bundle data) {
                // The state codes handled below are 1000, 1001, 1003 and 1006; any other code is
                // only logged and changes no state.
                sendLog(IiCc.ee("")+state+IiCc.ee("")+data);
                // 状态码state： 1000 登录成功， 1001 登录失败， 1003、1006 按注销处理
                switch (state) {
                    case 1000:
                        sendLog(IiCc.ee(""));
                        sendLog(IiCc.ee("")+data.getString(IiCc.ee("")));
                        sendLog(IiCc.ee("")+data.getString(IiCc.ee("")));
                        // One string from the result Bundle becomes a single-entry map, which
                        // checkToken sends as JSON for server verification; isLogin stays
                        // unchanged until that verification answers.
                        HashMap<String,String> hashMap=new HashMap<>();
                        hashMap.put(IiCc.ee(""),data.getString(IiCc.ee(""))
                        );
                        checkToken(hashMap);
                        break;

                    case 1001:
                        sendLog(IiCc.ee(""));
                        sendLog(IiCc.ee("")+data.getInt(IiCc.ee
                                ("")));
                        sendLog(IiCc.ee("")+data.getString(IiCc
                                .ee("")));
                        // Clearing isLogin makes a later mUserSwitch fall back to a fresh login
                        // instead of calling switchAccount.
                        isLogin=false;
                        getPlatformCallBack().onLoginFail(IiCc
                                .ee(""));
                        break;

                    // Codes 1003 and 1006 are handled the same way: the user is treated as logged
                    // out and the platform is told so.
                    case 1003:
                        sendLog(IiCc.ee(""));
                        isLogin=false;
                        getPlatformCallBack().onLogoutSuccess
                                ();
                        break;
                    case 1006:
                        sendLog(IiCc.ee(""));
                        isLogin=false;
                        getPlatformCallBack().onLogoutSuccess
                                ();
                        break;
                }
            }
        }, new InitCallBackLister() {
            @Override
            public void onSuccess() {
                // 初始化成功
                sendLog(IiCc.ee(""));
                // The flag is set before onInitSuccess, so a login started from inside that
                // callback calls the channel login at once instead of waiting for the next retry.
                isPlatformInitSuccess=true;
                getPlatformCallBack().onInitSuccess();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                sendLog(IiCc.ee("")+errorCode+IiCc.ee("")+msg);
                // The flag stays false here, so a login requested earlier keeps rescheduling
                // itself every 1000 ms.
                isPlatformInitSuccess=false;
                getPlatformCallBack().onInitFail(msg);
            }
        });

    }

    /**
     * Polls for init: if the flag is not yet set, it posts itself again after 1000 ms on a Handler
     * bound to the calling thread's Looper, so it must be called on a thread that has one.
     * Example: if init succeeds 2.5 s after the request, the check at about 3 s finds the flag set
     * and calls login.
     */
    private void detailUserLogin() {
        if (isPlatformInitSuccess) {
            JDSDKAPI.getInstance().login(activity);
        }else{
            // 初始化未完成时延迟重试
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    detailUserLogin();
                }
            },1000);
        }
    }
    private void detailUserLogout() {
        JDSDKAPI.getInstance().logout(activity);
    }

    private boolean isLogin=false;
    private void detailUserSwitch() {
        // isLogin becomes true only after server verification succeeds; otherwise a plain login
        // runs, and since isPlatformSwitch is already true, its result is still reported as a
        // switch.
        if(isLogin) {
            JDSDKAPI.getInstance().switchAccount(activity);
        }else{
            detailUserLogin();
        }
    }

    /**
     * If the map has no entry for PAY_ORDER_CCH_DATA, payJson is null, the JSONObject constructor
     * throws, and the catch reports onPayFail. Fields missing from the JSON become empty strings
     * through optString, and money becomes 0 through optInt.
     */
    private void detailUserPay(HashMap<String, String> payInfo) {
        try {
            String payJson = payInfo.get(MsdkConstant.PAY_ORDER_CCH_DATA
            );
            JSONObject object = new JSONObject(payJson);
            PayParams params=new PayParams();
            params.setProductId(object.optString(IiCc.ee
                    ("")));
            params.setProductName(object.optString(IiCc
                    .ee("")));
            params.setProductDesc(object.optString(IiCc
                    .ee("")));
            params.setMoney(object.optInt(IiCc.ee("")));
            params.setRoleID(object.optString(IiCc.ee("")
            ));
            params.setRoleName(object.optString(IiCc.ee
                    ("")));
            params.setRoleLevel(object.optString(IiCc.ee
                    ("")));
            params.setServerID(object.optString(IiCc.ee(""
            )));
            params.setServerName(object.optString(IiCc.ee
                    ("")));
            params.setNotifyUrl(object.optString(IiCc.ee(""
            )));
            params.setExtension(object.optString(IiCc.ee
                    ("")));
            params.setGorder(object.optString(IiCc.ee("")));
            // Success reports an empty Bundle; a cancel is reported as a failure carrying
            // CALLBACK_PAY_CANCEL, so callers can tell a cancel from an error only by the message.
            JDSDKAPI.getInstance().pay(activity, params, new
                    PurchaseCallBackListener() {
                @Override
                public void onSuccess() {
                    sendLog(IiCc.ee(""));
                    getPlatformCallBack().onPaySuccess(new
                            Bundle());
                }

                @Override
                public void onFailure(int code, String msg) {
                    sendLog(IiCc.ee("")+code+IiCc.ee("")+msg);
                    getPlatformCallBack().onPayFail(msg);
                }

                @Override
                public void onCancel() {
                    sendLog(IiCc.ee(""));
                    getPlatformCallBack().onPayFail(MsdkConstant
                            .CALLBACK_PAY_CANCEL);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            getPlatformCallBack().onPayFail(IiCc.ee(""
            ));
        }

    }

    //退出游戏
    private void detailExitGame() {
        // There are three outcomes: the channel's exit dialog is confirmed or cancelled, or the
        // channel shows no dialog, in which case the platform's own exit dialog from MViewUtil
        // decides.
        JDSDKAPI.getInstance().exit(activity, new ExitCallBackLister
                () {
            @Override
            public void onExitDialogSuccess() {
                getPlatformCallBack().onExitGameSuccess();
            }

            @Override
            public void onExitDialogCancel() {
                getPlatformCallBack().onExitGameFail();
            }

            @Override
            public void onNotExitDialog() {
                MViewUtil.showAndoridExit(activity, new
                        ResultCallback() {
                    @Override
                    public void onSuccess() {
                        getPlatformCallBack().onExitGameSuccess();
                    }

                    @Override
                    public void onFail(String msg) {
                        getPlatformCallBack().onExitGameFail();
                    }
                });
            }
        });
    }

    //上传角色数据
    private void submitRoleData(final HashMap<String,String>
                                        exinfo,String eventType) {
        // Any exception in this block, for example from the number parsing below, is caught and
        // logged, and then nothing is submitted for that event.
        try {
            this.roleData=exinfo;
            sendLog(PlatformName+IiCc.ee("")+exinfo.toString());
            String roleid = getValue(exinfo, MsdkConstant
                    .SUBMIT_ROLE_ID);
            String rolelevel = getValue(exinfo,
                    MsdkConstant.SUBMIT_ROLE_LEVEL);
            String rolename = getValue(exinfo,
                    MsdkConstant.SUBMIT_ROLE_NAME);
            String serverid = getValue(exinfo,
                    MsdkConstant.SUBMIT_SERVER_ID);
            String servername = getValue(exinfo,
                    MsdkConstant.SUBMIT_SERVER_NAME);
            String roleCTime = getValue(exinfo,
                    MsdkConstant.SUBMIT_TIME_CREATE);
            String rolevip = getValue(exinfo,
                    MsdkConstant.SUBMIT_ROLE_VIP);
            // getValue returns the given default when the key is missing or its value is empty, so
            // balance and party name always have a value.
            String balance = getValue(exinfo,
                    MsdkConstant.SUBMIT_ROLE_BALANCE,IiCc.ee
                            (""));
            String partyname = getValue(exinfo,
                    MsdkConstant.SUBMIT_ROLE_PARTYNAME,IiCc.ee
                            (""));
            getValue(exinfo,
                    MsdkConstant.SUBMIT_ROLE_GENDER,IiCc.ee
                            (""));
            getValue(exinfo,
                    MsdkConstant.SUBMIT_ROLE_FIGHTVALUE
                    ,IiCc.ee(""));
            getValue(exinfo,
                    MsdkConstant.SUBMIT_ROLE_PROFESSION
                    ,IiCc.ee(""));
            String extraJsonData=getValue(exinfo,
                    MsdkConstant.SUBMIT_EXTRA);

            GameRoleParams gameRoleParams = new GameRoleParams
                    ();
            // 1011 is set first, and the chain below overwrites it; an event tag that matches no
            // branch returns before submitRoleInfo, so such events are never reported.
            gameRoleParams.setReportId(1011);

            if (eventType.equals(IiCc.ee(""))) {
                gameRoleParams.setReportId(1010);
            } else if (eventType.equals(IiCc.ee(""))) {
                gameRoleParams.setReportId(1011);
            } else if (eventType.equals(IiCc.ee(""))) {
                gameRoleParams.setReportId(1012);
                // The level-up time is sent in whole seconds; integer division truncates, so a
                // clock of 12,345 ms gives 12.
                gameRoleParams.setRoleUpLevelTime(System
                        .currentTimeMillis() / 1000);
            } else if (eventType.equals(IiCc.ee(""))) {
                gameRoleParams.setReportId(1013);
            } else {
                return;
            }

            gameRoleParams.setRoleId(roleid);
            gameRoleParams.setRoleName(rolename);
            gameRoleParams.setRoleLevel(rolelevel);
            // Long.parseLong throws NumberFormatException when the creation time is not a whole
            // number, which ends the report in the catch below.
            gameRoleParams.setRoleCreateTime(Long.parseLong
                    (roleCTime));
            gameRoleParams.setRoleVipLevel(rolevip);
            gameRoleParams.setRoleUnionName(partyname);
            // Double.parseDouble also throws when the balance text is not numeric, with the same
            // result: the report is abandoned.
            gameRoleParams.setRoleBalance(Double.parseDouble
                    (balance));
            gameRoleParams.setServerId(serverid);
            gameRoleParams.setServerName(servername);
            gameRoleParams.setExtraInfo(extraJsonData);
            JDSDKAPI.getInstance().submitRoleInfo(activity,
                    gameRoleParams);
        } catch (Exception e) {
            e.printStackTrace();
            sendLog(PlatformName+IiCc.ee(""));
        }

    }

    private void checkToken(HashMap<String,String> token) {
        sendLog(IiCc.ee("")+token.toString());
        // The token map is serialized by mapToJson and verified by MReqPublic.mLogin;
        // mLoginSuccess then processes the server response and reports the outcome through the
        // MLoginCallback.
        MReqPublic.mLogin(activity, mapToJson(token), new HttpCallBack(){
            @Override
            public void onSuccess(String msg) {
                mLoginSuccess(msg, new MLoginCallback() {
                    @Override
                    public void onSwitch() {

                    }

                    @Override
                    public void onSuccess(Bundle bundle) {
                        // isLogin is set only here, after the server accepts the token;
                        // isPlatformSwitch, read at callback time, decides whether the bundle is
                        // reported as a login or a switch.
                        isLogin=true;
                        handleLoginAndSwitchCallbackBundle
                                (isPlatformSwitch,bundle);

                    }

                    @Override
                    public void onFail(String msg) {
                        isLogin=false;
                        handleLoginAndSwitchCallbackFail
                                (isPlatformSwitch,msg);
                    }
                });
            }

            @Override
            public void onFail(int code, String msg) {
                // A failed request is handled the same way as a rejected token: the user is not
                // logged in, and the failure goes through the login or switch path.
                isLogin=false;
                handleLoginAndSwitchCallbackFail
                        (isPlatformSwitch,msg);
            }
        },false);
    }

    private boolean isPlatformSwitch=false;



    /**
     * Returns the stored value only when the map is non-null, contains the key and the value is
     * non-empty; otherwise it returns def. Example: for {"a": ""} and key "a", the result is def,
     * not the empty string.
     */
    private String getValue(Map<String,String> map,String key,
                            String def){
        if(map!=null&&map.containsKey(key)){
            String value = map.get(key);
            if(!TextUtils.isEmpty(value)){
                return value;
            }
        }
        return def;

    }

    private String getValue(Map<String,String> map,String key ){

       // Delegates with a fixed default, so a missing or empty value gives that default and never
       // null.
       return getValue( map, key, IiCc.ee(""));

    }

    @Override
    public void sendLog(String msg) {
        try {
            // A null message makes startsWith throw; the exception is caught and printed, and the
            // null message is still passed to super.sendLog.
            if(!msg.startsWith(PlatformName)){
                msg=PlatformName+msg;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.sendLog(msg);
    }


}
