/*
 * Drives a timed progress bar for a check, then waits for its results. start runs the loader,
 * which posts PHYSICAL_PROGRESS once a second for steps seconds. It then polls each second until
 * setResults supplies a non-null array, and posts PHYSICAL_FINISH with that array; both events are
 * delivered on the main thread.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.common.event.EventMode;

public final class ScanProgressTask {

    int steps;
    int tag;
    Object[] results;

    private AsyncLoader task = new AsyncLoader() {

        @Override
        public Object execute() throws InterruptedException {
            int i = 0;
            while (i < steps) {
                // 走进度条
                i++;
                Thread.sleep(1000L);

                EventMessage message = new EventMessage(CheckConst.CheckEventConst.PHYSICAL_PROGRESS);
                message.setMode(EventMode.MainThread);
                // Integer percent: with steps = 4 the posts carry 25, 50, 75 and 100; with steps =
                // 0 no progress is posted.
                message.args = new Object[] {tag, 100 * i / steps};
                MessageDispatcher.InstanceHolder.getInstance().post(message);
            }
            // 等待结果
            while (results == null) {
                Thread.sleep(1000L);
            }
            EventMessage message = new EventMessage(CheckConst.CheckEventConst.PHYSICAL_FINISH);
            message.setMode(EventMode.MainThread);
            message.args = results;
            MessageDispatcher.InstanceHolder.getInstance().post(message);
            return null;
        }
    };

    public ScanProgressTask(int tag, int steps) {
        this.tag = tag;
        this.steps = steps;
    }

    public final void setResults(Object... results) {
        this.results = results;
    }

    public final void start() {
        TaskManager.executeImmediately(task);
    }

    public final void cancel() {
        task.cancel(true);
    }
}
