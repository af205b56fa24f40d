/*
 * Builds a guide bubble whose look and placement depend on one constructor flag. With the flag
 * set, it shows the left arrow, the location message and the next button, and fits to the start
 * side. Without it, the bubble shows the right arrow and the other message, hides next and fits to
 * the end. Both buttons forward to the callback, which is read at click time.
 */
package com.soldabex.safe.ui.maskview.guidecomponent;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldabex.safe.sdk.internal.DensityUtil;
import com.soldabex.safe.sdk.internal.ThemeManager;

public class DownComponent implements MaskComponent {
    private ClickCallback callback;
    /**
     * Fixed at construction and read by getView and each placement getter, so one instance always
     * describes the same variant.
     */
    private boolean isGetAddressGuide;

    public DownComponent(boolean isGetAddressGuide) {
        this.isGetAddressGuide = isGetAddressGuide;
    }

    @Override
    public void setClickCallback(ClickCallback callback) {
        this.callback = callback;
    }

    @Override
    public View getView(LayoutInflater layoutInflater) {
        LinearLayout res = (LinearLayout) ThemeManager.getSkin().findView("hc_guide_down_component");
        TextView messageTv = (TextView) res.findViewById(ThemeManager.getSkin().getResId("tv_message"));
        View arrowDownLeft = res.findViewById(ThemeManager.getSkin().getResId("iv_arrow_down_left"));
        arrowDownLeft.setVisibility(isGetAddressGuide ? View.VISIBLE : View.GONE);
        View arrowDownRight = res.findViewById(ThemeManager.getSkin().getResId("iv_arrow_down_right"));
        arrowDownRight.setVisibility(isGetAddressGuide ? View.GONE : View.VISIBLE);
        messageTv.setText(isGetAddressGuide ?
                ThemeManager.getSkin().getStringByName("hc_guide_location") :
                ThemeManager.getSkin().getStringByName("hc_guide_plan_net"));
        View nextBtn = res.findViewById(ThemeManager.getSkin().getResId("tv_next"));
        nextBtn.setVisibility(isGetAddressGuide ? View.VISIBLE : View.GONE);
        // The listener is attached even when the button is GONE, and a GONE view receives no
        // clicks, so in the end-fit variant it never fires.
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onNextClick();
                }
            }
        });
        View finishBtn = res.findViewById(ThemeManager.getSkin().getResId("tv_finish"));
        finishBtn.setOnClickListener(new View.OnClickListener() {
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
        return ANCHOR_TOP;
    }

    @Override
    public int getFitPosition() {
        return isGetAddressGuide ? FIT_START : FIT_END;
    }

    @Override
    public int getXOffset() {
        // Example: if dip2px turns 20dp into 40px and 30dp into 60px, the start variant shifts by
        // -40px and the end variant by +60px.
        return isGetAddressGuide ? -DensityUtil.dip2px(20.0F) : DensityUtil.dip2px(30.0F);
    }

    @Override
    public int getYOffset() {
        // Only the end variant is nudged vertically, by 7dp in the negative y direction.
        return isGetAddressGuide ? 0 : -DensityUtil.dip2px(7.0F);
    }
}
