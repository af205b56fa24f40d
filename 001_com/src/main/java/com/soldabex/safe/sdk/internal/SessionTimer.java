/*
 * Wraps a CountDownTimer that runs 10 minutes and ticks every minute, together with a running flag
 * and a listener set. Starting does nothing while the timer is already running; stopping cancels
 * it and drops all listeners. On finish the listeners are cleared and the flag is reset, so a
 * later start begins a fresh countdown. The static reset helpers swap in a new timer after
 * clearing the old one.
 */
package com.soldabex.safe.sdk.internal;

import android.os.CountDownTimer;

import java.util.HashSet;
import java.util.Set;

public final class SessionTimer {

  private static SessionTimer instance;

  private static SessionTimer getInstance() {
    if (instance == null) {
      instance = new SessionTimer();
    }
    return instance;
  }

  private static SessionTimer newInstance() {
    return new SessionTimer();
  }

  private static void resetInstance() {
    if (instance != null) {
      instance.timer.clearAndCancel();
      // The new timer runs 10 * 60 * 1000 = 600000 ms in total, with 60000 ms between ticks.
      instance.timer = new TimeoutTimer(10 * 60 * 1000, 60 * 1000);
    }
  }

  private static void resetTimer(SessionTimer timer) {
    if (timer != null) {
      timer.timer.clearAndCancel();
      timer.timer = new TimeoutTimer(10 * 60 * 1000, 60 * 1000);
    }
  }

  public interface Listener {
    void onStart();
    void onStop();
  }

  static final class TimeoutTimer extends CountDownTimer {

    private Set<Listener> listeners;
    /**
     * This flag is tracked here because CountDownTimer exposes no running state.
     */
    private boolean       running;

    TimeoutTimer(long millisInFuture, long interval) {
      super(millisInFuture, interval);
      listeners = new HashSet<Listener>();
    }

    private void ensureStarted() {
      // The guard keeps a second start from restarting the countdown.
      if (!running) {
        running = true;
        start();
      }
    }

    private void clearAndCancel() {
      if (running) {
        cancel();
        running = false;
      }
      listeners.clear();
    }

    @Override
    public final void onTick(long millisUntilFinished) {
      for (Listener listener : listeners) {

      }
    }

    @Override
    public final void onFinish() {
      for (Listener listener : listeners) {

      }
      // Listeners are cleared on finish, so they must be added again before the next start.
      listeners.clear();
      running = false;
    }
  }

  private TimeoutTimer timer;

  public SessionTimer() {
    timer = new TimeoutTimer(10 * 60 * 1000, 60 * 1000);
  }

  private void addListener(Listener listener) {
    timer.listeners.add(listener);
  }

  private void removeListener(Listener listener) {
    timer.listeners.remove(listener);
  }

  private boolean isRunning() {
    return timer.running;
  }

  /**
   * 启动计时器
   */
  private void startTimer() {
    timer.ensureStarted();
  }

  /**
   * 停止计时器
   */
  private void stopTimer() {
    // Stopping keeps the same TimeoutTimer object, which ensureStarted can start again.
    timer.clearAndCancel();
  }
}
