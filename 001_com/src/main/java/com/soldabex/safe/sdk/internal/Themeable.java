/*
 * Contract for views that reapply their theme-dependent values when given a new theme.
 */
package com.soldabex.safe.sdk.internal;

import android.content.res.Resources;

public interface Themeable {
    /**
     * 设置主题
     *
     * @param newTheme 使用新的主题参数
     */
    void applyTheme(Resources.Theme newTheme);
}
