package com.soldabex.safe.sdk.internal;

/**
 * ThemeStyle用来包装主题类型和参数
 */

public interface ThemeStyle {

    /**
     *
     * @return 获取名称
     */
    int getNameResId();

    /**
     *
     * @return 获取颜色
     */
    int getColorResId();

    /**
     *
     * @return 获取样式
     */
    int getStyle();


}
