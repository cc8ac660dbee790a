/*
 * Defines the contract a channel implementation fulfils: Activity lifecycle hooks forwarded from
 * the game, plus init, account, pay, exit, role report, extension and customer service calls.
 * Results come back through CallBackListener, and the account listener is registered separately
 * and receives Bundles. Order and role data arrive as HashMaps, the type ObjectUtils.objectToMap
 * produces from PayParams and GameRoleParams.
 */
package com.jallafen.gamesdk.common.utils_base.parse.project;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jallafen.gamesdk.common.utils_base.interfaces.CallBackListener;

import java.util.HashMap;

/**
 * 渠道工程，JDSDKAPI 的调用都转给它
 */
public abstract class Project {

    public abstract void onCreate(Activity activity, Bundle savedInstanceState);

    public abstract void onStart(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onRestart(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onNewIntent(Activity activity, Intent intent);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    /**
     * init reports either a String result or a failure code and message.
     */
    public abstract void init(Activity activity, CallBackListener<String> callBackListener);

    public abstract void setAccountCallBackLister(CallBackListener<Bundle> accountCallback);

    public abstract void login(Activity activity);

    public abstract void logout(Activity activity);

    public abstract void switchAccount(Activity activity);

    /**
     * pay receives the order as a map and answers with a Boolean through its listener.
     */
    public abstract void pay(Activity activity, HashMap<String, Object> extraParams, CallBackListener<Boolean> callBackListener);

    public abstract void exit(Activity activity, CallBackListener<Boolean> exitListener);

    public abstract void submitRoleInfo(Activity activity, HashMap<String, Object> roleInfo);

    public abstract void extendFunction(Activity activity, HashMap<String, Object> params);

    public abstract void customerService(Activity activity, HashMap<String, Object> params);
}
