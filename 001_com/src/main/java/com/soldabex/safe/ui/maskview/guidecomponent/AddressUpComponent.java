/*
 * Builds the address guide bubble from a layout fetched through the skin and wires only its finish
 * button to the click callback. The callback is read at click time, so it can be set before or
 * after getView. The bubble sits on the top anchor, centred, with no offset.
 */
package com.soldabex.safe.ui.maskview.guidecomponent;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.soldabex.safe.sdk.internal.ThemeManager;

public class AddressUpComponent implements MaskComponent {
    private ClickCallback callback;

    @Override
    public void setClickCallback(ClickCallback callback) {
        this.callback = callback;
    }

    @Override
    public View getView(LayoutInflater layoutInflater) {
        LinearLayout res = (LinearLayout) ThemeManager.getSkin().findView("hc_guide_address_component");
        View view = res.findViewById(ThemeManager.getSkin().getResId("tv_finish"));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click before any callback is set, or after it is set to null, does nothing.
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
        return FIT_CENTER;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        return 0;
    }
}
