/*
 * Builds request parameters by copying the caller's map and adding the host package name and its
 * version name.
 */
package com.torvato.sdk.framework.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.HashMap;

public class ParamUtil {

    /**
     * 请求参数加上 SDK 公共参数：包名、版本号
     */
    public static HashMap<String, String> buildParams(Context context, HashMap<String, String> params) {
        // Copying leaves the caller's map unchanged; a caller key named package_name or
        // version_name is overwritten below.
        HashMap<String, String> result = new HashMap<>(params);
        result.put("package_name", context.getPackageName());
        String versionName = null;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // If the package lookup fails or versionName is unset, version_name is sent as an empty
        // string rather than null.
        result.put("version_name", versionName == null ? "" : versionName);
        return result;
    }
}
