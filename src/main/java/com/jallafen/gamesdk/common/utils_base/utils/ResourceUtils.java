/*
 * Looks up resource ids by name and type in the app's own package, so layouts and strings can be
 * found without a generated R class. getIdentifier returns 0 when nothing matches, and callers
 * must check for that before using the id.
 */
package com.jallafen.gamesdk.common.utils_base.utils;

import android.content.Context;

/**
 * 按名字取资源 id
 */
public class ResourceUtils {

    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    public static int getColorId(Context context, String name) {
        return context.getResources().getIdentifier(name, "color", context.getPackageName());
    }
}
