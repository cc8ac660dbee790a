/*
 * Supplies a device identifier: the ANDROID_ID setting, or a random UUID fixed for the life of the
 * process when that setting is null or empty.
 */
package com.jallafen.gamesdk.common.utils_base.utils;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

/**
 * 设备标识
 */
public class ContextUtils {

    //本进程内固定的 UUID
    private static final String UUID_STR = UUID.randomUUID().toString();

    public static String getUUID() {
        return UUID_STR;
    }

    /**
     * 设备 id：ANDROID_ID，取不到时用 UUID
     */
    public static String getIMEI(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The fallback UUID changes on each process start, so it is not stable across launches.
        if (id == null || id.length() == 0) {
            return getUUID();
        }
        return id;
    }
}
