package com.soldabex.safe.sdk.internal;

import android.support.annotation.NonNull;
import android.text.TextUtils;

/**
 * 号码信息.
 **/
public final class NumberInfo implements Comparable {

    public String name;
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
        // A missing name shows "未知" even if an attribution is set. With both present the result
        // looks like "Alice(Beijing)".
        if (TextUtils.isEmpty(name)) {
            rslt = "未知";
        } else if (TextUtils.isEmpty(attribution)) {
            rslt = name;
        } else {
            rslt = String.format("%s(%s)", name, attribution);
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
     * 获取号码姓名.
     *
     * @return the name
     */
    public final String getName() {
        return name;
    }

    /**
     * 设置号码姓名.
     *
     * @param name the name
     */
    public final void setName(String name) {
        this.name = name;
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
