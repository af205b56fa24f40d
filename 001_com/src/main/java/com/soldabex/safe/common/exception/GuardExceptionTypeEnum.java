package com.soldabex.safe.common.exception;

/**
 * 定义本系统所有异常的类型识别码.
 */
public enum GuardExceptionTypeEnum {
    /**
     * 未知异常. {-2}
     */
    UnknownException(-2),

    /**
     * 安全存储区签名校验异常. {-1}
     */
    SignatureVerify(-1),

    /**
     * 一般性异常. {1}
     */
    GeneralException(1),

    /**
     * 加密解密异常. {2}
     */
    CryptoException(2),

    /**
     * 获取应用包信息异常. {3}
     */
    ObtainPkgInfoException(3),

    /**
     * 网络下载异常. {4}
     */
    DownloadException(4),

    /**
     * 媒体录制异常.
     */
    MediaRecorderException(5),

    /**
     * 杀毒引擎异常. {6}
     */
    AntivirusException(6),

    /**
     * 网络测速异常. {7}
     */
    SpeedTestException(7),

    /**
     * 传入的参数错误. {10}
     */
    InvalidParameterException(10),

    /**
     * IllegalStateException异常final状态修改时抛出.
     */
    IllegalStateException(11),

    /**
     * IllegalArgumentException异常final参数错误时抛出.
     */
    IllegalArgumentException(12);

    /**
     * Codes are fixed per constant and are not ordinals, so changing the declaration order does
     * not change any code.
     */
    GuardExceptionTypeEnum(int type) {
        this.mErrorCode = type;
    }

    /**
     * Codes are negative for unknown and verification failures and positive otherwise; codes 8 and
     * 9 are unused.
     */
    private int mErrorCode;

    /**
     * Get-method for Exception Type Error Code.
     * @return Exception Type Error Code
     */
    public final int getErrorCode() {
        return this.mErrorCode;
    }
}
