package com.torvato.sdk.m.controller;

import com.torvato.sdk.framework.pay.PayParams2;

/**
 * 保存当前订单的支付参数
 */
public class PayController {
    private static PayController instance;
    private PayParams2 payParams;

    public static synchronized PayController getInstance() {
        if (instance == null) {
            instance = new PayController();
        }
        return instance;
    }

    public void setPayParams(PayParams2 payParams) {
        this.payParams = payParams;
    }
}
