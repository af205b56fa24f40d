/*
 * Process-wide singleton that passes fragment attach and detach events to registered
 * FragmentListener objects. The listener list is created on the first addListener call and guarded
 * by the instance lock. Each notify method copies the list under that lock and calls the listeners
 * outside it. A listener may therefore register or unregister listeners while it is being called.
 * Callers report each event through notifyAttached and notifyDetached.
 */
package com.soldabex.safe.sdk.internal;

import android.support.v4.app.Fragment;

import java.util.ArrayList;

/**
 * 通知Fragment生命周期回调
 */

public final class FragmentDispatcher {
    private static final FragmentDispatcher instance = new FragmentDispatcher();

    public ArrayList<FragmentListener> listeners = null;

    private FragmentDispatcher() {
    }


    public static FragmentDispatcher getInstance() {
        return instance;
    }

    /**
     * 添加Fragment生命周期监听
     */
    public final void addListener(FragmentListener listener) {
        synchronized (this) {
            if (listeners == null) {
                listeners = new ArrayList<FragmentListener>();
            }
            listeners.add(listener);
        }
    }


    /**
     * 移除Fragment生命周期回调监听
     */
    public final void removeListener(FragmentListener listener) {
        synchronized (this) {
            if (listeners != null) {
                listeners.remove(listener);
            }


        }
    }

    public final void notifyAttached(Fragment fragment) {
        Object[] callbacks;

        synchronized (this) {
            // If no listener was ever added, the event is dropped without further work.
            if (this.listeners == null) {
                return;
            }

            callbacks = this.listeners.toArray();
        }

        for (Object callback : callbacks) {
            ((FragmentListener) callback).onAttached(fragment);
        }
    }

    public final void notifyDetached(Fragment fragment) {
        Object[] callbacks;

        synchronized (this) {
            if (this.listeners == null) {
                return;
            }

            callbacks = this.listeners.toArray();
        }

        for (Object callback : callbacks) {
            ((FragmentListener) callback).onDetached(fragment);
        }

    }
}
