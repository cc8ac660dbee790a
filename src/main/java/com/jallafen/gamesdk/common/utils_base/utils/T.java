/*
 * Shows a Toast with the given text and duration, such as Toast.LENGTH_SHORT.
 */
package com.jallafen.gamesdk.common.utils_base.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast
 */
public class T {

    public static void show(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }
}
