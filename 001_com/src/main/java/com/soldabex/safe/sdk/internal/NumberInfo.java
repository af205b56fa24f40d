package com.soldabex.safe.sdk.internal;

import android.support.annotation.NonNull;
import android.text.TextUtils;

/**
 * 号码信息.
 **/
public final class NumberInfo implements Comparable {

    public String number;
    public long time;
    public String attribution;

    @Override
    public final int compareTo(@NonNull Object another) {
        NumberInfo entity = (NumberInfo) another;
        // Sorts newest first. The times are compared directly, so any gap between them keeps
        // the right sign.
        return Long.compare(entity.time, time);
    }

    /**
     * Orders newest first, like compareTo.
     */
    private int compareByTime(@NonNull NumberInfo another) {
        int rslt;
        {
            fin:
            {
                rslt = Long.compare(another.time, time);
                break fin;
            }

            return rslt;
        }
    }

    /**
     * 获取显示字符串.
     *
     * @return the display text
     */
    public final String getDisplayText() {
        String rslt;
        // A missing number shows "未知" even if an attribution is set. With both present the result
        // looks like "13800138000(Beijing)".
        if (TextUtils.isEmpty(number)) {
            rslt = "未知";
        } else if (TextUtils.isEmpty(attribution)) {
            rslt = number;
        } else {
            rslt = String.format("%s(%s)", number, attribution);
        }

        return rslt;
    }

    /**
     * 设置号码归属地.
     *
     * @param attribution the attribution
     */
    public final void setAttribution(String attribution) {
        {
            this.attribution = attribution;
        }
    }

    /**
     * 获取号码.
     *
     * @return the number
     */
    public final String getNumber() {
        return number;
    }

    /**
     * 设置号码.
     *
     * @param number the number
     */
    public final void setNumber(String number) {
        this.number = number;
    }

    public final long getTime() {
        return time;
    }

    /**
     * 设置时间.
     *
     * @param time the time
     */
    public final void setTime(long time) {
        this.time = time;
    }
}
