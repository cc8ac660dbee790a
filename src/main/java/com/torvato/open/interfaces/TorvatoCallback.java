/*
 * Single-method callback that receives a JSON result, which OUtils.callback builds with code, msg
 * and data keys.
 */
package com.torvato.open.interfaces;

import org.json.JSONObject;

public interface TorvatoCallback {
    void callback(JSONObject result);
}
