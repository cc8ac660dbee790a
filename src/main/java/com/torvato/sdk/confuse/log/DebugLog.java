/*
 * Debug-level logging behind a global switch; print does the same as log, and both drop the
 * message while enabled is false.
 */
package com.torvato.sdk.confuse.log;

import android.util.Log;

/**
 * SDK调试日志，enabled 为 true 时输出
 */
public class DebugLog {
    private static final String TAG = "TorvatoSDK";
    public static boolean enabled = false;

    public static void log(String msg) {
        if (enabled) {
            Log.d(TAG, msg);
        }
    }

    public static void print(String msg) {
        log(msg);
    }
}
