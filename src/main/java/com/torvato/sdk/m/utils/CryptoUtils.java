/*
 * Encrypts a UTF-8 string with AES and returns the result as Base64 without line breaks.
 */
package com.torvato.sdk.m.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {

    /**
     * AES/ECB/PKCS5Padding，key 为 16/24/32 字节的 UTF-8 文本，结果为 Base64
     */
    public static String encrypt(String data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // A key whose UTF-8 byte length is not 16, 24 or 32 makes init throw, and that exception
        // reaches the caller.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
