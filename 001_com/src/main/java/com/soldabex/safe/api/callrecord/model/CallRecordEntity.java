package com.soldabex.safe.api.callrecord.model;

/**
 * One recorded call: the number and shown name, when it happened, how long it lasted (-1 when
 * unknown) and the audio file. The list adapter also uses entries whose number is a header mark.
 */
public class CallRecordEntity {
    private String phoneNumber;
    private String displayName;
    private long date;
    private long duration = -1L;
    private String filepath;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }
}
