/*
 * Mutable static packaging settings: a channel name, a login-type bit mask and a layout mode.
 */
package com.torvato.sdk.m.utils;

/**
 * SDK打包信息
 */
public class BuildInfo {
    public static String channel = "jingdian2";
    // 登录方式位标记，2：快速登录
    public static int loginTypes = 0;

    public static class LayoutMode {
        // 1：显示其他登录方式与协议
        public static int value = 0;
    }
}
