package com.soldabex.safe.sdk.internal;

/**
 * 解析器的错误报告接口
 */
public interface ErrorReporter {
    void error(String message, String fileName, int line);

    void warning(String message, String fileName, int line);

    void note(String message, String fileName, int line);
}
