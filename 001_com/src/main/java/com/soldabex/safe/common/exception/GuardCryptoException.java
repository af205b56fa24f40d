package com.soldabex.safe.common.exception;

/**
 * 加密解密异常.
 */
public class GuardCryptoException extends GuardException {

    /**
     * Interface Construction.
     * @param detailMessage 异常详细信息
     */
    public GuardCryptoException(final String detailMessage) {
        // Building the exception already writes the message to the log through the base
        // constructor.
        super(detailMessage);
    }

    /**
     * Interface Construction.
     * @param detailMessage 异常详细信息
     * @param throwable 上级异常
     */
    public GuardCryptoException(final String detailMessage,
                                 final Throwable throwable) {
        // The cause is chained, and the base constructor logs the message together with the cause.
        super(detailMessage, throwable);
    }

    /**
     * Get-method for exception type.
     * @return 异常类型
     */
    @Override
    public GuardExceptionTypeEnum getType() {
        // The error code is 2, the same as for the enum constant CryptoException.
        return GuardExceptionTypeEnum.CryptoException;
    }
}
