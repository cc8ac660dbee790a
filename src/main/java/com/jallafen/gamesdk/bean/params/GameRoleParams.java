/*
 * Holds role data for a report and exposes only setters, so values are read out by reflection,
 * with each field name used as a map key exactly as spelled. Unset fields keep Java defaults (null
 * for strings, 0 for numbers) and still appear in the map.
 */
package com.jallafen.gamesdk.bean.params;

/**
 * 角色上报参数，字段名即 ObjectUtils.objectToMap 之后的 key
 */
public class GameRoleParams {

    /**
     * The map key keeps the capital R as "ReportId", so renaming this field changes the key that
     * is sent.
     */
    private int ReportId;//1010 创建角色 1011 登录 1012 升级 1013 修改角色
    private String roleId;
    private String roleName;
    private String roleLevel;
    private long roleCreateTime;
    private long roleUpLevelTime;
    private String roleVipLevel;
    private String roleUnionName;
    /**
     * A double field enters the map as a boxed Double, not as text.
     */
    private double roleBalance;
    private String serverId;
    private String serverName;
    private String extraInfo;

    public void setReportId(int reportId) {
        this.ReportId = reportId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setRoleUpLevelTime(long roleUpLevelTime) {
        this.roleUpLevelTime = roleUpLevelTime;
    }

    public void setRoleVipLevel(String roleVipLevel) {
        this.roleVipLevel = roleVipLevel;
    }

    public void setRoleUnionName(String roleUnionName) {
        this.roleUnionName = roleUnionName;
    }

    public void setRoleBalance(double roleBalance) {
        this.roleBalance = roleBalance;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}
