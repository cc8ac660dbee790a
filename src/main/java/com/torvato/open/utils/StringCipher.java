/*
 * decrypt delegates to StringDecoder.decode.
 */
package com.torvato.open.utils;

public class StringCipher {

    public static String decrypt(String s) {
        return StringDecoder.decode(s);
    }
}
