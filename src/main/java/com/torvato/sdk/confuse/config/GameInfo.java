/*
 * Keeps the game key and user data in the torvato_game_info preferences and reads game ids from
 * ConfigStore.properties, which TorvatoApplication fills at startup. getInitGameData combines both
 * into a JSON string for initialisation. Every getter falls back to an empty string, so none
 * returns null.
 */
package com.torvato.sdk.confuse.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.torvato.sdk.m.utils.ConfigStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏与用户信息：用户信息保存在 SharedPreferences，游戏编号来自SDK配置
 */
public class GameInfo {
    private static final String PREFS_NAME = "torvato_game_info";
    /**
     * getSdkVersion and getBaseSdkVersion both return this same constant.
     */
    private static final String SDK_VERSION = "1.0.0";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Must run before getInitGameData, which returns an empty result until a key is stored.
     */
    public static void setGameKey(Context context, String gameKey) {
        prefs(context).edit().putString("game_key", gameKey).apply();
    }

    /**
     * 初始化请求参数，未设置 game_key 时为空
     */
    public static String getInitGameData(Context context) {
        String gameKey = prefs(context).getString("game_key", "");
        // Without a stored game key no JSON is built and an empty string is returned.
        if (TextUtils.isEmpty(gameKey)) {
            return "";
        }
        try {
            JSONObject data = new JSONObject();
            data.put("game_key", gameKey);
            // The ids come from the properties file; a missing one is sent as an empty value, not
            // left out.
            data.put("game_id", getGameId(context));
            data.put("game_pid", getGamePid(context));
            data.put("game_pmid", getGamePMid(context));
            data.put("game_mid", getGameMid(context));
            data.put("sdk_version", getSdkVersion(context));
            return data.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getUserName(Context context) {
        return prefs(context).getString("user_name", "");
    }

    public static String getUserVname(Context context) {
        return prefs(context).getString("user_vname", "");
    }

    public static String getUserToken(Context context) {
        return prefs(context).getString("user_token", "");
    }

    public static String getPhoneNumber(Context context) {
        return prefs(context).getString("phone_number", "");
    }

    /**
     * Reads the shared properties, so the result is the same for any context and stays empty until
     * the file has loaded.
     */
    public static String getGameId(Context context) {
        return ConfigStore.properties.getProperty("game_id", "");
    }

    public static String getGamePid(Context context) {
        return ConfigStore.properties.getProperty("game_pid", "");
    }

    public static String getGamePMid(Context context) {
        return ConfigStore.properties.getProperty("game_pmid", "");
    }

    public static String getGameMid(Context context) {
        return ConfigStore.properties.getProperty("game_mid", "");
    }

    public static String getSdkVersion(Context context) {
        return SDK_VERSION;
    }

    public static String getBaseSdkVersion(Context context) {
        return SDK_VERSION;
    }
}
