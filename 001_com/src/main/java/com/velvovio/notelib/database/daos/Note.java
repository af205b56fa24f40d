package com.velvovio.notelib.database.daos;

/**
 * One note. Flags (top, alarm) are stored as the strings "1"/"0", the alarm time and the update
 * time as epoch milliseconds in strings; key is the note's creation time in milliseconds.
 */
public class Note {

    private Long id;
    private String key;
    private String content;
    private String top;
    private String alarm;
    private String alarmTime;
    private String updateTime;

    public Note() {
    }

    public Note(Long id, String key, String content, String top, String alarm, String alarmTime,
                String updateTime) {
        this.id = id;
        this.key = key;
        this.content = content;
        this.top = top;
        this.alarm = alarm;
        this.alarmTime = alarmTime;
        this.updateTime = updateTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTop() {
        return top;
    }

    public void setTop(String top) {
        this.top = top;
    }

    public String getAlarm() {
        return alarm;
    }

    public void setAlarm(String alarm) {
        this.alarm = alarm;
    }

    public String getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
