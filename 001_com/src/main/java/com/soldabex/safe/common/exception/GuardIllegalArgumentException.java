package com.soldabex.safe.common.exception;

/**
 *
 * 参数错误时的异常.
 *
 */
public class GuardIllegalArgumentException extends GuardRuntimeException {

    /**
     * Interface Construction.
     * @param detailMessage 异常详细信息
     */
    public GuardIllegalArgumentException(final String detailMessage) {
        // This is an unchecked exception, and the base class logs the message at construction
        // time.
        super(detailMessage);
    }

    /**
     * Interface Construction.
     * @param detailMessage 异常详细信息
     * @param throwable 上级异常
     */
    public GuardIllegalArgumentException(final String detailMessage,
                                          final Throwable throwable) {
        // The cause is chained and logged together with the message.
        super(detailMessage, throwable);
    }

    /**
     * Get-method for exception type.
     * @return 异常类型
     */
    @Override
    public GuardExceptionTypeEnum getType() {
        // The error code is 12.
        return GuardExceptionTypeEnum.IllegalArgumentException;
    }
}
