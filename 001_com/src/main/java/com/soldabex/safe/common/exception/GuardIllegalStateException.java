package com.soldabex.safe.common.exception;

/**
 * final状态修改时抛出的异常.
 */
public class GuardIllegalStateException extends GuardRuntimeException {

    /**
     * Interface Construction.
     * @param detailMessage 异常详细信息
     */
    public GuardIllegalStateException(final String detailMessage) {
        // This is an unchecked exception that logs its message when it is built.
        super(detailMessage);
    }

    /**
     * Interface Construction.
     * @param detailMessage 异常详细信息
     * @param throwable 上级异常
     */
    public GuardIllegalStateException(final String detailMessage,
                                       final Throwable throwable) {
        // The throwable is chained as the cause and logged together with the message.
        super(detailMessage, throwable);
    }

    /**
     * Get-method for exception type.
     * @return 异常类型
     */
    @Override
    public GuardExceptionTypeEnum getType() {
        // The error code is 11.
        return GuardExceptionTypeEnum.IllegalStateException;
    }
}
