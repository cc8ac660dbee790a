/*
 * Key strings under which the game passes role, server and payment data in the HashMaps given to
 * PlatformCore, plus a message value for a cancelled payment. Code that reads these constants
 * finds nothing in a map built with other key strings, so both sides must use the same values.
 */
package com.torvato.sdk.m.model.constant;

/**
 * 游戏传给 PlatformCore 的数据键与回调消息
 */
public class MsdkConstant {
    // 支付：渠道订单数据（json）
    public static final String PAY_ORDER_CCH_DATA = "pay_order_cch_data";
    /**
     * A callback message value, not a map key, reported when the player cancels a payment.
     */
    public static final String CALLBACK_PAY_CANCEL = "pay_cancel";

    // 角色数据
    public static final String SUBMIT_ROLE_ID = "role_id";
    public static final String SUBMIT_ROLE_LEVEL = "role_level";
    public static final String SUBMIT_ROLE_NAME = "role_name";
    public static final String SUBMIT_SERVER_ID = "server_id";
    public static final String SUBMIT_SERVER_NAME = "server_name";
    public static final String SUBMIT_TIME_CREATE = "time_create";
    public static final String SUBMIT_ROLE_VIP = "role_vip";
    public static final String SUBMIT_ROLE_BALANCE = "role_balance";
    public static final String SUBMIT_ROLE_PARTYNAME = "role_partyname";
    public static final String SUBMIT_ROLE_GENDER = "role_gender";
    public static final String SUBMIT_ROLE_FIGHTVALUE = "role_fightvalue";
    public static final String SUBMIT_ROLE_PROFESSION = "role_profession";
    public static final String SUBMIT_EXTRA = "extra";
}
