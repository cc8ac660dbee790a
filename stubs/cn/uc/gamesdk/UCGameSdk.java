// Stand-in for the UC 9game SDK (sign-in and billing service), not the real SDK: it keeps the
// registered receivers and answers each call with the SDK's event, posted on the main looper to the
// receivers' @Subscribe(event = N) methods: initSdk -> 1, login -> 4 with a session id it issues
// ("sid-" + UUID), pay -> 8 (pay screen closed, nothing paid; 7 only after setPayResult(true)),
// exit -> 15 (16 after setExitConfirmed(false)). submitRoleData keeps the last params it got.
package cn.uc.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.param.SDKParams;

public class UCGameSdk {
    private static final UCGameSdk SDK = new UCGameSdk();

    private final List<SDKEventReceiver> receivers = new ArrayList<>();
    private boolean payResult = false;
    private boolean exitConfirmed = true;
    private SDKParams lastRoleData;

    public static UCGameSdk defaultSdk() {
        return SDK;
    }

    public synchronized void registerSDKEventReceiver(SDKEventReceiver receiver) {
        if (!receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public synchronized void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException();
        }
        post(1, null);
    }

    public void login(Activity activity, SDKParams params) {
        post(4, "sid-" + UUID.randomUUID());
    }

    public void pay(Activity activity, SDKParams params) {
        OrderInfo orderInfo = new OrderInfo(String.valueOf(params.get("cpOrderId")),
                Float.parseFloat(String.valueOf(params.get("amount"))), 0, "");
        post(payResult ? 7 : 8, orderInfo);
    }

    public void submitRoleData(Context context, SDKParams params) {
        lastRoleData = params;
    }

    public void exit(Activity activity, SDKParams params) {
        post(exitConfirmed ? 15 : 16, null);
    }

    // for tests: true makes pay answer event 7 (order made) instead of 8
    public void setPayResult(boolean paid) {
        payResult = paid;
    }

    // for tests: false makes exit answer event 16 (player stays) instead of 15
    public void setExitConfirmed(boolean confirmed) {
        exitConfirmed = confirmed;
    }

    public SDKParams getLastRoleData() {
        return lastRoleData;
    }

    private void post(final int event, final Object arg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<SDKEventReceiver> copy;
                synchronized (UCGameSdk.this) {
                    copy = new ArrayList<>(receivers);
                }
                for (SDKEventReceiver receiver : copy) {
                    for (Method method : receiver.getClass().getDeclaredMethods()) {
                        Subscribe subscribe = method.getAnnotation(Subscribe.class);
                        if (subscribe == null || subscribe.event() != event) {
                            continue;
                        }
                        try {
                            method.setAccessible(true);
                            if (method.getParameterTypes().length == 1) {
                                method.invoke(receiver, arg);
                            } else {
                                method.invoke(receiver);
                            }
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
            }
        });
    }
}
