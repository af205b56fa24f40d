/*
 * Kinds of protection log entry, each with a display title and an int code equal to its ordinal;
 * several kinds share the same title.
 */
package com.soldabex.safe.module.heartconnect.model;

public enum ProtectType {
    NETSAFE("上网防护", 0), NETPLAN("上网规划", 1), SAFEADDRESS("查看位置", 2), SWINDLECALL("诈骗电话", 3),
    SWINDLESMS("诈骗短信", 4), NETMEAL("流量套餐", 5), TRAFFICSAFE("流量异常", 6),
    SPAMSMS("垃圾短信", 7), HARASSCALL("骚扰电话", 8), SUBMITLOG("申请记录", 9),
    PERMISSION("权限操作", 10), ELECTRIC_FENCE_IN("安全圈", 11),ELECTRIC_FENCE_OUT("安全圈", 12),
    ELECTRIC_FENCE_LOST("安全圈", 13), ELECTRIC_FENCE_DISABLE("安全圈", 14), ELECTRIC_FENCE_PAUSE("安全圈", 15),
    ELECTRIC_FENCE_SETTLED("安全圈",16),TRIGGER_SAFE_ADDRESS("报平安", 17);

    private int type;
    private String title;

    ProtectType(String title, int type) {
        this.title = title;
        this.type = type;
    }

    public final int getType() {
        return type;
    }

    public final String getTitle() {
        return title;
    }

    public static ProtectType getValue(int index) {
        // Matches on ordinal, not on the type field, so codes map correctly only while the
        // constants keep their declared order; an index outside 0 to 17 returns null.
        for (int i = 0; i < ProtectType.values().length; i++) {
            if (ProtectType.values()[i].ordinal() == index) {
                return ProtectType.values()[i];
            }
        }
        return null;
    }
}
