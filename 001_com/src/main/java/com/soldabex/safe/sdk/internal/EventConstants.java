/*
 * Constant holders for error codes 1601 to 1606, a default code of 0 and the login state change
 * event name. Each group sits in a nested class whose private constructor blocks instances.
 */
package com.soldabex.safe.sdk.internal;

/**
 * 事件码定义
 *
 */
public final class EventConstants {

    /**
     * 错误码
     */
    public final class ErrorCodes {
        /**
         * These inner classes are non-static, but their constants are compile-time values read
         * through the class name, with no instance needed.
         */
        private ErrorCodes() {
        }

        public static final int code1601 = 1601;
        public static final int code1602 = 1602;
        public static final int code1603 = 1603;
        public static final int code1604 = 1604;
        public static final int code1605 = 1605;
        public static final int code1606 = 1606;
    }

    public final class DefaultCodes {
        private DefaultCodes() {
        }

        /**
         * 默认码
         */
        public static final int NONE = 0;
    }

    public final class LoginEvents {
        private LoginEvents() {
        }

        /**
         * 登录态变更事件
         */
        public static final String LOGIN_STATE_CHANGE = "login_state_change";

    }

}
