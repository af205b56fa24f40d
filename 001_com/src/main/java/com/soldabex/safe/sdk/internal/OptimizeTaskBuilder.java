/*
 * Turns a scan or clean callback into a task model built by a subclass and wraps it in a runner
 * that reports done once the model's status is FINISHED. The model is submitted to the shared
 * "optimizer" task manager, and the runner is returned as the handle.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.common.task.TaskStatus;

abstract class OptimizeTaskBuilder {

    public final CleanHandle runTask(final CleanTaskCallback task) {
        final ScanTaskRunner.ScanTaskBase scanTaskBase = this.createTaskModel(task);
        final ScanTaskRunner scanTaskRunner = new ScanTaskRunner() {

            @Override
            public final boolean isDone() {
                return scanTaskBase.getStatus() == TaskStatus.FINISHED;
            }

            @Override
            public final ScanTaskBase createTask() {
                return scanTaskBase;
            }
            
        };
        // The runner's task field is set to the same model its isDone reads before submission, so
        // the handle and the executor share one model.
        scanTaskRunner.task = scanTaskRunner.createTask();
        TaskManager.getInstance("optimizer").execute(scanTaskRunner.task);
        return scanTaskRunner;
    }

    /**
     * Mirrors the scan overload for delete models, on the same optimizer task manager.
     */
    public final CleanHandle runTask(final CleanCallback task) {
    	final CleanTaskRunner.DeleteTaskBase deleteTaskBase = this.createTaskModel(task);
        final CleanTaskRunner deleteTaskRunner = new CleanTaskRunner() {

            @Override
            public final boolean isDone() {
                return deleteTaskBase.getStatus() == TaskStatus.FINISHED;
            }

            @Override
            public final DeleteTaskBase createTask() {
                return deleteTaskBase;
            }
            
        };
        deleteTaskRunner.task = deleteTaskRunner.createTask();
        TaskManager.getInstance("optimizer").execute(deleteTaskRunner.task);
        return deleteTaskRunner;
    }

    abstract CleanTaskRunner.DeleteTaskBase createTaskModel(CleanCallback c);

    abstract ScanTaskRunner.ScanTaskBase createTaskModel(CleanTaskCallback c);
}
