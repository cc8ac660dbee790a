/*
 * Thin wrappers that read and write single int and string values in private SharedPreferences
 * files named by the caller. Each call opens the file again by name, so no handle is kept between
 * calls.
 */
package com.torvato.sdk.framework.utils;

import android.content.Context;

public class PrefUtils {

    public static int getInt(Context context, String fileName, String key, int defValue) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getInt(key, defValue);
    }

    public static void putInt(Context context, String fileName, String key, int value) {
        // apply() writes to disk asynchronously, but a read right after it already sees the new
        // value from the in-memory copy.
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public static String getString(Context context, String fileName, String key, String defValue) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void putString(Context context, String fileName, String key, String value) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
