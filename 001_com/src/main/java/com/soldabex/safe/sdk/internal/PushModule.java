/*
 * Describes a registry entry identified by id, with an enabled flag, value and data.
 */
package com.soldabex.safe.sdk.internal;

public interface PushModule {

    String getId();

    boolean isEnabled();

    String getValue();

    Object getData();
}
