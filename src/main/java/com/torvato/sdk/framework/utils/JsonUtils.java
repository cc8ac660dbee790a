/*
 * Shallow-merges one JSON object into another in place; nested values are stored as they are, not
 * merged key by key.
 */
package com.torvato.sdk.framework.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class JsonUtils {

    /**
     * 把 source 的每个字段写入 target，同名字段以 source 为准
     */
    public static void merge(JSONObject target, JSONObject source) throws JSONException {
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            target.put(key, source.get(key));
        }
    }
}
