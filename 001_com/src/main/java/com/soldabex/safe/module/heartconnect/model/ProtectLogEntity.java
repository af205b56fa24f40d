/*
 * Serializable record of one protection log entry; its protectType decides which of the public
 * fields are filled, and entries sort newest first by date.
 */
package com.soldabex.safe.module.heartconnect.model;

import java.io.Serializable;

public class ProtectLogEntity implements Serializable, Comparable<ProtectLogEntity> {
    public int _id;
    public long date;
    public boolean isHeader;

    public ProtectType protectType;
    public String content;
    public long call_time;
    public String connect_number;

    public String smsBody;
    public String url;
    public String urlType;
    public String swindle_number;

    public int operatorType; // 标识协查的类型
    public long create_time;// 申请记录才会放
    public String reserve1; //标识通过还是拒绝
    public String reserve2; //刷新安全圈 标识状态
    public String recorderPath; //刷新安全圈 标识安全圈名字
    public String pushId;
    public String pushNumbers;

    public String address;
    public double loaction_log;
    public double loaction_lat;
    public String netType; //申请记录 标识 类型
    public String netsafe_packageName;
    public float usedFloat;

    /**
     * Debug text covering only some fields: smsBody, url and pushId are left out.
     */
    @Override
    public String toString() {
        return "protectType " + protectType + "  content "
                + content + "  date " + date + "  operator " + operatorType +
                "  swindle num  " + swindle_number + "call_time" + call_time
                + "   connect num " + connect_number + "  address " + address
                + "loaction_log" + loaction_log + "loaction_lat" + loaction_lat
                + " pushnumbers " + pushNumbers
                ;
    }


    // 按日期从新到旧排序
    @Override
    public int compareTo(ProtectLogEntity another) {
        // A null argument skips straight to returning 1, so this entry counts as greater than
        // null.
        if (another != null) {
            if (another.date == this.date)
                return 0;
            else if (another.date - this.date <= 0) {
                return -1;
            }
        }

        return 1;
    }
}
