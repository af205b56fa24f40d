package com.solsalix.extlib.smsfilter.model;

/**
 * A message of the inbox. Status 1 means it has been handled (reported).
 */
public class SmsItem extends SenderInfo {
    private long id;
    private String body;
    private long date;
    private int status;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
