package com.soldabex.safe.sdk.internal;

/**
 * 定位器：正在解析的文件和行号
 */
public interface Locator {

    /**
     * Reporter used where no other is given: prints to the console.
     */
    ErrorReporter DEFAULT_REPORTER = new ConsoleReporter();

    String getFileName();

    int getLineNumber();

    @Override
    String toString();
}
