/*
 * Converts text to and from the Base64 form of its UTF-8 bytes, without line breaks.
 */
package com.torvato.sdk.m.utils;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * 本地保存的广告配置：UTF-8 文本的 Base64
 */
public class PropertyDecoder {

    public static String encode(Context context, String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    // 无法解码时返回 ""
    public static String decode(Context context, String data) {
        try {
            // Example: encode("ab") gives "YWI=" and decode turns it back into "ab"; malformed
            // input makes Base64.decode throw IllegalArgumentException, which becomes the empty
            // result.
            return new String(Base64.decode(data, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
