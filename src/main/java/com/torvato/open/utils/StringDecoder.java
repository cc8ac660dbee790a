/*
 * Both methods return their argument unchanged, so callers receive the literal they passed in.
 */
package com.torvato.open.utils;

/**
 * 字符串解码：原文未随源码保留，按原样返回传入的字符串
 */
public class StringDecoder {

    public static String decode(String s) {
        return s;
    }

    public static String ee(String s) {
        return s;
    }
}
