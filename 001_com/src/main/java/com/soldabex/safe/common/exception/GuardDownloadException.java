package com.soldabex.safe.common.exception;

/**
 * 文件下载异常.
 */
public class GuardDownloadException extends GuardException {

    /**
     * Interface Construction.
     * @param detailMessage 异常详细信息
     */
    public GuardDownloadException(final String detailMessage) {
        // Logging happens here in the base constructor, so creating the exception is enough to
        // produce a log entry.
        super(detailMessage);
    }

    /**
     * Interface Construction.
     * @param detailMessage 异常详细信息
     * @param throwable 上级异常
     */
    public GuardDownloadException(final String detailMessage,
                                  final Throwable throwable) {
        // The throwable becomes getCause() and is logged together with the message.
        super(detailMessage, throwable);
    }

    /**
     * Get-method for exception type.
     * @return 异常类型
     */
    @Override
    public GuardExceptionTypeEnum getType() {
        // The error code is 4, which callers can use to tell download failures apart.
        return GuardExceptionTypeEnum.DownloadException;
    }
}
