package com.soldabex.safe.common.exception;

import com.soldabex.safe.sdk.internal.Logger2;
import com.soldabex.safe.sdk.internal.TypedGuardException;

/**
 * 所有受检异常的基类.
 */
abstract class GuardException extends Exception implements TypedGuardException {

	protected static final String TAG = "GuardException";

	/**
	 * Wrapping another GuardException sets it as the cause, so getMessage() returns that cause's
	 * toString() and the wrapped exception is logged again.
	 */
	GuardException(GuardException currentException) {
		super(currentException);
		Logger2.logException(TAG, currentException);
	}

	/**
	 * Interface Construction.
	 * @param detailMessage 异常详细信息
	 */
	public GuardException(final String detailMessage) {
		// The message is logged unchanged at construction time, so every subclass logs as it is
		// created.
		super(detailMessage);

		/* 直接输出, 不进行任何处理 */
		Logger2.logMessage(TAG, detailMessage);
	}

	/**
	 * Interface Construction.
	 * @param detailMessage 异常详细信息
	 * @param throwable 上级异常
	 */
	public GuardException(final String detailMessage, final Throwable throwable) {
		// The cause is logged together with the message.
		super(detailMessage, throwable);

		/* 直接输出, 不进行任何处理 */
		Logger2.logException(TAG, detailMessage, throwable);
	}
}
