package com.soldabex.safe.sdk.internal;

/**
 * 病毒库操作的实体
 */
public final class DbRecord {
    /**
     * 修改或删除的类型.
     */
    public int type;

    /**
     * 修改或删除的值.
     */
    public String value;

}
