/*
 * Public-field holder pairing a string key with a string value.
 */
package com.soldabex.safe.sdk.internal;

public final class KeyValueBean {
    public String key;
    public String value;
}
