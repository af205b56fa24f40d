package com.solsalix.extlib.smsfilter.b;

/**
 * One spam report of the user: the reported number, the message and when it was reported.
 */
public class ReportItem {
    private String id;
    private String phone;
    private String content;
    private String time;

    public String getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }
}
