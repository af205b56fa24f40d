/*
 * Plain record of one app's name, package and type code, plus the three defined type values.
 */
package com.soldabex.safe.sdk.internal;

public final class AppNfEntity {
    public String appName;
    public String packName;
    public int type;
    public boolean enabled;

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_WARNING = 1;
    public static final int TYPE_DANGER = 2;
}
