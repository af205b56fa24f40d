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
    // Report record fields (sms / call reports).
    public long id;
    public long smsId;
    public String number;
    public String phoneNumber;
    public String address;
    public String content;
    public String body;
    public long time;
    public long timestamp;
    public long date;
    public String typeDescription;
    public String typeLabel;

    public AppInfo() {
    }

    private AppInfo(SpamType type) {
        this.type = type.value;
        this.description = type.description;
    }
}
