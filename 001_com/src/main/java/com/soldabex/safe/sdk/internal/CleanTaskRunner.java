/*
 * Holds the single delete task of a cleaning run: start builds it with createTask, attaches the
 * CleanCallback and hands it to the "optimizer" TaskManager. cancel stops the task and drops the
 * reference, so a second cancel does nothing.
 */
package com.soldabex.safe.sdk.internal;

/**
 *
 * 清理任务执行器
 * 
 */
abstract class CleanTaskRunner implements CleanHandle {
	
	DeleteTaskBase task;
	
	public abstract DeleteTaskBase createTask();
	public final CleanTaskRunner start(CleanCallback request) {	
		task = createTask();
		task.request = request;
		TaskManager.getInstance("optimizer").execute(task);
		
		return this;
	}
	
	@Override
	public final void cancel() {
		if (task != null) {
			task.cancel(true);
		}
		
		task = null;
	}

    /**
	 * 删除任务基类
     */
    public static abstract class DeleteTaskBase extends AsyncLoader<Void> {
    	
    	CleanCallback request;
    	
    	public final CleanCallback getRequest() {
    		return request;
    	}

		public DeleteTaskBase(CleanCallback request) {
			this.request = request;
		}
	}
}
