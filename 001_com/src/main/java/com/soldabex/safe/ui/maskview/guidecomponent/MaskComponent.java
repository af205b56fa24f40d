/*
 * Contract between the mask guide and each guide bubble. A bubble supplies its view, an anchor
 * side, a fit position and pixel offsets for placement. It reports next and finish clicks through
 * ClickCallback.
 */
package com.soldabex.safe.ui.maskview.guidecomponent;

import android.view.LayoutInflater;
import android.view.View;

public interface MaskComponent {

    int ROUNDRECT = 0;
    int CIRCLE = 1; // 也就是Oval

    int ANCHOR_LEFT = 1;
    int ANCHOR_RIGHT = 3;
    int ANCHOR_TOP = 2;
    int ANCHOR_BOTTOM = 4;
    int ANCHOR_OVER = 5;

    int FIT_START = 0x10;
    int FIT_END = 0x30;
    int FIT_CENTER = 0x20;

    void setClickCallback(ClickCallback callback);

    View getView(LayoutInflater layoutInflater);

    /**
     * anchor 是component的位置，即左上右下
     *
     * @return 返回Anchor
     */
    int getAnchor();

    /**
     * Fit position的三种，左，中间，右
     *
     * @return 返回fit position
     */
    int getFitPosition();

    int getXOffset();

    int getYOffset();

    /**
     * Both methods are called from the bubbles' button listeners, on the view's click.
     */
    interface ClickCallback {
        void onNextClick();

        void onFinishClick();
    }
}
