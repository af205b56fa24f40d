package com.soldabex.safe.sdk.internal;

import java.util.List;

/**
 * 扫描结果的model。
 */

public class ScanResult {
    /**
     * Shared model for scan results; subclasses add fields for each kind of data.
     */
    public String name;
    public int count;
    public long id;
    /**
     * New results start in STATUS_IDLE, which is 0.
     */
    public int state = ScanStatusConst.StatusConst.STATUS_IDLE;
    public boolean checked;
    /**
     * Results are selected by default, so they are included unless the user unselects them.
     */
    public boolean selected = true;
    public int type;
    /** bytes the item takes, freed when it is cleaned */
    public long size;
    /** the optimize category (0 to 4) of a header row */
    public int category;
    /** 0 for a header row, else a sub item row */
    public int viewType;

    public ScanResult() {
    }

    public ScanResult(String name, int count) {
        this.name = name;
        this.count = count;
    }

    public static class ScanResultBase extends ScanResult {
        public boolean flagged;
        public String label;
        public String packageName;
        public boolean isApp;
        public String path;
        /** text after the last dot of the file name, "" when there is none */
        public String extension;
        /** whether the path is a folder */
        public boolean directory;
    }

    /**
     * Call log result built on ListScanResult, so it also carries an item list.
     */
    public static final class CallScanResult extends ListScanResult {
        public int callCount;
        public int duration;
        public String callNumber;
        public String callTime;
        public boolean missed;
    }

    public static final class ContactScanResult extends ScanResultBase {
        public String contactName;
        public String phoneNumber;
        public boolean spam;
        public int spamCount;
        public boolean blacklisted;
        public boolean broken;
        public boolean installed;
        public boolean upToDate;
        public int versionCode;
        public String versionName;
    }

    public static class ListScanResult extends ScanResult {
        public List<String> items;
        public String listName;
        public String listType;
        /** the app whose caches these are, its cache entry's name and the cache folders */
        public String packageName;
        public String cacheName;
        public List<String> paths;
    }

    /**
     * A running process found by the memory scan; cleaning kills it by process name.
     */
    public static final class ProcessScanResult extends ScanResult {
        public String processName;
        public int pid;
    }

    public static final class ScanResultExtra extends ScanResult {
        public int extraCode;
        public String extraName;
        public int mediaId;
        public String path;
    }
}
