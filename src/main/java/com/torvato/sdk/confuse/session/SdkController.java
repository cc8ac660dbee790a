/*
 * Implements the SDK entry points (init, login, switch, logout, exit, pay and lifecycle hooks) and
 * keeps the dialogs and the floating window in step. State shared across instances sits in static
 * fields: the context, the logout and switch callbacks, and flags that record whether the account
 * or pay dialog is up. onResume reads those flags before showing the floating window. init must
 * run before userPay or an automatic login, because it creates the two request services they use.
 * Login goes either through a token login behind AutoLoginDialog or through the PageHost account
 * dialog, and each failure in the automatic path falls back to that dialog.
 */
package com.torvato.sdk.confuse.session;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.torvato.open.utils.IiCc;
import com.torvato.sdk.confuse.account.PageHost;
import com.torvato.sdk.confuse.config.GameInfo;
import com.torvato.sdk.confuse.floatwindow.FloatWindowManager;
import com.torvato.sdk.confuse.limit.LimitService;
import com.torvato.sdk.confuse.log.DebugLog;
import com.torvato.sdk.confuse.request.AuthRequester;
import com.torvato.sdk.confuse.request.PayConfig;
import com.torvato.sdk.confuse.request.RequestSender;
import com.torvato.sdk.confuse.state.SdkSetupUtil;
import com.torvato.sdk.confuse.state.SdkStateUtil;
import com.torvato.sdk.framework.http.HttpCallBack;
import com.torvato.sdk.framework.interfaces.DialogCallback;
import com.torvato.sdk.framework.interfaces.ResultCallback;
import com.torvato.sdk.framework.interfaces.SdkResultCallback;
import com.torvato.sdk.framework.pay.CommonPayParams;
import com.torvato.sdk.framework.pay.PayWebDialog;
import com.torvato.sdk.framework.utils.CommonUtil;
import com.torvato.sdk.framework.utils.ToastUtil;
import com.torvato.sdk.framework.utils.TraceLog;
import com.torvato.sdk.m.controller.PayController;
import com.torvato.sdk.m.utils.MViewUtil;
import com.torvato.sdk.s.app.login.AutoLoginDialog;
import com.torvato.sdk.s.app.login.LoginDialog;
import com.torvato.sdk.s.core.interfaces.SdkInterface;

import org.json.JSONObject;

import java.util.HashMap;

public class SdkController implements SdkInterface {
    /**
     * Static, so the last context passed to the constructor or init is shared by all instances.
     * onPause and onResume cast it to Activity, and autoLogin builds its dialog and requests with
     * it.
     */
    public static Context appContext = null;
    public static SdkResultCallback logoutCallback = null;
    public static boolean payDialogShowing = false;
    public static SdkResultCallback switchCallback = null;
    public static boolean loginDialogShowing = false;
    /**
     * Applies to the next account dialog only: showAccountDialog reads it and then resets it to
     * true.
     */
    public static boolean dialogCancelable = true;
    /**
     * Both services stay null until init runs.
     */
    AuthRequester paymentService;
    RequestSender initService = null;
    private LoginDialog loginDialog;
    private PageHost accountDialog;

    public SdkController(Context context) {
        appContext = context;
    }

