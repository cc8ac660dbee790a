/*
 * Mutable static strings for the web dialog's config and page addresses, plus a log tag.
 */
package com.torvato.sdk.m.http;

/**
 * SDK服务端地址：网页弹窗的配置与页面
 */
public class HttpUrls {
    public static String configUrl = "http://api.msdk.example/webdialog/config";
    public static String webDialogUrl = "http://api.msdk.example/webdialog/page";
    public static String logTag = "TorvatoSdk";
}
