/*
 * Public-field record of one scan log: counts by category, type, result, time and detail.
 */
package com.soldabex.safe.sdk.internal;

public final class VirusLogEntity {
    public int danger;
    public int virus;
    public int whitelist;
    public int type;
    public int result;
    public long time;
    public int suspect;
    public String detail;
    public int pseudo;

    @Override
    public final String toString() {
        // A detail longer than 50 characters is cut to its first 50 followed by "...", so a
        // 60-character detail prints 50 characters and the ellipsis. A null detail prints "null".
        return "VirusLogEntity{" +
                "virus=" + virus +
                ", danger=" + danger +
                ", whitelist=" + whitelist +
                ", pseudo=" + pseudo +
                ", suspect=" + suspect +
                ", type=" + type +
                ", time=" + time +
                ", result=" + result +
                ", detail='" + ((detail != null && detail.length() > 50) ?
                (detail.substring(0, 50) + "...") : String.valueOf(detail)) + '\'' +
                '}';
    }
}
