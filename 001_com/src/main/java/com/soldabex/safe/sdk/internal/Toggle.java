package com.soldabex.safe.sdk.internal;

/**
 * component enable and disable.<br>
 */
public interface Toggle {

    void enable();

    void disable();
}
