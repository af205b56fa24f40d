package com.soldabex.safe.common.exception;

/**
 * 获取应用信息异常.
 */
public class GuardObtainPkgInfoException extends GuardException {

    /**
     * Interface Construction.
     * @param pkgName 当前异常应用名称
     */
    public GuardObtainPkgInfoException(final String pkgName) {
        // The message is built from the package name, so a null name is shown as the text "null".
        super(String.format("获取应用%s信息失败！", pkgName));
    }

    /**
     * Get-method for exception type.
     * @return 异常类型
     */
    @Override
    public GuardExceptionTypeEnum getType() {
        // The error code is 3.
        return GuardExceptionTypeEnum.ObtainPkgInfoException;
    }
}
