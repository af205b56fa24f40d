/*
 * Shows one guide overlay that highlights a view and hosts a MaskComponent, keeping the live guide
 * in one static field. Each call builds the guide, stores it, shows it on the activity, then wires
 * the component's next and finish buttons, which dismiss whatever guide that field holds when
 * clicked.
 */
package com.soldabex.safe.ui.maskview;

import android.app.Activity;
import android.view.View;

import com.soldabex.safe.ui.maskview.guidecomponent.MaskComponent;

public class MaskViewManager {
    /**
     * Holds the most recently created guide; each showMaskView call overwrites it, so older
     * buttons then act on the newer guide.
     */
    public static MaskGuide guide;

    public interface OnStateChangedListener {
        void onNext();
    }

    public static void showMaskView(View sourceView, MaskComponent component,
                                          Activity activity, int padding, final boolean isDismiss,
                                          final OnStateChangedListener onStateChangedListener) {
        MaskGuideBuilder builder = new MaskGuideBuilder();
        builder.setTargetView(sourceView)
                .setAlpha(150)
                .setOverlayTarget(false)
                .setHighTargetPadding(padding)
                .setExitAnimationId(android.R.anim.fade_out)
                .setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new MaskGuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
            }

            @Override
            public void onContentClick() {
                // Content clicks close the guide only when isDismiss is set; clearing the field
                // makes a second click do nothing.
                if (isDismiss && guide != null) {
                    guide.dismiss();
                    guide = null;
                }
            }
        });

        builder.addComponent(component);
        guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(false);
        guide.show(activity);
        component.setClickCallback(new MaskComponent.ClickCallback() {
            @Override
            public void onNextClick() {
                guide.dismiss();
                // onStateChangedListener must be non-null by the time next is clicked, since it is
                // called without a check.
                onStateChangedListener.onNext();
            }

            @Override
            public void onFinishClick() {
                guide.dismiss();
            }

        });

    }
}
