/*
 * Turns the window into a dialog-sized box at 70% of screen width and 60% of screen height,
 * replacing the base class's status-bar tinting that each setContentView triggers.
 */
package com.soldabex.safe.base;

import android.view.WindowManager;

import com.soldabex.safe.sdk.internal.DataBinder;
import com.soldabex.safe.sdk.internal.DensityUtil;
import com.soldabex.safe.sdk.internal.Model;

public class BaseDialogActivity<T extends Model, D extends DataBinder> extends BaseActivity<T, D> {


    /**
     * Multiplies before dividing to keep integer precision, so a 1080-pixel-wide screen gives 756.
     */
    public int getDialogWidth() {
        return (7 * DensityUtil.getScreenWidth()) / 10;
    }

    /**
     * A 1920-pixel-high screen gives 3 * 1920 / 5 = 1152.
     */
    public int getDialogHeight() {
        return (3 * DensityUtil.getScreenHeight()) / 5;
    }

    @Override
    protected final void showImmersive() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = getDialogWidth();
        params.height = getDialogHeight();
        getWindow().setAttributes(params);
    }
}
