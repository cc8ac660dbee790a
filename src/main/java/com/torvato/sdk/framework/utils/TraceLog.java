/*
 * Logs a debug message under a tag chosen by the caller.
 */
package com.torvato.sdk.framework.utils;

import android.util.Log;

public class TraceLog {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
