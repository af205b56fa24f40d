/*
 * Keeps a process-wide list of theme observers, held by weak references, and broadcasts reset and
 * skin-change events to those still alive. Adds and removes hold the instance lock. Notifications
 * copy the list under that lock and call the observers outside it, so a callback can add or remove
 * observers without disturbing the loop.
 */
package com.soldabex.safe.sdk.internal;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class ObserverRegistry {
	public static final class InstanceHolder {
		private static ObserverRegistry INSTANCE = new ObserverRegistry();

		private InstanceHolder() {
		}

		public static ObserverRegistry getInstance() {
			return INSTANCE;
		}
	}
	/**
	 * Collected observers leave cleared entries behind, and those stay in the list until
	 * removeObserver prunes them.
	 */
	public List<WeakReference<ThemeObserver>> observers;

    private ObserverRegistry() {
		observers = new ArrayList<>();
	}

	public static ObserverRegistry getInstance() {
		return InstanceHolder.getInstance();
	}

	public final void notifyReset() {
		WeakReference<ThemeObserver>[] observersToNotify;
		synchronized (this) {
			observersToNotify = new WeakReference[observers.size()];
			observers.toArray(observersToNotify);
		}
		for (WeakReference<ThemeObserver> observerRef : observersToNotify) {
			ThemeObserver observer = observerRef.get();
			if (observer != null) {
				observer.onReset();
			}
		}
	}

	public final void notifySkinChanged() {
        WeakReference<ThemeObserver>[] observersToNotify;
        synchronized (this) {
            observersToNotify = new WeakReference[observers.size()];
            observers.toArray(observersToNotify);
        }
        for (WeakReference<ThemeObserver> observerRef : observersToNotify) {
            ThemeObserver observer = observerRef.get();
            if (observer != null) {
                observer.onSkinChanged();
            }
        }
	}

	private synchronized void clearObservers() {
		observers.clear();
	}

	public final synchronized void removeObserver(ThemeObserver observer) {
		// Walks backwards so that removing index i does not shift entries not yet visited. It
		// drops every entry for this observer, duplicates included, along with every cleared
		// reference.
		int i = observers.size() - 1;
		while (i >= 0) {
			WeakReference<ThemeObserver> viewRef = observers.get(i);
			if (viewRef.get() == null || observer == viewRef.get()) {
				observers.remove(i);
			}
			i = i - 1;
		}
	}

	public final void addObserver(ThemeObserver observer) {
        if (observer == null) {
			throw new NullPointerException("observer == null!");
        }
        synchronized (this) {
			// There is no duplicate check, so adding the same observer twice makes it notified
			// twice per event.
			observers.add(new WeakReference<>(observer));
		}
    }
}
