/*
 * The contract for a polling mechanism keyed by task key: schedule one task, cancel one, or cancel
 * all.
 */
package com.soldabex.safe.sdk.internal;

import android.support.annotation.NonNull;

public interface PollingStrategy {
  void schedule(@NonNull String key, PollingTask task);

  void cancel(@NonNull String key);

  void cancelAll();
}
