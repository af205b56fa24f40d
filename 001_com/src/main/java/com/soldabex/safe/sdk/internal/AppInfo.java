package com.soldabex.safe.sdk.internal;

public final class AppInfo {

    public String name;
    public String path;
    public long size;
    /**
     * installTime stays -1 until a real time is set.
     */
    public long installTime = -1;
    public int type;
    public String description;

    public AppInfo() {
    }

    private AppInfo(SpamType type) {
        this.type = type.value;
        this.description = type.description;
    }
}
