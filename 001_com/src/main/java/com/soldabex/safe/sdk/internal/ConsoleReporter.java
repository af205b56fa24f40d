/*
 * Prints parser diagnostics as "file(line): message (LEVEL)" lines, with errors on standard error
 * and warnings and notes on standard output.
 */
package com.soldabex.safe.sdk.internal;

/**
 * 解析器接口的实体，用于错误报告显示
 */
final class ConsoleReporter  implements ErrorReporter {
    /**
     * 控制台打印错误信息
     */
    @Override
    public void error(String message, String fileName, int line) {
        System.err.println(fileName + "(" + line + "): " + message + " (ERROR)");
    }

    /**
     * 控制台打印警告信息
     */
    @Override
    public void warning(String message, String fileName, int line) {
        System.out.println(fileName + "(" + line + "): " + message + " (WARNING)");
    }

    /**
     * 控制台打印提示信息
     */
    @Override
    public void note(String message, String fileName, int line) {
        System.out.println(fileName + "(" + line + "): " + message + " (NOTE)");
    }

}