    @Override
    public void init(Context activity, String gameName, ResultCallback sdkResultCallback) {
        appContext = activity;
        GameInfo.setGameKey(activity, gameName);
        SdkSetupUtil.init(activity);
        this.paymentService = new AuthRequester(activity);
        this.initService = new RequestSender(activity);
        String initParams = GameInfo.getInitGameData(activity);
        // With no stored init data the callback fails at once and no request is sent. In that case
        // the login-started flag below is not reset either.
        if (TextUtils.isEmpty(initParams)) {
            sdkResultCallback.onFail(IiCc.ee(""));
            return;
        }
        this.initService.requestInit(initParams, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                sdkResultCallback.onSuccess();
            }

            @Override
            public void onFail(int code, String msg) {
                sdkResultCallback.onFail(msg);
            }
        });
        // Cleared right after the request is handed off, whatever its outcome. hasValidSession
        // therefore reports no session until userLogin or userSwitch sets the flag again.
        SdkStateUtil.setLoginStarted(appContext, false);
    }

    public void showLoginDialog(Context context) {
        // Any login dialog still showing is dismissed and replaced, so loginDialog tracks one
        // dialog at a time.
        if (this.loginDialog != null && this.loginDialog.isShowing()) {
            this.loginDialog.dismiss();
        }
        this.loginDialog = null;
        this.loginDialog = new LoginDialog(context);
        this.loginDialog.setCancelable(true);
        this.loginDialog.setCanceledOnTouchOutside(false);
        this.loginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Dismissing the login dialog goes through the same path as closing a pay dialog,
                // so the floating window returns only when hasValidSession holds.
                SdkController.this.onPayDialogDismissed(context);
            }
        });
        this.loginDialog.show();
    }

    @Override
    public void userLogin(Context context, SdkResultCallback sdkResultCallback) {
        // The flag is set before the callback check, so it is true even when the call returns
        // early with a toast.
        SdkStateUtil.setLoginStarted(appContext, true);
        if (sdkResultCallback == null) {
            ToastUtil.showToast(context, CommonUtil.getStringByName(IiCc.ee(""), context));
            return;
        }
        String name = GameInfo.getUserName(context);
        String nickname = GameInfo.getUserVname(context);
        boolean phoneLogin = SdkStateUtil.isPhoneLogin(context);
        String token = GameInfo.getUserToken(context);
        // Automatic login needs all three stored values non-empty and auto login not disabled.
        // phoneLogin is passed through to handleLoginResult at the end of that chain.
        if (!SdkStateUtil.isAutoLoginDisabled(context) && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(nickname) && !TextUtils.isEmpty(token)) {
            autoLogin(name, nickname, phoneLogin, sdkResultCallback);
        } else {
            showAccountDialog(context, sdkResultCallback);
        }
    }

    @Override
    public void submitRoleInfo(HashMap<String, String> hashMap) {
    }

    @Override
    public void onPause() {
        DebugLog.log(IiCc.ee(""));
        // The cast requires appContext to be an Activity; any other Context throws
        // ClassCastException.
        FloatWindowManager.getInstance((Activity) appContext).hide();
    }

    @Override
    public void onResume() {
        DebugLog.log(IiCc.ee(""));
        // The floating window stays hidden while either the account dialog or the pay dialog is
        // up, as tracked by the static flags.
        if (!loginDialogShowing && !payDialogShowing) {
            FloatWindowManager.getInstance((Activity) appContext).show();
        }
    }

    @Override
    public void onStop() {
    }

    @Override
    public void userExit(Context context, SdkResultCallback sdkResultCallback) {
        // Posted to the main looper so the exit dialog is built on the UI thread, whichever thread
        // calls userExit.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The message is looked up before the dialog opens. It is what the caller's onFail
                // receives, in place of the message the dialog passes in.
                String exitMessage = CommonUtil.getStringByName(IiCc.ee(""), context);
                MViewUtil.showAndoridExit(context, new ResultCallback() {
                    @Override
                    public void onFail(String msg) {
                        if (sdkResultCallback != null) {
                            sdkResultCallback.onFail(exitMessage);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        if (sdkResultCallback != null) {
                            sdkResultCallback.onSuccess(new Bundle());
                        }
                    }
                });
            }
        });
    }

    @Override
    public void userLogout() {
        // With no callback registered through setUserLogoutCallback, logout does nothing.
        SdkResultCallback sdkResultCallback = logoutCallback;
        if (sdkResultCallback != null) {
            sdkResultCallback.onSuccess(new Bundle());
        }
    }

    @Override
    public void setUserLogoutCallback(SdkResultCallback sdkResultCallback) {
        logoutCallback = sdkResultCallback;
    }

    @Override
    public void setUserSwitchCallback(SdkResultCallback sdkResultCallback) {
        switchCallback = sdkResultCallback;
    }

    @Override
    public void userSwitch(Context context, SdkResultCallback sdkResultCallback) {
        SdkStateUtil.setLoginStarted(appContext, true);
        // When silent switching is allowed, the caller gets an empty Bundle at once and no dialog
        // appears.
        if (SdkStateUtil.canSwitchSilently(context)) {
            sdkResultCallback.onSuccess(new Bundle());
        } else {
            showAccountDialog(context, sdkResultCallback);
        }
    }

    public void showAccountDialog(Context activity, SdkResultCallback sdkResultCallback) {
        // Replaces any account dialog still showing. Its dismiss listener clears
        // loginDialogShowing, which onResume checks.
        if (this.accountDialog != null && this.accountDialog.isShowing()) {
            this.accountDialog.dismiss();
        }
        this.accountDialog = null;
        this.accountDialog = new PageHost(activity, sdkResultCallback);
        this.accountDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                SdkController.loginDialogShowing = false;
            }
        });
        // A false dialogCancelable makes this one dialog cancellable neither by back nor by an
        // outside touch. The reset below restores the default for later dialogs.
        this.accountDialog.setCancelable(dialogCancelable);
        this.accountDialog.setCanceledOnTouchOutside(dialogCancelable);
        dialogCancelable = true;
        if (this.accountDialog != null && !this.accountDialog.isShowing()) {
            this.accountDialog.show();
            loginDialogShowing = true;
        }
    }

    @Override
    public void userPay(final Context context, final CommonPayParams commonPayParams, final SdkResultCallback sdkResultCallback) {
        // A null callback only gets a toast, and without a stored token the pay request is never
        // sent.
        if (sdkResultCallback == null) {
            ToastUtil.showToast(context, CommonUtil.getStringByName(IiCc.ee(""), context));
            return;
        }
        if (TextUtils.isEmpty(GameInfo.getUserToken(context))) {
            sdkResultCallback.onFail(CommonUtil.getStringByName(IiCc.ee(""), context));
            return;
        }
        this.paymentService.requestPayOrder(commonPayParams, new HttpCallBack() {
            @Override
            public void onFail(int code, String msg) {
                sdkResultCallback.onFail(msg);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject response = new JSONObject(result);
                    int code = response.optInt(IiCc.ee(""));
                    String msg = response.optString(IiCc.ee(""));
                    // Any response code other than 200 fails with the server's message.
                    if (code != 200) {
                        sdkResultCallback.onFail(msg);
                        return;
                    }
                    JSONObject order = response.optJSONObject(IiCc.ee(""));
                    // When LimitService.intercept returns true, payment stops here. Its success
                    // callback restarts userPay from the beginning, which requests a new order,
                    // and its failure goes to the caller.
                    if (LimitService.intercept(context, order, new DialogCallback() {
                        @Override
                        public void onFail(String msg) {
                            sdkResultCallback.onFail(msg);
                        }

                        @Override
                        public void onSuccess(String result) {
                            SdkController.this.userPay(context, commonPayParams, sdkResultCallback);
                        }
                    })) {
                        return;
                    }
                    String orderId = order.optString(IiCc.ee(""), IiCc.ee(""));
                    String encodedPayUrl = order.optString(IiCc.ee(""), IiCc.ee(""));
                    String payExtra = order.optString(IiCc.ee(""), IiCc.ee(""));
                    // The pay URL arrives Base64-encoded; when it decodes to an empty string,
                    // PayConfig.payUrl is used instead.
                    String payUrl = new String(Base64.decode(encodedPayUrl.getBytes(), Base64.DEFAULT));
                    if (TextUtils.isEmpty(payUrl)) {
                        payUrl = PayConfig.payUrl;
                    }
                    // Order id and extra go onto a new params object filled by
                    // CommonPayParams.copy, not onto the caller's commonPayParams, and
                    // PayController is given this new object.
                    CommonPayParams orderParams = new CommonPayParams();
                    CommonPayParams.copy(orderParams, commonPayParams);
                    orderParams.setOrderId(orderId);
                    orderParams.setPayExtra(payExtra);
                    PayController.getInstance().setPayParams(orderParams);
                    SdkController.this.showPayDialog(context, payUrl, orderParams, sdkResultCallback);
                } catch (Exception e) {
                    e.printStackTrace();
                    sdkResultCallback.onFail(IiCc.ee(""));
                }
            }
        }, true);
    }

    public void showPayDialog(Context context, String payUrl, CommonPayParams commonPayParams, SdkResultCallback sdkResultCallback) {
        // The floating window is hidden before the dialog appears, and payDialogShowing keeps
        // onResume from showing it again during payment.
        pauseFloatView(context);
        PayWebDialog payWebDialog = new PayWebDialog(context, payUrl, sdkResultCallback, commonPayParams);
        payWebDialog.show();
        payDialogShowing = true;
        payWebDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Dismissal clears the flag first, then onPayDialogDismissed decides whether the
                // floating window comes back.
                SdkController.payDialogShowing = false;
                SdkController.this.onPayDialogDismissed(context);
            }
        });
    }

    public void onPayDialogDismissed(Context context) {
        TraceLog.debug(SdkController.class.getName(), IiCc.ee(""));
        if (hasValidSession()) {
            FloatWindowManager.getInstance((Activity) context).show();
        }
    }

    /**
     * A session counts only with a non-empty stored token and the login-started flag set; init
     * clears that flag, and userLogin and userSwitch set it. Example: a token kept from an earlier
     * run, with no login call since init, gives false, so the window stays hidden.
     */
    private boolean hasValidSession() {
        return !TextUtils.isEmpty(GameInfo.getUserToken(appContext)) && SdkStateUtil.isLoginStarted(appContext);
    }

    public void pauseFloatView(Context context) {
        TraceLog.debug(SdkController.class.getName(), IiCc.ee(""));
        FloatWindowManager.getInstance((Activity) context).hide();
    }

    private void autoLogin(final String userName, final String userVname, final boolean phoneLogin, final SdkResultCallback sdkResultCallback) {
        // The dialog runs first. The token login is sent only when the dialog calls autoEnd, and
        // clickSwitch leaves for the account dialog instead.
        final AutoLoginDialog autoLoginDialog = new AutoLoginDialog(appContext);
        autoLoginDialog.setAutoLoginListener(new AutoLoginDialog.AutoLoginListener() {
            @Override
            public void autoEnd() {
                // The token is read again from storage at this point, not taken from the value
                // checked in userLogin.
                String token = GameInfo.getUserToken(SdkController.appContext);
                String ua = CommonUtil.getStringByName(IiCc.ee(""), SdkController.appContext);
                paymentService.requestTokenLogin(userName, userVname, token, new HttpCallBack() {
                    @Override
                    public void onFail(int code, String msg) {
                        SdkController.this.showAccountDialog(SdkController.appContext, sdkResultCallback);
                    }

                    @Override
                    public void onSuccess(String result) {
                        // A successful token login passes its raw result to the user-info request.
                        // A failure at either step opens the account dialog with the same
                        // callback.
                        initService.requestUserInfo(result, new HttpCallBack() {
                            @Override
                            public void onFail(int code, String msg) {
                                SdkController.this.showAccountDialog(SdkController.appContext, sdkResultCallback);
                            }

                            @Override
                            public void onSuccess(String userInfo) {
                                try {
                                    // When shouldMarkLogin holds, one extra field is written into
                                    // the response's data object and userInfo is serialized again.
                                    // If parsing throws, the reassignment is never reached and
                                    // userInfo keeps its original text.
                                    if (SdkStateUtil.shouldMarkLogin(SdkController.appContext)) {
                                        JSONObject response = new JSONObject(userInfo);
                                        JSONObject data = response.optJSONObject(IiCc.ee(""));
                                        if (data != null) {
                                            data.put(IiCc.ee(""), IiCc.ee(""));
                                            userInfo = response.toString();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                initService.handleLoginResult(userInfo, IiCc.ee(""), phoneLogin, true, sdkResultCallback);
                            }
                        });
                    }
                }, false, ua);
            }

            @Override
            public void clickSwitch() {
                SdkController.this.showAccountDialog(SdkController.appContext, sdkResultCallback);
            }
        });
        autoLoginDialog.show();
        // The display name is set after show has been called.
        autoLoginDialog.showUserName(userVname);
    }
}
