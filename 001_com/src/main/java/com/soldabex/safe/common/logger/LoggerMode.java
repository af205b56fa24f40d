package com.soldabex.safe.common.logger;

/**
 * 日志打印模式.
 */
public enum LoggerMode {

	EXCEPTION, /* 标识打印异常. */
	LOGCAT, /* 标识仅打印到控制台. */
	TRACE, /* The Trace model. */
	GENERAL_INFO /* 打印一般性日志.*/
}
