package com.soldabex.safe.ui.progressfab;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A round button with a {@link FabRingView} spinning around it while work runs: start the ring
 * with {@link #startProgress()}, end it with {@link #stopProgress()}. The button's drawable should
 * be a TransitionDrawable (idle, done); the ring cross-fades it when the work ends. The listener
 * hears when the whole animation starts and ends.
 */
public class ProgressFloatingActionButton extends FrameLayout {
    private final ImageView fab;
    private final FabRingView ringView;
    private final int fabSize;
    private IPfabAnimationListener listener;

    public ProgressFloatingActionButton(Context context) {
        this(context, null);
    }

    public ProgressFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        fabSize = (int) (56 * getResources().getDisplayMetrics().density + 0.5f);
        ringView = new FabRingView(context, this, attrs);
        addView(ringView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        fab = new ImageView(context);
        fab.setScaleType(ImageView.ScaleType.CENTER);
        addView(fab, new LayoutParams(fabSize, fabSize, Gravity.CENTER));
    }

    public int getFabSize() {
        return fabSize;
    }

    public Drawable getFabDrawable() {
        return fab.getDrawable();
    }

    public void setFabDrawable(Drawable drawable) {
        fab.setImageDrawable(drawable);
    }

    public void setAnimationListener(IPfabAnimationListener listener) {
        this.listener = listener;
    }

    public void startProgress() {
        ringView.startAnim();
    }

    public void stopProgress() {
        ringView.stopAnim();
    }

    public void stopProgressImmediately() {
        ringView.stopImmediately();
    }

    void onAnimationTotalStart() {
        if (listener != null) {
            listener.onStart();
        }
    }

    void onAnimationTotalEnd() {
        if (listener != null) {
            listener.onEnd();
        }
    }
}
