/*
 * Holds a user's name, password, phone number, registration time, verification code and
 * main-device flag. All accessors and toJson are private, so outside the class only toString
 * exposes the values. toString lists every field, including password and verifyCode.
 */
package com.soldabex.safe.sdk.internal;

/**
 * 用户信息封装类
 * <p/>
 */

public final class UserInfo {

    private String userName; // 用户名
    private String password; // 密码
    private String phoneNumber; // 手机号码
    private long registerTime; // 注册时间
    private String verifyCode; // 验证码
    /**
     * Starts as true, so a new instance counts as the main device until it is set otherwise.
     */
    private boolean isMainDevice = true; // 是否为主要设备




    private String getUserName() {
        return userName;
    }

    private void setUserName(String userName) {
        this.userName = userName;
    }

    private String getPassword() {
        return password;
    }

    private void setPassword(String password) {
        this.password = password;
    }

    private String getPhoneNumber() {
        return phoneNumber;
    }

    private void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    private long getRegisterTime() {
        return registerTime;
    }

    private void setRegisterTime(long registerTime) {
        this.registerTime = registerTime;
    }

    private String getVerifyCode() {
        return verifyCode;
    }

    private void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    private boolean isMainDevice() {
        return isMainDevice;
    }

    private void setMainDevice(boolean mainDevice) {
        isMainDevice = mainDevice;
    }

    @Override
    public String toString() {
        return "UserInfo{" +
                "userName='" + userName + '\'' +
                ", password='" + password + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", registerTime=" + registerTime +
                ", verifyCode='" + verifyCode + '\'' +
                ", isMainDevice=" + isMainDevice +
                '}';
    }

    /**
     * Joins the fields into a JSON object by concatenation, without escaping. A null userName is
     * written as "userName":"null". registerTime and isMainDevice go in unquoted, as a number and
     * a boolean, for example "isMainDevice":true.
     */
    private String toJson() {
        return  "{" +
                "\"userName\":" + "\"" + userName + "\"" +
                ",\"password\":" + "\"" + password + "\"" +
                ", \"phoneNumber\":" + "\"" + phoneNumber+ "\"" +
                ",\"registerTime\":" + registerTime +
                ", \"verifyCode\":" + "\"" + verifyCode + "\"" +
                ", \"isMainDevice\":" + isMainDevice +
                '}';
    }
}
