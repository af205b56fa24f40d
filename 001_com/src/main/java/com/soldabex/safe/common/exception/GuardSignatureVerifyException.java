package com.soldabex.safe.common.exception;

/**
 * 安全存储区校验抛出的异常.
 */
public class GuardSignatureVerifyException extends GuardRuntimeException {

    /**
     * Interface Construction.
     * @param detailMessage 异常详细信息
     */
	public GuardSignatureVerifyException(final String detailMessage) {
		// This is unchecked, and the message is logged as soon as the exception is created.
		super(detailMessage);
	}

	/**
	 * Get-method for exception type.
	 * @return 异常类型
	 */
	@Override
	public GuardExceptionTypeEnum getType() {
		// The code -1 is the same as for GuardHashVerifyException.
		return GuardExceptionTypeEnum.SignatureVerify;
	}
}
