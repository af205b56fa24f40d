/*
 * Builds a guide bubble with next and finish buttons; a constructor flag picks its message text
 * from one of two skin strings. Placement does not depend on the flag: it is always the bottom
 * anchor, centred, with no offset. Clicks reach the callback only if one is set at click time.
 */
package com.soldabex.safe.ui.maskview.guidecomponent;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldabex.safe.sdk.internal.ThemeManager;

public class UpComponent implements MaskComponent {

    private ClickCallback callback;

    private boolean isMapGuide;

    public UpComponent(boolean isMapGuide) {
        this.isMapGuide = isMapGuide;
    }

    @Override
    public void setClickCallback(ClickCallback callback) {
        this.callback = callback;
    }

    @Override
    public View getView(LayoutInflater layoutInflater) {
        LinearLayout res = (LinearLayout) ThemeManager.getSkin().findView("hc_guide_up_component");
        TextView messageTv = (TextView) res.findViewById(ThemeManager.getSkin().getResId("tv_message"));
        // The flag affects nothing but this text; the buttons and placement are the same for both
        // values.
        messageTv.setText(isMapGuide ?
                ThemeManager.getSkin().getStringByName("hc_guide_map") :
                ThemeManager.getSkin().getStringByName("hc_guide_voice_new"));

        // 点击下一步
        View view = res.findViewById(ThemeManager.getSkin().getResId("tv_next"));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null callback makes the click a no-op instead of throwing.
                if (callback != null) {
                    callback.onNextClick();
                }
            }
        });

        // 点击完成
        view = res.findViewById(ThemeManager.getSkin().getResId("tv_finish"));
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
        return 0;
    }

    @Override
    public int getYOffset() {
        return 0;
    }
}
