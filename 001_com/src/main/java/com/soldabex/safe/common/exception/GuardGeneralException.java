/*
 * Wraps a Throwable as a checked general-type exception whose message and cause come from the
 * wrapped throwable, with long cause stack traces shortened.
 */
package com.soldabex.safe.common.exception;

/**
 * 通用异常.
 */
public class GuardGeneralException extends GuardException {
    public GuardGeneralException(Throwable cause) {
        super("");
        this.wrapped = cause;
    }

    @Override
    public GuardExceptionTypeEnum getType() {
        return GuardExceptionTypeEnum.GeneralException;
    }
	private Throwable wrapped;
	@Override
	public String getMessage() {
		return wrapped.getMessage();
	}
	@Override
	public String getLocalizedMessage() {
		return this.wrapped.getLocalizedMessage();
	}

	@Override
	public synchronized Throwable getCause() {
		Throwable cause = wrapped.getCause();
		if (cause == null) {
			cause = wrapped;
		}
		/* 调用栈过长时只保留首尾部分 */
		StackTraceElement[] stackTrace = cause.getStackTrace();
		// Over 64 frames: keep the first 18, then a marker whose line number is length minus 64,
		// then the last 45. With 100 frames, 0–17 and 55–99 survive. The cause's own trace is
		// replaced.
		if (stackTrace != null && stackTrace.length > 64) {
			StackTraceElement[] stacks = new StackTraceElement[64];
			System.arraycopy(stackTrace, 0, stacks, 0, 18);
			stacks[18] = new StackTraceElement("More", "..", "total ignore lines", stackTrace.length - 64);
			System.arraycopy(stackTrace, stackTrace.length - 45, stacks, 19, 45);
			cause.setStackTrace(stacks);
		}
		return cause;
	}
}
