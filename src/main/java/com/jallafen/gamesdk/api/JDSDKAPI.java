/*
 * Gives a game one entry point that forwards Activity lifecycle events, login, account switching,
 * logout, payment, exit, role submission, extension and customer-service calls to the channel
 * Project obtained from ProjectManager. Parameter beans are flattened into maps with
 * ObjectUtils.objectToMap before they are handed on. Results from the Project's CallBackListener
 * are translated into the game's own listener types, with a boolean turned into success or cancel,
 * or into an exit-dialog outcome. Account events reach the game only after init has stored its
 * listener, because the shared SDKAccountCallBackLister reads that field each time an event
 * arrives.
 */
package com.jallafen.gamesdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jallafen.gamesdk.bean.params.GameRoleParams;
import com.jallafen.gamesdk.bean.params.PayParams;
import com.jallafen.gamesdk.common.utils_base.interfaces.CallBackListener;
import com.jallafen.gamesdk.common.utils_base.parse.project.Project;
import com.jallafen.gamesdk.common.utils_base.parse.project.ProjectManager;
import com.jallafen.gamesdk.common.utils_base.utils.ObjectUtils;
import com.jallafen.gamesdk.listener.AccountCallBackLister;
import com.jallafen.gamesdk.listener.ExitCallBackLister;
import com.jallafen.gamesdk.listener.InitCallBackLister;
import com.jallafen.gamesdk.listener.PurchaseCallBackListener;

import java.util.HashMap;

/**
 * 在SDK中统一的入口
 * 使用单例模式创建 JDSDKAPI 对象
 */
public class JDSDKAPI {


    //单例模式
    private static volatile JDSDKAPI INSTANCE = null;

    /**
     * Double-checked locking: the unsynchronized first check skips the lock once the instance
     * exists, and the volatile field lets other threads see a fully constructed object.
     */
    public static JDSDKAPI getInstance() {
        if (INSTANCE == null) {
            synchronized (JDSDKAPI.class) {
                if (INSTANCE == null) {
                    INSTANCE = new JDSDKAPI();
                }
            }
        }
        return INSTANCE;
    }

    //日志 TAG
    private final String TAG = getClass().getSimpleName();


    //初始化 渠道工程
    private Project project = ProjectManager.getInstance().getProject();

    //定义外部账号回调监听器
    private AccountCallBackLister<Bundle> mAccountCallBackLister;


    /**
     * The host Activity is expected to call each of these lifecycle methods from its matching
     * callback, so the Project sees the same sequence of events.
     */
    public void onCreate(Activity act, Bundle savedInstanceState) {
        project.onCreate(act, savedInstanceState);
    }

    public void onStart(Activity act) {
        project.onStart(act);
    }

    public void onResume(Activity act) {
        project.onResume(act);
    }

    public void onPause(Activity act) {
        project.onPause(act);
    }

    public void onStop(Activity act) {
        project.onStop(act);
    }

    public void onRestart(Activity act) {
        project.onRestart(act);
    }

    public void onDestroy(Activity act) {
        project.onDestroy(act);
    }

    public void onNewIntent(Activity act, Intent intent) {
        project.onNewIntent(act, intent);
    }

    public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
        project.onActivityResult(act, requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(Activity act, int requestCode, String[] permissions, int[] grantResults) {
        project.onRequestPermissionsResult(act, requestCode, permissions, grantResults);
    }

    /**
     * 功能：初始化SDK，并设置账号回调与初始化回调
     */
    public void init(Activity act, AccountCallBackLister<Bundle> mAccountCallBackLister, final InitCallBackLister initCallBackLister) {
        // The game's listener is saved before the Project gets the wrapper, so an account event
        // raised during init already has a target.
        this.mAccountCallBackLister = mAccountCallBackLister;
        //接口类，用来接收SDK回调账号登录状态信息
        project.setAccountCallBackLister(SDKAccountCallBackLister);

        // The init result string is ignored; only success, or the failure code and message, reach
        // the game.
        project.init(act, new CallBackListener<String>() {
            @Override
            public void onSuccess(String obj) {
                initCallBackLister.onSuccess();
            }

            @Override
            public void onFailure(int code, String msg) {
                initCallBackLister.onFailure(code, msg);
            }
        });

    }

    /**
     * 功能：登陆
     */
    public void login(Activity act) {
        project.login(act);
    }


    /**
     * 功能：切换账号
     */
    public void switchAccount(Activity act) {
        project.switchAccount(act);
    }


    /**
     * 退出登陆
     */
    public void logout(Activity act) {
        project.logout(act);
    }


    /**
     * 功能：支付
     */
    public void pay(Activity act, PayParams payParams, PurchaseCallBackListener purchaseCallBackListener) {
        //将对象转换成map集合
        HashMap<String, Object> params = ObjectUtils.objectToMap(payParams);
        // A true result means a completed purchase and false means the user cancelled; a failure
        // passes its code and message through unchanged.
        project.pay(act, params, new CallBackListener<Boolean>() {
            @Override
            public void onSuccess(Boolean obj) {
                if (obj) {
                    purchaseCallBackListener.onSuccess();
                } else {
                    purchaseCallBackListener.onCancel();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                purchaseCallBackListener.onFailure(code, msg);
            }
        });
    }


    /**
     * 功能：退出游戏
     */
    public void exit(Activity act, ExitCallBackLister exitCallBackLister) {
        // Here true maps to onNotExitDialog and false to onExitDialogSuccess; a failure becomes
        // onExitDialogCancel and its code and message are dropped.
        project.exit(act, new CallBackListener<Boolean>() {
            @Override
            public void onSuccess(Boolean obj) {
                if (obj) {
                    exitCallBackLister.onNotExitDialog();
                } else {
                    exitCallBackLister.onExitDialogSuccess();
                }

            }

            @Override
            public void onFailure(int code, String msg) {
                exitCallBackLister.onExitDialogCancel();
            }
        });
    }


    /**
     * 功能：上传玩家数据
     */
    public void submitRoleInfo(Activity act, GameRoleParams gameRoleParams) {
        //将对象转换成map集合
        HashMap<String, Object> params = ObjectUtils.objectToMap(gameRoleParams);
        // Fire-and-forget: no listener is taken, so the game gets no result for role submission.
        project.submitRoleInfo(act, params);
    }

    /**
     * 功能：拓展方法
     */
    public void extendFunction(Activity act, GameRoleParams gameRoleParams) {
        //将对象转换成map集合
        HashMap<String, Object> params = ObjectUtils.objectToMap(gameRoleParams);
        project.extendFunction(act, params);
    }

    /**
     * 功能：客服接口
     */
    public void customerService(Activity act, GameRoleParams gameRoleParams) {
        //将对象转换成map集合
        HashMap<String, Object> params = ObjectUtils.objectToMap(gameRoleParams);
        project.customerService(act, params);
    }

    //SDK的账号回调事件
    private CallBackListener<Bundle> SDKAccountCallBackLister = new CallBackListener<Bundle>() {
        @Override
        public void onSuccess(Bundle obj) {
            // The event code comes from the Bundle's "code" int, which reads as 0 if the key is
            // absent, and the full Bundle is passed along as well.
            mAccountCallBackLister.onAccountEventCallBack(obj.getInt("code"), obj);
        }

        // Account failures are swallowed here, so the game is never told of them.
        @Override
        public void onFailure(int code, String msg) {

        }
    };


}
