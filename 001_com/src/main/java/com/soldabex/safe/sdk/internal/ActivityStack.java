/*
 * Process-wide registry of live activities, kept as a stack of weak references, that also passes
 * resume and pause events to listeners. From API 14, initialize installs a watcher that registers
 * lifecycle callbacks on the Application. Each created activity is pushed, each destroyed one is
 * removed without being finished, and resume and pause events go to every listener. The finish
 * methods pop or search the stack and call finish on what they find, pruning entries whose
 * activities were already collected. The listener list is guarded by the instance lock.
 */
package com.soldabex.safe.sdk.internal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;

/**
 * 管理Activity栈，同时处理Activity生命周期回调
 */
public final class ActivityStack {
    /**
     * Eagerly built singleton; the private constructor leaves getInstance as the only way in.
     */
    private static final ActivityStack instance = new ActivityStack();
    /**
     * The top of the stack is the last element. Entries are weak, so the stack never keeps an
     * activity alive, and any entry may read null once its activity is collected.
     */
    Stack<WeakReference<Activity>> activityStack = new Stack<WeakReference<Activity>>();
    public ActivityWatcher watcher;
    /**
     * Created on the first addListener call; while it is still null, the notify methods return at
     * once.
     */
    public ArrayList<ActivityListener> listeners = null;


    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return instance;
    }

    /**
     * 添加Activity生命周期回调监听
     */
    public final void addListener(ActivityListener listener) {
        synchronized (this) {
            if (listeners == null) {
                listeners = new ArrayList<ActivityListener>();
            }
            listeners.add(listener);
        }
    }

    /**
     * 移除Activity生命周期回调监听
     */
    public final void removeListener(ActivityListener listener) {
        synchronized (this) {
            if (listeners != null) {
                listeners.remove(listener);
            }
        }


    }

    /**
     * Installs a watcher only while none is stored, so repeat calls do nothing. Below API 14,
     * create returns null and nothing is stored, so a later call tries again.
     */
    public final void initialize(Context context) {
        if (watcher == null) {
            // Lifecycle callbacks are registered on the Application, so the application context is
            // cast to it; any other type fails with ClassCastException.
            Application application = (Application) context.getApplicationContext();
            ActivityStack.ActivityWatcher watcher = ActivityStack.ActivityWatcher.create(application, this);
            if (watcher != null) {
                watcher.register();
                this.watcher = watcher;
            }
        }
    }

    /**
     * 注销并释放watcher
     */
    private boolean disposeWatcher() {
        // Returns true only when a watcher was present and has been unregistered; after that,
        // initialize can install a new one.
        boolean result = false;
        if (watcher != null) {
            watcher.unregister();
            watcher = null;
            result = true;
        }

        return result;
    }

    /**
     * 添加Activity进入管理栈
     */
    public final void pushActivity(Activity activity) {
        // Null is ignored. Pushing the same activity twice gives two entries, and the lifecycle
        // watcher also pushes each activity when it is created.
        if (activity != null) {
            activityStack.push(new WeakReference<Activity>(activity));
        }
    }

    /**
     * 结束除了栈顶外的所有activity
     */
    private void finishAllExceptTop() {
        // Every entry except the top is removed through the iterator, cleared ones included. If
        // the top reference itself was cleared, top is null and the stack is left as it is.
        if (!activityStack.isEmpty()) {
            Activity top = getTopActivity();
            if (top != null) {
                Iterator<WeakReference<Activity>> i = activityStack.iterator();

                while (i.hasNext()) {
                    Activity activity = i.next().get();
                    if (activity != top) {
                        i.remove();
                        if (activity != null) {
                            activity.finish();
                        }
                    }
                }
            }
        }
    }

    /**
     * 结束栈顶的Activity
     */
    public final void finishTop() {
        if (!activityStack.isEmpty()) {
            // Pops even a cleared reference, so each call shrinks a non-empty stack by one entry.
            WeakReference<Activity> ref = activityStack.pop();
            Activity top = ref.get();
            if (top != null) {
                top.finish();
            }
        }
    }


    /**
     * 结束指定的activity
     *
     * @param activity activity
     */
    private void removeAndFinish(@Nullable Activity activity) {
        if (activity != null) {
            // Breaking right after the remove stops the for-each before it can advance over the
            // changed stack and throw ConcurrentModificationException. Only the first identity
            // match is finished.
            for (WeakReference<Activity> entry : activityStack) {
                if (activity == entry.get()) {
                    activityStack.remove(entry);
                    activity.finish();
                    break;
                }
            }
        }
    }


    /**
     * 获取栈顶Activity
     *
     * @return 为null时说明栈为空
     */
    @Nullable
    public final Activity getTopActivity() {
        // Returns null both for an empty stack and when the top reference has been collected.
        Activity activity = null;
        if (!activityStack.isEmpty()) {
            WeakReference<Activity> ref = activityStack.peek();
            activity = ref != null ? ref.get() : null;
        }

        return activity;
    }

    /**
     * 将Activity移除管理栈，但并不结束
     */
    public final void removeActivity(@Nullable Activity activity) {
        if (activity != null) {
            // Matches by identity only, and stops at the first match.
            for (WeakReference<Activity> entry : activityStack) {
                if (activity == entry.get()) {
                    activityStack.remove(entry);
                    break;
                }
            }
        }
    }

    /**
     * 结束从栈顶起第一个匹配Class的activity
     *
     * @param cls 指定activity类
     */
    public final void finishActivityOfClass(@Nullable Class<?> cls) {
        if (cls != null) {
            // Walks from the top (highest index) down. Removing a cleared entry at index i does
            // not shift the lower indices still to be visited. Only an exact class match counts,
            // not a subclass. Example: for the stack [A1, B, A2] with cls A, only A2 is finished.
            for (int i = activityStack.size() - 1; i >= 0; i--) {
                WeakReference<Activity> ref = activityStack.get(i);
                Activity activity = ref.get();
                if (activity == null) {
                    activityStack.remove(i);
                } else if (cls.equals(activity.getClass())) {
                    removeAndFinish(activity);
                    break;
                }
            }
        }
    }


    /**
     * 结束所有Activity
     */
    public final void finishAll() {
        // Pops every entry from top to bottom, finishing each live activity and dropping cleared
        // ones.
        while (!activityStack.isEmpty()) {
            WeakReference<Activity> ref = activityStack.pop();
            if (ref == null) {
                break;
            }
            Activity activity = ref.get();
            if (activity != null) {
                activity.finish();
            }
        }

    }

    //通知恢复回调
    private void notifyResumed(Activity activity) {
        Object[] callbacks = null;

        // The list is copied under the lock and called outside it. A listener may therefore add or
        // remove listeners during its callback without ConcurrentModificationException, and the
        // lock is not held while listener code runs.
        synchronized (this) {
            if (this.listeners == null) {
                return;
            }

            callbacks = this.listeners.toArray();
        }

        for (Object callback : callbacks) {

            ((ActivityListener) callback).onActivityResumed(activity);


        }
    }

    /**
     * 通知暂停回调
     */
    private void notifyPaused(Activity activity) {
        Object[] callbacks = null;

        synchronized (this) {
            if (this.listeners == null) {
                return;
            }

            callbacks = this.listeners.toArray();
        }

        for (Object callback : callbacks) {

            ((ActivityListener) callback).onActivityPaused(activity);


        }
    }

    /**
     * 监视Activity生命周期接口
     */
    public abstract static class ActivityWatcher {

        public abstract void register();

        public abstract void unregister();

        static ActivityWatcher create(Application application, ActivityStack stack) {
            ActivityWatcher watcher = null;
            // Application.ActivityLifecycleCallbacks exists from API 14, so older devices get no
            // watcher and the stack is filled only through pushActivity.
            if (Build.VERSION.SDK_INT >= 14) {
                watcher = new LifecycleCallbackWatcher(application, stack);
            }
            return watcher;
        }

        /**
         * 通过ActivityLifecycleCallbacks监视
         */
        public static final class LifecycleCallbackWatcher extends ActivityWatcher {

            private final Application application;
            final ActivityStack manager;

            public LifecycleCallbackWatcher(Application application, ActivityStack stack) {
                this.application = application;
                this.manager = stack;
            }

            //Activity生命周期回调
            private final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {

                @Override
                public final void onActivityCreated(Activity activity, Bundle bundle) {
                    ActivityStack manager = LifecycleCallbackWatcher.this.manager;
                    if (activity != null) {
                        manager.activityStack.push(new WeakReference<Activity>(activity));
                    }
                }

                @Override
                public final void onActivityStarted(Activity activity) {
                }

                @Override
                public final void onActivityResumed(Activity activity) {
                    LifecycleCallbackWatcher.this.manager.notifyResumed(activity);
                }

                @Override
                public final void onActivityPaused(Activity activity) {
                    LifecycleCallbackWatcher.this.manager.notifyPaused(activity);
                }

                @Override
                public final void onActivityStopped(Activity activity) {
                }

                @Override
                public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                }

                @Override
                public final void onActivityDestroyed(Activity activity) {
                    // A destroyed activity only leaves the stack; it is not finished again.
                    LifecycleCallbackWatcher.this.manager.removeActivity(activity);
                }
            };

            @Override
            public final void register() {
                this.application.registerActivityLifecycleCallbacks(this.callbacks);
            }

            @Override
            public final void unregister() {
                this.application.unregisterActivityLifecycleCallbacks(this.callbacks);
            }
        }

    }

}
