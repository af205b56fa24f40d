/*
 * Base for unchecked typed exceptions. Each constructor hands its arguments to RuntimeException
 * and then logs through Logger2 under one tag, so logging happens when an exception is built, even
 * if it is never thrown.
 */
package com.soldabex.safe.common.exception;

import com.soldabex.safe.sdk.internal.Logger2;
import com.soldabex.safe.sdk.internal.TypedGuardException;

/**
 * 所有运行时异常的基类.
 */
abstract class GuardRuntimeException extends RuntimeException implements TypedGuardException {

    private static final String TAG = "GuardRuntimeException";

    /**
     * Wraps another exception of this family as the cause and logs it.
     */
    GuardRuntimeException(GuardRuntimeException currentRuntimeException) {
        super(currentRuntimeException);
        Logger2.logException(TAG, currentRuntimeException);
    }

    /**
     * Interface Construction.
     * @param detailMessage 异常详细信息
     */
    public GuardRuntimeException(final String detailMessage) {
        super(detailMessage);
        Logger2.logMessage(TAG, detailMessage);
    }

    /**
     * Interface Construction.
     * @param detailMessage 异常详细信息
     * @param throwable 上级异常
     */
    public GuardRuntimeException(final String detailMessage,
    							  final Throwable throwable) {
        super(detailMessage, throwable);
        Logger2.logException(TAG, detailMessage, throwable);
    }
}
