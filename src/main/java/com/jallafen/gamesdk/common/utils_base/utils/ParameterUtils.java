/*
 * Reads one application meta-data entry from the manifest and returns it as text.
 */
package com.jallafen.gamesdk.common.utils_base.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 读取 AndroidManifest 中 application 的 meta-data
 */
public class ParameterUtils {

    /**
     * 返回值的文本（数字也转成字符串），没有该 key 时返回 null
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares none, and that case gives a null result.
            Object value = info.metaData == null ? null : info.metaData.get(key);
            // String.valueOf turns numeric meta-data into text, so an integer 123 becomes "123"
            // rather than causing a type error.
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
