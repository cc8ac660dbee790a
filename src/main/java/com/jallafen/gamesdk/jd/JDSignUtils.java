/*
 * Computes a lowercase hex MD5 signature over request parameters and a secret key.
 */
package com.jallafen.gamesdk.jd;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * 签名工具
 */
public class JDSignUtils {

    /**
     * 去掉空值和 sign/signType，按 key 排序拼成 k=v&k2=v2，再拼上 &md5(key)，整体取 md5（小写十六进制）
     */
    public static String getVivoSign(Map<String, String> params, String key) {
        StringBuilder sb = new StringBuilder();
        // TreeMap sorts keys in natural String order, so {b=2, a=1} is joined as "a=1&b=2".
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            String value = entry.getValue();
            // Null or empty values and the sign and signType entries are dropped, so the signature
            // never covers itself.
            if (value == null || value.length() == 0
                    || "sign".equals(entry.getKey()) || "signType".equals(entry.getKey())) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(entry.getKey()).append("=").append(value);
        }
        // The key is hashed first and appended after "&", then the whole string is hashed again.
        sb.append("&").append(md5(key));
        return md5(sb.toString());
    }

    private static String md5(String text) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff keeps each byte as two unsigned digits, so -1 prints as "ff".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
