package com.soldabex.safe.sdk.internal;

import android.content.res.Resources;

/**
 * 主题State
 */

public interface ThemeController {
    /**
     * 获得当前value
     *
     * @return the currently applied theme style
     */
    ThemeStyle getCurrentStyle();

    /**
     * （看清楚了是style）
     * @return 返回所有可用的styles
     */
    ThemeStyle[] getStyles();

    /**
     * @return 返回当前的Theme
     */
    Resources.Theme getTheme();
}
