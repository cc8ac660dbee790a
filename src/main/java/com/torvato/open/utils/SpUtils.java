/*
 * Stores and reads int values in the private torvato_sp preferences file, opening it on each call
 * from the given context.
 */
package com.torvato.open.utils;

import android.content.Context;

public class SpUtils {
    private static final String NAME = "torvato_sp";

    public static void put(Context context, String key, int value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public static int get(Context context, String key, int defValue) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getInt(key, defValue);
    }
}
