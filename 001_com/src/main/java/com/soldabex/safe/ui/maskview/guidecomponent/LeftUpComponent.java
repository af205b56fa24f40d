/*
 * Builds a guide bubble with next and finish buttons from a skin layout. It places the bubble on
 * the bottom anchor, centred and shifted 10dp along x. Each button forwards to the callback field,
 * which is read at click time, so clicks before setClickCallback are dropped.
 */
package com.soldabex.safe.ui.maskview.guidecomponent;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.soldabex.safe.sdk.internal.DensityUtil;
import com.soldabex.safe.sdk.internal.ThemeManager;

public class LeftUpComponent implements MaskComponent {
    private ClickCallback callback;

    @Override
    public void setClickCallback(ClickCallback callback) {
        this.callback = callback;
    }

    @Override
    public View getView(LayoutInflater layoutInflater) {
        LinearLayout res = (LinearLayout) ThemeManager.getSkin().findView("hc_guide_left_up_component");
        // 点击下一步
        View view = res.findViewById(ThemeManager.getSkin().getResId("tv_next"));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onNextClick();
                }
            }
        });

        // 点击完成
        view = res.findViewById(ThemeManager.getSkin().getResId("tv_finish"));
        // The same local is reused for the finish button; the next button keeps the listener it
        // was given before the reassignment.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onFinishClick();
                }
            }
        });
        return res;
    }

    @Override
    public int getAnchor() {
        return ANCHOR_BOTTOM;
    }

    @Override
    public int getFitPosition() {
        return FIT_CENTER;
    }

    @Override
    public int getXOffset() {
        return DensityUtil.dip2px(10.0F);
    }

    @Override
    public int getYOffset() {
        return 0;
    }
}
