/*
 * Serializable record holding a type code, a timestamp, a duration in milliseconds and text
 * content.
 */
package com.soldabex.safe.module.userperception.internal;

import java.io.Serializable;

public final class UserPerceptionRecord implements Serializable {

    public int type;
    public long timestamp;
    public long durationMillis;
    public String content;
}
