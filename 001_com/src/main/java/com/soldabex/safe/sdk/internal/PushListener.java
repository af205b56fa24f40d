/*
 * Supplies a keyed content string, an active flag and start/stop lifecycle calls.
 */
package com.soldabex.safe.sdk.internal;

public interface PushListener {

    void start();

    String getKey();

    String getContent();

    boolean isActive();

    void stop();
}
