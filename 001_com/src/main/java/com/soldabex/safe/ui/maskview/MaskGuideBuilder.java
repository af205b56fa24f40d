package com.soldabex.safe.ui.maskview;

import android.view.View;

import com.soldabex.safe.ui.maskview.guidecomponent.MaskComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the settings of a {@link MaskGuide}: the view to highlight, the dimming, the hole's
 * padding, the components shown around the hole and the listener.
 */
public class MaskGuideBuilder {

    public interface OnVisibilityChangedListener {
        void onShown();

        void onDismiss();

        /** A tap on the dimmed area (outside the components). */
        void onContentClick();
    }

    View targetView;
    int alpha = 150;
    boolean overlayTarget;
    int highTargetPadding;
    int exitAnimationId = -1;
    boolean outsideTouchable;
    OnVisibilityChangedListener listener;
    final List<MaskComponent> components = new ArrayList<>();

    public MaskGuideBuilder setTargetView(View targetView) {
        this.targetView = targetView;
        return this;
    }

    /** Dimming, 0 (none) to 255 (black). */
    public MaskGuideBuilder setAlpha(int alpha) {
        this.alpha = Math.max(0, Math.min(255, alpha));
        return this;
    }

    /** When true the target is dimmed too; otherwise a hole shows it. */
    public MaskGuideBuilder setOverlayTarget(boolean overlayTarget) {
        this.overlayTarget = overlayTarget;
        return this;
    }

    public MaskGuideBuilder setHighTargetPadding(int padding) {
        this.highTargetPadding = padding;
        return this;
    }

    public MaskGuideBuilder setExitAnimationId(int animationId) {
        this.exitAnimationId = animationId;
        return this;
    }

    /** When true, touches pass through the mask to the views under it. */
    public MaskGuideBuilder setOutsideTouchable(boolean outsideTouchable) {
        this.outsideTouchable = outsideTouchable;
        return this;
    }

    public MaskGuideBuilder setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        this.listener = listener;
        return this;
    }

    public MaskGuideBuilder addComponent(MaskComponent component) {
        components.add(component);
        return this;
    }

    public MaskGuide createGuide() {
        return new MaskGuide(this);
    }
}
