/*
 * Lazily created singleton that forwards account switching to an SdkController, and opens the
 * account window directly on its bind-phone page for visitor accounts.
 */
package com.torvato.sdk.confuse.core;

import android.content.Context;

import com.torvato.sdk.confuse.account.PageHost;
import com.torvato.sdk.confuse.session.SdkController;
import com.torvato.sdk.framework.interfaces.SdkResultCallback;
import com.torvato.sdk.s.core.interfaces.SdkInterface;

/**
 * SDK入口，转给 SdkController
 */
public class SdkCore {
    private static SdkCore instance;
    private final SdkInterface sdk;

    private SdkCore() {
        // The controller gets whatever SdkController.appContext holds at the first getInstance
        // call; later changes to that field never reach this instance.
        sdk = new SdkController(SdkController.appContext);
    }

    public static synchronized SdkCore getInstance() {
        if (instance == null) {
            instance = new SdkCore();
        }
        return instance;
    }

    public void userSwitch(Context context, SdkResultCallback callback) {
        sdk.userSwitch(context, callback);
    }

    /** 游客绑定手机号：在当前界面打开账号窗口的绑定页 */
    public void bindVisitor() {
        PageHost dialog = new PageHost(SdkController.appContext, SdkController.switchCallback);
        dialog.showBindPhone();
        dialog.show();
    }
}
