/*
 * Static helpers that work directly on an Android Context: look up a resource id by name, read a
 * string resource by name with an empty-string fallback, hide the soft keyboard for a view, and
 * read the ANDROID_ID setting. None of them keep state between calls.
 */
package com.torvato.sdk.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class CommonUtil {

    /**
     * 按名称和类型取资源 id，找不到时为 0
     */
    public static int getResourcesID(String name, String type, Context context) {
        // The lookup uses the running app's package name, so the result depends on which app hosts
        // this code.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * 按名称取字符串资源，找不到时为空串
     */
    public static String getStringByName(String name, Context context) {
        int id = getResourcesID(name, "string", context);
        // Checking for 0 first avoids getString(0), which would throw Resources.NotFoundException.
        return id == 0 ? "" : context.getString(id);
    }

    public static void hideSystemKeyBoard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard unconditionally; the view must be attached to a window, or its
        // window token is null.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 设备标识：新系统不再向应用开放 IMEI，取 ANDROID_ID
     */
    public static String getPhoneIMEI(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
