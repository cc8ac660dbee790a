/*
 * decode delegates to StringDecoder.decode.
 */
package com.torvato.open.utils;

public class StringCodec {

    public static String decode(String s) {
        return StringDecoder.decode(s);
    }
}
