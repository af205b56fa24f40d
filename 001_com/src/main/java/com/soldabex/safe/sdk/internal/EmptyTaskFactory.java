/*
 * Supplies a scan task and a delete task whose execute returns null straight away, so a request
 * routed here does no work and calls nothing on its callback. The single instance is reached only
 * through a private getInstance.
 */
package com.soldabex.safe.sdk.internal;

final class EmptyTaskFactory extends OptimizeTaskBuilder {
	@Override
	final ScanTaskRunner.ScanTaskBase createTaskModel(CleanTaskCallback request) {
		return new EmptyScanTask(request);
	}

	@Override
	final CleanTaskRunner.DeleteTaskBase createTaskModel(CleanCallback request) {
		return new EmptyDeleteTask(request);
	}

	private static EmptyTaskFactory instance = new EmptyTaskFactory();

	private EmptyTaskFactory() {
	}

	private static EmptyTaskFactory getInstance() {
		return instance;
	}

	final static class EmptyScanTask extends ScanTaskRunner.ScanTaskBase {

		@Override
		public final Void execute() {
			return emptyAction();
		}

		/**
		 * Static and empty; it returns the null that the Void result type requires.
		 */
		private static Void emptyAction() {
			return null;
		}

		public EmptyScanTask(CleanTaskCallback request) {
			super(request);
		}
	}


	final static class EmptyDeleteTask extends CleanTaskRunner.DeleteTaskBase {

		@Override
		public final Void execute() {
			return emptyAction();
		}

		private static Void emptyAction() {
			return null;
		}

		public EmptyDeleteTask(CleanCallback request) {
			super(request);
		}
	}
}
