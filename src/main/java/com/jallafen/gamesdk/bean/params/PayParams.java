/*
 * Collects order data for a purchase and exposes only setters, so ObjectUtils.objectToMap reads it
 * and each field name becomes a key. Fields never set still appear, as null or 0.
 */
package com.jallafen.gamesdk.bean.params;

/**
 * 支付参数，字段名即 ObjectUtils.objectToMap 之后的 key
 */
public class PayParams {

    private String productId;
    private String productName;
    private String productDesc;
    /**
     * The int amount is in fen, so 6 yuan is passed as 600; an unset amount is indistinguishable
     * from 0.
     */
    private int money;//分
    /**
     * roleID and serverID use a capital ID, unlike roleId and serverId in GameRoleParams, so the
     * map keys differ between the two classes.
     */
    private String roleID;
    private String roleName;
    private String roleLevel;
    private String serverID;
    private String serverName;
    private String callback;//支付回调地址
    private String extension;
    private String gorder;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    /**
     * setNotifyUrl writes the callback field, so the URL appears under the key "callback", not
     * "notifyUrl".
     */
    public void setNotifyUrl(String notifyUrl) {
        this.callback = notifyUrl;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setGorder(String gorder) {
        this.gorder = gorder;
    }
}
