/*
 * Lazy singleton that keeps only the latest CommonPayParams; each set replaces the previous
 * order's parameters.
 */
package com.torvato.sdk.m.controller;

import com.torvato.sdk.framework.pay.CommonPayParams;

/**
 * 保存当前订单的支付参数
 */
public class PayController {
    private static PayController instance;
    private CommonPayParams payParams;

    /**
     * synchronized keeps concurrent first calls from creating two instances.
     */
    public static synchronized PayController getInstance() {
        if (instance == null) {
            instance = new PayController();
        }
        return instance;
    }

    public void setPayParams(CommonPayParams payParams) {
        this.payParams = payParams;
    }
}
