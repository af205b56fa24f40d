/*
 * Handler that holds its target only weakly. It passes each handled message to onMessage while the
 * target is still reachable, and drops messages once the target has been collected.
 */
package com.soldabex.safe.sdk.internal;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler<T> extends Handler {

    private WeakReference<T> reference;

    /**
     * 一定要确保是弱引用持有
     * must be weak reference hold it.
     */
    public WeakHandler(T t) {
        // The no-argument Handler constructor binds to the calling thread's Looper and throws if
        // that thread has none.
        super();
        reference = new WeakReference<T>(t);
    }


    /**
     * This constructor is private, so only the current-thread constructor can be used from outside
     * this class.
     */
    private WeakHandler(T t, Looper looper) {
        super(looper);
        reference = new WeakReference<T>(t);
    }

    private WeakHandler(T t, Looper looper, Callback callback) {
        super(looper, callback);
        reference = new WeakReference<T>(t);
    }

    /**
     * lock down此方法
     */
    @Override
    public final void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
    }

    @Override
    public final void handleMessage(Message msg) {
        T t = reference.get();
        if (t != null) {
            onMessage(t, msg);
        }
    }

    /**
     * 事件回调，仅在被引用对象仍存在时调用
     */
    public void onMessage(T t, Message msg) {

    }

}
