package com.soldabex.safe.common.logger;

/**
 *
 * 当前日志的等级.
 *
 */
public enum  LoggerLevel {

    Verbose, /* 标注为: 0级别 */

    Debug, /* 标注为: 1级别 */

    Info, /* 标注为: 2级别 */

    Warn, /* 标注为: 3级别 */

    Error, /* 标注为: 4级别 */

    Fatal, /* 标注为: 5级别 */

    Assert /* 标注为: 6级别 */

}
