package com.torvato.sdk.m.controller;

import android.util.Log;

/**
 * 渠道的事件统计
 */
public class PlatformLogCore {
    private static final String TAG = "PlatformLogCore";

    public void LogRewarded() {
        Log.d(TAG, "LogRewarded");
    }
}
