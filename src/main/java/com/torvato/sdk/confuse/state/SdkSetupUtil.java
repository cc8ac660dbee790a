/*
 * Turns DebugLog on only when ConfigStore's debug property is exactly "true"; a missing key or the
 * value "TRUE" leaves it off.
 */
package com.torvato.sdk.confuse.state;

import android.content.Context;

import com.torvato.sdk.confuse.log.DebugLog;
import com.torvato.sdk.m.utils.ConfigStore;

/**
 * 按SDK配置设置调试日志
 */
public class SdkSetupUtil {

    public static void init(Context context) {
        DebugLog.enabled = "true".equals(ConfigStore.properties.getProperty("debug", "false"));
    }
}
