/*
 * A process-wide publish/subscribe bus. Subscribers are kept per name in lists sorted by
 * descending priority, and post routes each message by its mode. PostThread runs subscribers on
 * the caller's thread and MainThread runs them on the main looper. BackgroundThread runs them
 * through a TaskExecutor task when posted from the main thread, and directly otherwise. Sticky
 * messages bypass the mode and give each subscriber its own task. Every read or change of the
 * subscriber map, including the full delivery loop, holds the map's lock, so a slow subscriber
 * blocks register, unregister and other deliveries.
 */
package com.soldabex.safe.sdk.internal;

import android.os.Handler;
import android.os.Looper;

import com.soldabex.safe.common.event.EventMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public final class MessageDispatcher {

    /**
     * A class-initialization holder: INSTANCE is created the first time this class is used, and
     * the JVM runs that initialization only once, even with concurrent callers.
     */
    public static final class InstanceHolder {

        private static final MessageDispatcher INSTANCE;

        static {
            INSTANCE = new MessageDispatcher();
        }

        private InstanceHolder() {}

        public static MessageDispatcher getInstance() {
            return INSTANCE;
        }
    }

    public static final class Holder {

        /**
         * All three holders and the static getInstance return this same single object.
         */
        public static final MessageDispatcher instance = InstanceHolder.INSTANCE;

        private Holder() {}

        public static MessageDispatcher get() {
            return instance;
        }

        public static MessageDispatcher getInstance() {
            return instance;
        }
    }

    public static final class SingletonHolder {

        private SingletonHolder() {}

        public static MessageDispatcher getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }

    /**
     * Maps a name to its subscribers; register re-sorts a list by descending priority each time it
     * adds to an existing list.
     */
    private final HashMap<String, ArrayList<EventSubscriber>> handlers;
    /**
     * Bound to the main looper; used for MainThread delivery from other threads.
     */
    private final Handler handler;
    private final Comparator<EventSubscriber> priorityComparator;

    private MessageDispatcher() {
        this.handlers = new HashMap<String, ArrayList<EventSubscriber>>();
        this.handler = new Handler(Looper.getMainLooper());
        this.priorityComparator = new Comparator<EventSubscriber>() {
            @Override
            public int compare(EventSubscriber subscriber1, EventSubscriber subscriber2) {
                if (subscriber1 != null && subscriber2 != null) {
                    // Sorts in descending order: compare(priority 100, priority 0) gives 0 - 100 =
                    // -100, so the 100 subscriber comes first. Collections.sort is stable, so
                    // equal priorities keep their registration order.
                    return subscriber2.getPriority() - subscriber1.getPriority();
                }
                return 0;
            }
        };
    }

    public final void register(EventSubscriber subscriber) {
        if (subscriber != null) {
            synchronized (handlers) {
                final String name = subscriber.getName();
                // Subscribers with a null or empty name are ignored without error. Adding the same
                // object twice keeps both entries, so it receives each message twice.
                if (name != null && name.length() != 0) {
                    final ArrayList<EventSubscriber> subscribers = handlers.get(name);
                    if (subscribers == null) {
                        final ArrayList<EventSubscriber> sub = new ArrayList<EventSubscriber>();
                        sub.add(subscriber);
                        handlers.put(name, sub);
                    } else {
                        subscribers.add(subscriber);
                        // 排序
                        Collections.sort(subscribers, priorityComparator);
                    }
                }
            }
        }
    }

    public final void unregister(EventSubscriber subscriber) {
        if (subscriber != null) {
            synchronized (handlers) {
                final String name = subscriber.getName();
                if (name != null && name.length() != 0) {
                    final ArrayList<EventSubscriber> subscribers = handlers.get(name);
                    if (subscribers != null) {
                        // remove drops one matching entry; a list left empty stays in the map.
                        subscribers.remove(subscriber);
                    }
                }
            }
        }
    }

    public final void postDelayed(final EventMessage message, long delay) {
        // Unlike post, a null message here throws NullPointerException. Switching to
        // BackgroundThread modifies the message object itself, and it makes the later post deliver
        // off the main thread whichever thread the delayed runnable runs on.
        EventMode mode = message.mode;
        if (EventMode.PostThread.equals(mode)) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                // 非主线程发送时，切换模式为后台线程
                message.setMode(EventMode.BackgroundThread);
            }
        }
        // 通过主线程Handler延时投递
        SdkEnvironment.instance.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                post(message);
            }
        }, delay);
    }

    public final void post(final EventMessage message) {
        if (message != null) {
            final String name = message.name;
            if (name != null && name.length() != 0) {
                // Sticky delivery ignores the mode and never checks cancelled. Each subscriber
                // gets its own SubscriberTask, so one subscriber's exception does not stop the
                // others; priority only sets the order in which tasks are started.
                if (message.sticky) {
                    // 粘性异步队列消息分发
                    synchronized (handlers) {
                        final ArrayList<EventSubscriber> subscribers = handlers.get(name);
                        if (subscribers != null) {
                            for (final EventSubscriber subscriber : subscribers) {
                                final AsyncLoader task = new SubscriberTask(this, subscriber, message);
                                TaskExecutor.getDefault().executeImmediately(task);
                            }
                        }
                    }
                    return;
                }
                final EventMode mode = message.mode;
                // A null mode makes the switch throw NullPointerException.
                switch (mode) {
                    case BackgroundThread:
                        // Off the main thread, delivery runs synchronously on the caller's thread.
                        // On the main thread, a DispatchTask moves the whole delivery loop to
                        // TaskExecutor.
                        if (Looper.myLooper() != Looper.getMainLooper())  {
                            // 已在后台线程时直接分发
                            this.deliverToSubscribers(message);
                        } else {
                            this.enqueueDispatch(message);
                        }
                        break;
                    case MainThread:
                        if (Looper.myLooper() != Looper.getMainLooper()) {
                            final Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    deliverToSubscribers(message);
                                }
                            };
                            // post returns at once; subscribers run later on the main thread.
                            this.handler.post(runnable);
                        } else {
                            this.deliverToSubscribers(message);
                        }
                        break;
                    case PostThread:
                        this.deliverToSubscribers(message);
                        break;
                    default:
                        throw new IllegalStateException("Unknown EventMode!");
                }
            }
        }
    }

    /**
     * Runs subscribers in list order, highest priority first, while holding the map lock. A
     * subscriber that sets message.cancelled stops the rest. Exceptions are printed and the loop
     * continues. Subscribers must not register or unregister under the same name from inside
     * onEvent, because changing the list while it is iterated throws
     * ConcurrentModificationException from the loop.
     */
    void deliverToSubscribers(final EventMessage message) {
        synchronized (handlers) {
            final ArrayList<EventSubscriber> subscribers = handlers.get(message.name);
            if (subscribers != null) {
                for (final EventSubscriber subscriber : subscribers) {
                    if (message.cancelled) {
                        break;
                    }
                    if (subscriber != null) {
                        try {
                            subscriber.onEvent(message);
                        } catch (final Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * {@link SubscriberTask} 非顺序队列任务
     */
    private void enqueueTask(final EventSubscriber subscriber, final EventMessage message) {
        // Starts one SubscriberTask for a single subscriber, the same step the sticky branch of
        // post performs inline.
        final AsyncLoader task = new SubscriberTask(this, subscriber, message);
        TaskExecutor.getDefault().executeImmediately(task);
    }

    /**
     * {@link DispatchTask} 在后台线程分发消息
     */
    private void enqueueDispatch(final EventMessage message) {
        // Used by post for BackgroundThread messages that are posted on the main thread.
        final AsyncLoader task = new DispatchTask(this, message);
        TaskExecutor.getDefault().executeImmediately(task);
    }

    public static MessageDispatcher getInstance() {
        return InstanceHolder.getInstance();
    }

}
