/*
 * Keeps one process-wide list of Callback2 handlers, reached through getInstance, that dispatch
 * runs in registration order. register skips null and any callback already present by equals, and
 * all access to the list is synchronized on the list.
 */
package com.soldabex.safe.sdk.internal;

import java.util.ArrayList;
import java.util.List;

public final class CallbackDispatcher {

  /**
   * Every read and write locks this list; the 8 only sizes the initial backing array.
   */
  private final List<Callback2> callbacks = new ArrayList<Callback2>(8);

  public final void register(Callback2 callback) {
    if (callback != null) {
      synchronized (callbacks) {
        if (!callbacks.contains(callback)) {
          callbacks.add(callback);
        }
      }
    }
  }

  public final void dispatch() {
    synchronized (callbacks) {
      // The callbacks run while the lock is still held. A callback may call register on the same
      // thread because the lock is reentrant, but the new entry won't run in this pass.
      Callback2 array[] = new Callback2[callbacks.size()];
      callbacks.toArray(array);

      for (Callback2 callback : array) {
        if (callback != null) {
          callback.invoke();
        }
      }
    }
  }

  private void unregister(Callback2 callback) {
    if (callback != null) {
      synchronized (callbacks) {
        callbacks.remove(callback);
      }
    }
  }

  /**
   * Holder's static field is built when Holder is first used, giving one instance created on
   * demand.
   */
  public static CallbackDispatcher getInstance() {
    return Holder.get();
  }

  /**
   * InnerClass start
   */
  public static final class Holder {
    private static final CallbackDispatcher INSTANCE = new CallbackDispatcher();

    public static CallbackDispatcher get() {
      return INSTANCE;
    }

    private Holder() {
    }
  }

  /**
   * InnerClass end
   */
  private CallbackDispatcher() {

  }
}
