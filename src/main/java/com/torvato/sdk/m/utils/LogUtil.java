/*
 * Writes debug and error messages to Logcat under one fixed tag.
 */
package com.torvato.sdk.m.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "TorvatoSdk";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
