/*
 * A progress percent paired with a message.
 */
package com.soldabex.safe.sdk.internal;

public final class ProgressInfo {
    public int percent;
    public String message;
}
