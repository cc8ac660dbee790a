/*
 * Logs under the TorvatoSdk tag and delivers results to a TorvatoCallback as one JSON object. The
 * shorter callback overloads fill in an empty message and null data.
 */
package com.torvato.open.utils;

import android.util.Log;

import com.torvato.open.interfaces.TorvatoCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class OUtils {
    private static final String TAG = "TorvatoSdk";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void callback(TorvatoCallback callback, int code) {
        callback(callback, code, "", null);
    }

    public static void callback(TorvatoCallback callback, int code, String msg) {
        callback(callback, code, msg, null);
    }

    /**
     * 回调结果 {"code":code,"msg":msg,"data":data}
     */
    public static void callback(TorvatoCallback callback, int code, String msg, JSONObject data) {
        // A null callback is silently ignored, so callers need not check for it.
        if (callback == null) {
            return;
        }
        try {
            JSONObject result = new JSONObject();
            result.put("code", code);
            result.put("msg", msg);
            // org.json drops a key whose value is null, so with no data the result holds only code
            // and msg.
            result.put("data", data);
            callback.callback(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
