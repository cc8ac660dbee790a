/*
 * Forwards ee to StringDecoder.ee with nothing added.
 */
package com.torvato.open.utils;

public class IiCc {

    public static String ee(String s) {
        return StringDecoder.ee(s);
    }
}
