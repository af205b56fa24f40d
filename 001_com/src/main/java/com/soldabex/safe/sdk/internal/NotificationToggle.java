/*
 * A single on-off switch that can be set and read.
 */
package com.soldabex.safe.sdk.internal;

public interface NotificationToggle {

    void setEnabled(boolean enabled);

    boolean isEnabled();
}
