/*
 * Supplies a single int value on demand through getValue.
 */
package com.soldabex.safe.sdk.internal;

public interface IntProvider {

    int getValue();
}
