/*
 * Reads and writes boolean login flags in the torvato_state preference file, into which
 * RequestSender also writes phone_login after a login. Each getter returns false when its key has
 * never been written.
 */
package com.torvato.sdk.confuse.state;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK登录状态标记，保存在 SharedPreferences
 */
public class SdkStateUtil {
    private static final String PREFS_NAME = "torvato_state";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** 本次运行是否已发起登录 */
    public static void setLoginStarted(Context context, boolean started) {
        // apply is asynchronous, but a following isLoginStarted still sees the new value because
        // SharedPreferences updates its in-memory copy first.
        prefs(context).edit().putBoolean("login_started", started).apply();
    }

    public static boolean isLoginStarted(Context context) {
        return prefs(context).getBoolean("login_started", false);
    }

    /** 上次是否用手机号登录 */
    public static boolean isPhoneLogin(Context context) {
        return prefs(context).getBoolean("phone_login", false);
    }

    /** 是否关闭自动登录 */
    public static boolean isAutoLoginDisabled(Context context) {
        // This class only reads auto_login_disabled, can_switch_silently and mark_login; none of
        // its methods writes them.
        return prefs(context).getBoolean("auto_login_disabled", false);
    }

    /** 切换账号时是否不弹账号窗口直接成功 */
    public static boolean canSwitchSilently(Context context) {
        return prefs(context).getBoolean("can_switch_silently", false);
    }

    /** 自动登录结果是否需要加标记 */
    public static boolean shouldMarkLogin(Context context) {
        return prefs(context).getBoolean("mark_login", false);
    }
}
