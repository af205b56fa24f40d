package com.soldabex.safe.api.callwindow;

/**
 * 功能：通话结束窗口配置类<br>
 */
public interface FloatingWindowConfig {

    /**
     * 通话窗样式
     */
    enum FloatingWindowStyle {
        /**
         * Full-size end-of-call window.
         */
        NORMAL,//正常大小
        MINI//迷你大小
    }

    /**
     * 获取窗样式
     * @return FloatingWindowStyle
     */
    FloatingWindowStyle getStyle();

    /**
     * 显示通话结束悬浮窗口
     */
    void show();

    /**
     * 隐藏通话结束悬浮窗口
     */
    void hide();

    /**
     * 判断窗口是否打开
     */
    boolean isShowing();

    /**
     * 重置窗口为默认位置
     */
    void reset();

    /**
     * 判断窗口是否在滑动
     */
    boolean isMoving();

}
