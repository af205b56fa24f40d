package com.soldabex.safe.sdk.internal;

/**
 * The name under which the SDK's modules reach the named task pools of TaskManager.
 */
public final class TaskExecutor {

    private TaskExecutor() {
    }

    /** Builds the default pool ahead of the first task. */
    public static void init() {
        TaskManager.getDefault();
    }

    public static TaskManager getDefault() {
        return TaskManager.getDefault();
    }

    public static TaskManager getInstance() {
        return TaskManager.getDefault();
    }

    public static TaskManager getInstance(String name) {
        return TaskManager.getInstance(name);
    }

    public static void execute(AsyncLoader task) {
        TaskManager.getDefault().execute(task);
    }
}
