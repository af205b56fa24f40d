package com.soldabex.safe.sdk.internal;

/**
 * 扫描任务执行器
 * 
 */
abstract class ScanTaskRunner implements CleanHandle {
	
	ScanTaskBase task;
	
	/**
	 * Each start replaces the held task; an earlier task is no longer reachable by cancel.
	 */
	public abstract ScanTaskBase createTask();
	public final ScanTaskRunner start(CleanTaskCallback request) {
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
     *
	 * 扫描任务基类
     */
    public static abstract class ScanTaskBase extends AsyncLoader<Void> {
		
		CleanTaskCallback request;
		
		public final CleanTaskCallback getRequest() {
			return request;
		}
		
		public ScanTaskBase(CleanTaskCallback request) {
			this.request = request;
		}
	}
}
