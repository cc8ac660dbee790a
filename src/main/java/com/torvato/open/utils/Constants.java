/*
 * Holds one global mutable debug flag, false by default, that any class can read or set.
 */
package com.torvato.open.utils;

public class Constants {
    // 调试模式：打印请求与异常
    public static boolean isDebug = false;
}
