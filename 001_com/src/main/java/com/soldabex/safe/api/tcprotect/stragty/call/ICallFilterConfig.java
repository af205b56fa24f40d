/*
 * Declares read and write access to call-interception settings (master switch, spam blocking, a
 * number, and an optional auto-reply with a message and a ReturnSound), where each setter pairs
 * with a getter of the same setting.
 */
package com.soldabex.safe.api.tcprotect.stragty.call;

/**
 * 来电拦截设置
 */
public interface ICallFilterConfig {


    /**
     * 获取拦截总开关
     *
     * @return 是否开启拦截
     */
    boolean isInterceptEnabled();

    /**
     * 拦截骚扰电话
     *
     * @return 是否拦截
     */
    boolean isBlockSpam();

    /**
     * 获取拦截的电话信息
     *
     * @return 拦截电话
     */
    String getPhoneNumber();

    /**
     * 是否自动回复
     *
     * @return 是否自动回复
     */
    boolean isAutoReturn();

    /**
     * 获取回复信息
     *
     * @return 回复信息
     */
    String getMessage();

    /**
     * 回复音效
     *
     * @return 回复音效 {@link ReturnSound}
     */
    ReturnSound getReturnSound();

    /**
     * 设置拦截总开关
     */
    void setInterceptEnabled(boolean enabled);


    /**
     * 拦截骚扰电话
     */
    void setBlockSpam(boolean block);


    /**
     * 设置拦截的电话信息
     */
    void setPhoneNumber(String number);


    /**
     * 自动回复
     */
    void setAutoReturn(boolean autoReturn);

    /**
     * 设置回复信息
     */
    void setMessage(String message);

    /**
     * 回复音效
     */
    void setReturnSound(ReturnSound returnSound);

    enum ReturnSound {
        BUSY_TONE(0, "忙音"),
        VACANT_NUMBER(1, "空号"),
        SHUTDOWN(2, "关机"),
        HALT_PHONE(3, "停机");

        /**
         * value is the int code that getItem matches against; name is the display label returned
         * by getName.
         */
        int value;
        String name;

        ReturnSound(int value, String name) {
            this.value = value;
            this.name = name;
        }

        public final String getName() {
            return name;
        }

        /**
         * Scans values() in declaration order for a matching code, so getItem(2) returns SHUTDOWN.
         */
        public static ReturnSound getItem(int value) {
            for (ReturnSound item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            // Any code outside 0 to 3, for example 7 or -1, falls back to BUSY_TONE instead of
            // returning null.
            return BUSY_TONE;
        }
    }
}
