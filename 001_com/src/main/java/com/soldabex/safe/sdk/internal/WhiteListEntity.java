package com.soldabex.safe.sdk.internal;

/**
 * One row of the whitelist table: a normalized phone number.
 */
public final class WhiteListEntity {
    public int id;
    public String number;
}
