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
    // Report record fields (sms / call reports), named as the report tables' columns.
    public long smsId;
    public String number;
    public String content;
    public long timestamp;
    public String typeDescription;

    public AppInfo() {
    }

    private AppInfo(SpamType type) {
        this.type = type.value;
        this.description = type.description;
    }
}
