/*
 * Serializable record for one scanned link: the URL, its description, related numbers, type, read
 * state and date.
 */
package com.soldabex.safe.api.tcprotect.function.urlscan;

import java.io.Serializable;

public class RiskyUrlEntity implements Serializable {
    public int _id;

    /**
     * 用于扫描的url
     */
    public String url;

    public String desc;

    public int protectObject;

    public int readState;
    public String number;
    public String linkedNumber;
    public String type;

    public long date;
}
