/*
 * Mutable static holder for a pay page address; any code can reassign it at runtime.
 */
package com.torvato.sdk.confuse.request;

/**
 * 下单应答没有支付地址时使用的支付页
 */
public class PayConfig {
    public static String payUrl = "http://api.msdk.example/pay/page";
}
