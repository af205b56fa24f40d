/*
 * String labels for the three polling sources; JobTaskRunner and ThreadPolling pass the same
 * literals.
 */
package com.soldabex.safe.sdk.internal;

public final class PollingKeys {

  public static final String ALARM  = "alarm";
  public static final String JOB    = "job";
  public static final String THREAD = "thread";
}
