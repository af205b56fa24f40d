package com.soldabex.safe.common.exception;

/**
 * 杀毒引擎异常.
 */
public class GuardAntivirusException extends GuardException {

    /**
     * Interface Construction.
     * @param detailMessage 异常详细信息
     */
    public GuardAntivirusException(final String detailMessage) {
        // Every constructor goes through GuardException, which logs the message as soon as the
        // exception is built, even if it is never thrown.
        super(detailMessage);
    }

    /**
     * Interface Construction.
     * @param detailMessage 异常详细信息
     * @param throwable 上级异常
     */
    public GuardAntivirusException(final String detailMessage,
                                   final Throwable throwable) {
        // The cause is kept as the chained cause, and the base constructor logs both the message
        // and the cause.
        super(detailMessage, throwable);
    }

    /**
     * Get-method for exception type.
     * @return 异常类型
     */
    @Override
    public GuardExceptionTypeEnum getType() {
        // The error code callers see is 6, taken from the enum constant.
        return GuardExceptionTypeEnum.AntivirusException;
    }
}
