/*
 * Nested ServiceCodes holds service error code 1312; its private constructor blocks instances.
 */
package com.soldabex.safe.sdk.internal;

/**
 * 模块错误码定义，各模块相关错误码定义
 *
 */
public final class ModuleCodes {

    public final class ServiceCodes {
        private ServiceCodes() {
        }

        public static final int code1312 = 1312;
    }

}
