/*
 * Server endpoint URLs kept in mutable static fields, one for each ad event code and one for data
 * reports. Because they are not final, code can replace them at run time, and every later reader
 * sees the new value.
 */
package com.torvato.sdk.m.http;

/**
 * SDK服务端地址：广告事件上报（按事件码，可由广告配置更新）与数据上报
 */
public class HttpConfig {
    public static String endpoint1 = "http://api.msdk.example/ad/event/1";
    public static String endpoint4 = "http://api.msdk.example/ad/event/4";
    public static String endpoint5 = "http://api.msdk.example/ad/event/5";
    public static String endpoint6 = "http://api.msdk.example/ad/event/6";
    public static String endpoint7 = "http://api.msdk.example/ad/event/7";
    public static String endpoint8 = "http://api.msdk.example/ad/event/8";
    public static String endpoint9 = "http://api.msdk.example/ad/event/9";
    public static String endpoint10 = "http://api.msdk.example/ad/event/10";
    public static String reportUrl = "http://api.msdk.example/report";
}
