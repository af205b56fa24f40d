/*
 * Fixed table of six grantable permissions, each pairing a matching key with two display labels;
 * the two static lookups turn a key string into the label for the granting side or for the granted
 * side.
 */
package com.soldabex.safe.module.heartconnect.model;

import android.text.TextUtils;

public enum PermissionEntity {
    ReceiveFraudReminder("swindleWarn","接收我的诈骗提醒","接收诈骗提醒"),
    KnowNetSafeState("lookeNetworkContent","了解我的上网安全状态","了解上网安全状态"),
    ArrangeNet("networkController","帮我规划上网","规划上网"),
    SeeLocation("lookPlace","查看我的位置","查看位置"),
    SeeTraffic("lookFlow","查看我的流量套餐","查看流量套餐"),
    ElectricFence("railCenter","给我设置安全圈","设置安全圈");

    private String name; //权限显示
    private String value; //权限匹配值
    private String permission; // 权限显示  （是被授权人）

    /**
     * The first argument is the matching key stored in value, not the display name, so the first
     * string of each constant above, such as swindleWarn, is what both lookups compare against.
     */
    PermissionEntity(String value, String name,String permission) {
        this.value = value;
        this.name = name;
        this.permission=permission;
    }

    public final String getName() {
        return name;
    }
    public final String getValue() {
        return value;
    }
    public final String getPermission() {
        return permission;
    }


    //  权限显示
    public static String getPermissionName(String name){
        // Null or empty input gives an empty string, and a non-empty key that matches no constant
        // falls through to the catch-all label 所有; lookPlace yields SeeLocation's name, and this
        // method never returns null.
        if(TextUtils.isEmpty(name)) return "";
        if(name.equals(PermissionEntity.ReceiveFraudReminder.getValue()))return PermissionEntity.ReceiveFraudReminder.getName();
        if(name.equals(PermissionEntity.KnowNetSafeState.getValue()))return PermissionEntity.KnowNetSafeState.getName();
        if(name.equals(PermissionEntity.ArrangeNet.getValue()))return PermissionEntity.ArrangeNet.getName();
        if(name.equals(PermissionEntity.SeeLocation.getValue()))return PermissionEntity.SeeLocation.getName();
        if(name.equals(PermissionEntity.SeeTraffic.getValue()))return PermissionEntity.SeeTraffic.getName();
        if(name.equals(PermissionEntity.ElectricFence.getValue()))return PermissionEntity.ElectricFence.getName();
        return "所有";
    }
    //  被授权人 权限显示
    public static String getPermission(String permission){
        // Same checks as getPermissionName, but returns the third constructor string, so
        // railCenter gives ElectricFence's permission label; matching uses equals and is
        // case-sensitive.
        if(TextUtils.isEmpty(permission)) return "";
        if(permission.equals(PermissionEntity.ReceiveFraudReminder.getValue()))return PermissionEntity.ReceiveFraudReminder.getPermission();
        if(permission.equals(PermissionEntity.KnowNetSafeState.getValue()))return PermissionEntity.KnowNetSafeState.getPermission();
        if(permission.equals(PermissionEntity.ArrangeNet.getValue()))return PermissionEntity.ArrangeNet.getPermission();
        if(permission.equals(PermissionEntity.SeeLocation.getValue()))return PermissionEntity.SeeLocation.getPermission();
        if(permission.equals(PermissionEntity.SeeTraffic.getValue()))return PermissionEntity.SeeTraffic.getPermission();
        if(permission.equals(PermissionEntity.ElectricFence.getValue()))return PermissionEntity.ElectricFence.getPermission();
        return "所有";
    }
}
