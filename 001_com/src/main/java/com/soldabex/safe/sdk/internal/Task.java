package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.common.task.Priority;

/**
 * A background job run by TaskManager: an AsyncLoader whose result is handed to its callback.
 */
public abstract class Task<V> extends AsyncLoader<V> {

    public Task() {
        super();
    }

    public Task(Priority priority) {
        super(priority);
    }

    public Task(LoadCallback<V> callback) {
        super(callback);
    }

    public Task(LoadCallback<V> callback, Priority priority) {
        super(callback, priority);
    }
}
