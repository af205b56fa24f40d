package com.soldabex.safe.common.exception;

/**
 * 网络测速异常
 */
public class GuardSpeedTestException extends GuardException {

    /**
     * Interface Construction.
     * @param detailMessage 异常详细信息
     */
    public GuardSpeedTestException(final String detailMessage) {
        // This is a checked exception, and the base constructor logs the message at construction
        // time.
        super(detailMessage);
    }

    /**
     * Interface Construction.
     * @param detailMessage 异常详细信息
     * @param throwable 上级异常
     */
    public GuardSpeedTestException(final String detailMessage,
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
        // The error code is 7.
        return GuardExceptionTypeEnum.SpeedTestException;
    }
}
