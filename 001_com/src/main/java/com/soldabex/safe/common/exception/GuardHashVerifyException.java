package com.soldabex.safe.common.exception;

/**
 * 安全存储区校验抛出的异常.
 */
public class GuardHashVerifyException extends GuardRuntimeException {

    /**
     * Interface Construction.
     * @param detailMessage 异常详细信息
     */
	public GuardHashVerifyException(final String detailMessage) {
		// The message is logged as soon as the exception is built, because the runtime base class
		// does this.
		super(detailMessage);
	}

	/**
	 * Get-method for exception type.
	 * @return 异常类型
	 */
	@Override
	public GuardExceptionTypeEnum getType() {
		// This shares the code -1 with GuardSignatureVerifyException, so the type alone cannot
		// tell the two apart.
		return GuardExceptionTypeEnum.SignatureVerify;
	}
}
