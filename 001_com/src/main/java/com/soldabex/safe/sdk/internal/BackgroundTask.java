package com.soldabex.safe.sdk.internal;

/**
 * A background job run by TaskManager (see AsyncLoader): execute() runs off the main thread and
 * its result goes to the callback.
 */
public abstract class BackgroundTask<V> extends AsyncLoader<V> {

    public BackgroundTask() {
        super();
    }

    /** A callback that only wants the result: a failed job hands it null. */
    public abstract static class SimpleCallback<V> implements LoadCallback<V> {

        public abstract void onDone(V result);

        @Override
        public void onSuccess(V result) {
            onDone(result);
        }

        @Override
        public void onFailure(Throwable throwable) {
            onDone(null);
        }
    }
}
