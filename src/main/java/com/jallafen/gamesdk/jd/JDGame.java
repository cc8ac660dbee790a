/*
 * Adapts the game-facing Project interface to UCGameSdk and the JDCore and JYCore helpers. init
 * registers eventReceiver with UCGameSdk and calls JYCore.jyInit; the receiver's init-success
 * event then runs JDCore.jdInit with the saved init listener. login opens the UCGameSdk login, and
 * the login-success event passes the sid to JDCore.checkLogtin with the account callback. pay
 * stores its listener for the order events and then calls JDCore.createOrder. The activity and
 * listener fields are shared between these calls and the receiver, which onDestroy unregisters.
 */
package com.jallafen.gamesdk.jd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.uc.gamesdk.UCGameSdk;

import com.jallafen.gamesdk.common.utils_base.interfaces.CallBackListener;
import com.jallafen.gamesdk.common.utils_base.parse.project.Project;
import com.jallafen.gamesdk.common.utils_base.utils.LogUtils;

import java.util.HashMap;

public class JDGame extends Project {

    private final String TAG = this.getClass().getSimpleName();
    private Activity activity;

    /**
     * The lifecycle callbacks here only log; onDestroy is the only one that does more.
     */
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        LogUtils.d(TAG, "onCreate");
    }

    @Override
    public void onStart(Activity activity) {
        LogUtils.d(TAG, "onStart");
    }

    @Override
    public void onResume(Activity activity) {
        LogUtils.d(TAG, "onResume");
    }

    @Override
    public void onPause(Activity activity) {
        LogUtils.d(TAG, "onPause");
    }

    @Override
    public void onStop(Activity activity) {
        LogUtils.d(TAG, "onStop");
    }

    @Override
    public void onRestart(Activity activity) {
        LogUtils.d(TAG, "onRestart");
    }

    @Override
    public void onDestroy(Activity activity) {
        LogUtils.d(TAG, "onDestroy");
        // Unregisters the same receiver instance that init registered.
        UCGameSdk.defaultSdk().unregisterSDKEventReceiver(eventReceiver);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        LogUtils.d(TAG, "onNewIntent");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LogUtils.d(TAG, "onActivityResult");
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        LogUtils.d(TAG, "onRequestPermissionsResult");
    }

    /**
     * The init listener, kept for the receiver's init success and failure events; it is raw-typed
     * because jdInit takes a raw CallBackListener.
     */
    private CallBackListener callBackListener;

    /**
     * Set by pay and read by the order-created and payment-closed events, so those events report
     * to the listener of the most recent pay call.
     */
    private CallBackListener<Boolean> payCallBackListener;

    @Override
    public void init(Activity activity, CallBackListener<String> callBackListener) {
        LogUtils.d(TAG, "init");
        // A null activity or listener stops init before registration; failure code 1004 can only
        // be reported when the listener itself is not null.
        if (activity == null || callBackListener == null) {
            if (callBackListener != null) {
                callBackListener.onFailure(1004, "activity or callBackListener 为空");
            }
            return;
        }
        this.activity = activity;
        this.callBackListener = callBackListener;
        // JDCore.jdInit runs only from the init-success event below, so the receiver has to be
        // registered for init ever to report success.
        UCGameSdk.defaultSdk().registerSDKEventReceiver(eventReceiver);
        JYCore.getInstance().jyInit(activity);
    }

    /**
     * SDK事件监听器
     */
    private SDKEventReceiver eventReceiver = new SDKEventReceiver() {
        // This is the second init stage: the outcome of JDCore.jdInit, not this event itself, is
        // what reaches the game's init listener.
        @Subscribe(event = 1)
        void onInitSucc() {
            LogUtils.d("JDSDK", "九游初始化成功");
            JDCore.getInstance().jdInit(activity, callBackListener);
        }

        @Subscribe(event = 2)
        private void onInitFailed(String data) {
            LogUtils.d("JDSDK", "九游初始化失败:" + data);
            callBackListener.onFailure(0, "九游初始化失败！");
        }

        @Subscribe(event = 4)
        private void onLoginSucc(String sid) {
            LogUtils.d("JDSDK", "九游登录成功");
            JDCore.getInstance().checkLogtin(activity, sid, ApiAccountCallback);
        }

        @Subscribe(event = 5)
        private void onLoginFailed(String data) {
            LogUtils.d("JDSDK", "九游登录失败:" + data);
        }

        @Subscribe(event = 7)
        private void onCreateOrderSucc(OrderInfo orderInfo) {
            if (orderInfo != null) {
                LogUtils.d("JDSDK", "九游此处为订单\u2f63成回调，客户端\u2f46\u2f40付成功回调， 订单是否成功以服务端回调为准:callback orderInfo = "
                        + String.format("orderId:%s ", orderInfo.getOrderId()) +
                        String.format("orderAmount:%s ", orderInfo.getOrderAmount()) +
                        String.format("payWay:%s ", orderInfo.getPayWay()) +
                        String.format("payWayName:%s ", orderInfo.getPayWayName()));
            }
            payCallBackListener.onSuccess(true);
        }

        @Subscribe(event = 8)
        private void onPayUserExit(OrderInfo orderInfo) {
            if (orderInfo != null) {
                LogUtils.d("JDSDK", "九游\u2f40付界\u2faf关闭: callback orderInfo = "
                        + String.format("orderId:%s ", orderInfo.getOrderId()) +
                        String.format("orderAmount:%s ", orderInfo.getOrderAmount()) +
                        String.format("payWay:%s ", orderInfo.getPayWay()) +
                        String.format("payWayName:%s ", orderInfo.getPayWayName()));
            }
            payCallBackListener.onSuccess(false);
        }

        @Subscribe(event = 15)
        private void onExitSucc() {
            LogUtils.d("JDSDK", "SDK退出");
            activity.finish();
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(home);
            android.os.Process.killProcess(android.os.Process.myPid());
        }

        @Subscribe(event = 16)
        private void onExitCanceled() {
            LogUtils.d("JDSDK", "放弃退出，继续游戏");
        }
    };


    @Override
    public void setAccountCallBackLister(CallBackListener<Bundle> accountCallback) {
        // Both the error path in login and JDCore.checkLogtin deliver their Bundle to this
        // callback.
        this.ApiAccountCallback = accountCallback;
    }

    private CallBackListener<Bundle> ApiAccountCallback;

    @Override
    public void login(Activity activity) {
        // 登录渠道(可选参数，不需要填NULL)
        this.activity = activity;
        // A login call that throws is reported as a 1001 Bundle through onSuccess, matching
        // JDCore's login-failure format.
        try {
            UCGameSdk.defaultSdk().login(activity, null);
        } catch (Exception e) {
            e.printStackTrace();
            Bundle bundle = new Bundle();
            bundle.putInt("code", 1001);
            bundle.putString("message", "登录失败");
            ApiAccountCallback.onSuccess(bundle);
        }
    }

    @Override
    public void logout(Activity activity) {

    }

    @Override
    public void switchAccount(Activity activity) {

    }

    @Override
    public void pay(Activity activity, HashMap<String, Object> extraParams, CallBackListener<Boolean> callBackListener) {
        this.activity = activity;
        // The listener is kept for the receiver's order events and is also passed to createOrder,
        // which uses it for its own failure replies and hands it on to JYCore.jyPay.
        this.payCallBackListener = callBackListener;
        JDCore.getInstance().createOrder(activity, extraParams, payCallBackListener);
    }

    @Override
    public void exit(Activity activity, CallBackListener<Boolean> exitListener) {
        this.activity = activity;
        // Exit is handled entirely by JYCore.exit.
        JYCore.getInstance().exit(activity);
    }

    @Override
    public void submitRoleInfo(Activity activity, HashMap<String, Object> roleInfo) {
        this.activity = activity;
        // Both helpers get the same roleInfo map, JDCore first. If ReportId is missing, JDCore's
        // cast throws and the JYCore report is never reached.
        JDCore.getInstance().submitRoleInfo(activity, roleInfo);
        JYCore.getInstance().submitRoleInfo(activity, roleInfo);
    }

    @Override
    public void extendFunction(Activity activity, HashMap<String, Object> params) {
        LogUtils.d(TAG, "扩展接口参数：" + params.toString());
    }

    @Override
    public void customerService(Activity activity, HashMap<String, Object> params) {
        LogUtils.d(TAG, "游戏内拉起SDK客服界面");

    }
}
