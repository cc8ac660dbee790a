/*
 * Holds a mutable static build identifier string.
 */
package com.torvato.sdk.m.utils;

public class SdkConstants {
    // SDK构建标识
    public static String buildInfo = "msdk-1.0.0";
}
