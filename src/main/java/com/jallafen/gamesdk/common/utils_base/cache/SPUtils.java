/*
 * Wraps the private preferences file jd_sdk_sp as a process-wide singleton tied to the application
 * context. Values go in through put and come back through typed getters.
 */
package com.jallafen.gamesdk.common.utils_base.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 封装
 */
public class SPUtils {

    private static final String FILE_NAME = "jd_sdk_sp";

    private static SPUtils instance;

    private final Context context;
    private final SharedPreferences sp;

    private SPUtils(Context context) {
        this.context = context;
        this.sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Compares against the application context, so calls from different activities share one
     * instance; a new instance is made only if that context changes.
     */
    public static synchronized SPUtils getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new SPUtils(app);
        }
        return instance;
    }

    /**
     * int 按 int 保存，其余按字符串保存
     */
    public void put(String key, Object value) {
        // Only Integer keeps its type; a Long or Boolean is stored as text and must be read with
        // getString, and a null value becomes the string "null".
        if (value instanceof Integer) {
            // apply writes to disk in the background, but the in-memory value is visible to
            // getters at once.
            sp.edit().putInt(key, (Integer) value).apply();
        } else {
            sp.edit().putString(key, String.valueOf(value)).apply();
        }
    }

    /**
     * 没有保存过时返回 ""
     */
    public String getString(String key) {
        return sp.getString(key, "");
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }
}
