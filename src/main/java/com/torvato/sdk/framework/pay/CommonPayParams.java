/*
 * Holds an order id and an extra string; only the order id has a getter.
 */
package com.torvato.sdk.framework.pay;

/**
 * 支付参数
 */
public class CommonPayParams {
    private String orderId;
    private String payExtra;

    /**
     * Copies both field references from src into dst; passing null for either throws
     * NullPointerException.
     */
    public static void copy(CommonPayParams dst, CommonPayParams src) {
        dst.orderId = src.orderId;
        dst.payExtra = src.payExtra;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayExtra(String payExtra) {
        this.payExtra = payExtra;
    }
}
