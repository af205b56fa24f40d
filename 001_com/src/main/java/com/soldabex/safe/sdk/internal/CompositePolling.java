/*
 * Fans each scheduling call out to the job, alarm and thread strategies in that order, so one task
 * is driven by all three mechanisms at once.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CompositePolling implements PollingStrategy {
  private final List<PollingStrategy> strategies;

  public CompositePolling(Context context) {
    List<PollingStrategy> strategies = new ArrayList<PollingStrategy>();
    strategies.add(0, new JobPolling(context));
    strategies.add(1, new AlarmPolling(context));
    strategies.add(2, new ThreadPolling());
    // The wrapped list can't be changed after construction, so the set of strategies is fixed.
    this.strategies = Collections.unmodifiableList(strategies);
  }

  @Override
  public final void schedule(@NonNull String taskKey, PollingTask task) {
    for (PollingStrategy strategy : strategies) {
      // An exception from one strategy ends the loop, so the strategies after it are not reached.
      strategy.schedule(taskKey, task);
    }
  }

  @Override
  public final void cancel(@NonNull String taskKey) {
    for (PollingStrategy strategy : strategies) {
      strategy.cancel(taskKey);
    }
  }

  @Override
  public final void cancelAll() {
    for (PollingStrategy strategy : strategies) {
      strategy.cancelAll();
    }
  }
}
