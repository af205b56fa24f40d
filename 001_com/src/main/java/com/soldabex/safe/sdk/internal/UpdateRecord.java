package com.soldabex.safe.sdk.internal;

/**
 * 更新记录
 */

public final class UpdateRecord {

    // md5
    public String md5;

    // 版本号
    public int versionCode;

    // 文件下载地址
    public String url;

    /**
     * 更新内容的描述 (如 “新增手机号” 或 “新增IMSI和手机号” 或 “新增应用名” 或 “新增千王之王
     * 关键词” 、“更新千王之王 关键词” 等等...）
     */
    public String description;

    /**
     * 更新日志
     */
    public String updateLog;

    /**
     * Leaves every field at its default: null strings and versionCode 0.
     */
    public UpdateRecord() {

    }

    /**
     * Sets only md5; every other field keeps its default.
     */
    public UpdateRecord(String md5) {
        this.md5 = md5;
    }
}
