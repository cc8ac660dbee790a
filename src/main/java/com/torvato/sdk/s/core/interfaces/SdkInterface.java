/*
 * Contract an SDK implementation fulfils for the game, covering setup with a game key, account
 * actions, payment, role reporting, exit and the pause, resume and stop hooks. Results come back
 * asynchronously through ResultCallback or SdkResultCallback. Logout and switch listeners can also
 * be registered ahead of time, separate from the callbacks passed per call.
 */
package com.torvato.sdk.s.core.interfaces;

import android.content.Context;

import com.torvato.sdk.framework.interfaces.ResultCallback;
import com.torvato.sdk.framework.interfaces.SdkResultCallback;
import com.torvato.sdk.framework.pay.CommonPayParams;

import java.util.HashMap;

public interface SdkInterface {
    void init(Context context, String gameKey, ResultCallback callback);

    void userLogin(Context context, SdkResultCallback callback);

    void submitRoleInfo(HashMap<String, String> roleInfo);

    void onPause();

    void onResume();

    void onStop();

    void userExit(Context context, SdkResultCallback callback);

    void userLogout();

    void setUserLogoutCallback(SdkResultCallback callback);

    void setUserSwitchCallback(SdkResultCallback callback);

    void userSwitch(Context context, SdkResultCallback callback);

    void userPay(Context context, CommonPayParams payParams, SdkResultCallback callback);
}
