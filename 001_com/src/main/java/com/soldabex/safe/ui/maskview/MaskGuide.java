package com.soldabex.safe.ui.maskview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.soldabex.safe.ui.maskview.guidecomponent.MaskComponent;

/**
 * A guide laid over an activity: the screen is dimmed but for a hole around the target view, and
 * each component's view sits beside the hole (above, below, left or right, aligned to its start,
 * centre or end, moved by its offsets).
 */
public class MaskGuide {
    private final MaskGuideBuilder builder;
    private MaskLayout maskLayout;
    private ViewGroup parent;
    private boolean shouldCheckLocInWindow = true;

    MaskGuide(MaskGuideBuilder builder) {
        this.builder = builder;
    }

    /** When true, the target's place is taken relative to the window rather than the screen. */
    public void setShouldCheckLocInWindow(boolean check) {
        this.shouldCheckLocInWindow = check;
    }

    public boolean isShowing() {
        return maskLayout != null && maskLayout.getParent() != null;
    }

    public void show(Activity activity) {
        if (isShowing()) {
            return;
        }
        parent = (ViewGroup) activity.getWindow().getDecorView();
        maskLayout = new MaskLayout(activity);
        Rect target = targetRect();
        maskLayout.hole.set(target.left - builder.highTargetPadding, target.top - builder.highTargetPadding,
                target.right + builder.highTargetPadding, target.bottom + builder.highTargetPadding);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (MaskComponent component : builder.components) {
            View view = component.getView(inflater);
            maskLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setTag(component);
        }
        parent.addView(maskLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.listener != null) {
            builder.listener.onShown();
        }
    }

    public void dismiss() {
        if (!isShowing()) {
            return;
        }
        final MaskLayout layout = maskLayout;
        final ViewGroup from = parent;
        maskLayout = null;
        if (builder.exitAnimationId > 0) {
            Animation animation = AnimationUtils.loadAnimation(layout.getContext(), builder.exitAnimationId);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation a) {
                }

                @Override
                public void onAnimationEnd(Animation a) {
                    from.removeView(layout);
                }

                @Override
                public void onAnimationRepeat(Animation a) {
                }
            });
            layout.startAnimation(animation);
            if (layout.getAnimation() == null) {
                from.removeView(layout);
            }
        } else {
            from.removeView(layout);
        }
        if (builder.listener != null) {
            builder.listener.onDismiss();
        }
    }

    private Rect targetRect() {
        Rect rect = new Rect();
        View target = builder.targetView;
        if (target == null) {
            return rect;
        }
        int[] loc = new int[2];
        if (shouldCheckLocInWindow) {
            target.getLocationInWindow(loc);
        } else {
            target.getLocationOnScreen(loc);
        }
        rect.set(loc[0], loc[1], loc[0] + target.getWidth(), loc[1] + target.getHeight());
        return rect;
    }

    private final class MaskLayout extends FrameLayout {
        final RectF hole = new RectF();
        private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        MaskLayout(Context context) {
            super(context);
            setWillNotDraw(false);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            dimPaint.setColor(Color.argb(builder.alpha, 0, 0, 0));
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            setClickable(!builder.outsideTouchable);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (builder.listener != null) {
                        builder.listener.onContentClick();
                    }
                }
            });
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return builder.outsideTouchable ? false : super.onTouchEvent(event);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), dimPaint);
            if (!builder.overlayTarget) {
                canvas.drawRoundRect(hole, 8, 8, clearPaint);
            }
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getTag() instanceof MaskComponent) {
                    place(child, (MaskComponent) child.getTag());
                }
            }
        }

        private void place(View child, MaskComponent c) {
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            float x;
            float y;
            switch (c.getAnchor()) {
                case MaskComponent.ANCHOR_LEFT:
                    x = hole.left - w;
                    y = fit(c, hole.top, hole.bottom, h);
                    break;
                case MaskComponent.ANCHOR_RIGHT:
                    x = hole.right;
                    y = fit(c, hole.top, hole.bottom, h);
                    break;
                case MaskComponent.ANCHOR_TOP:
                    x = fit(c, hole.left, hole.right, w);
                    y = hole.top - h;
                    break;
                case MaskComponent.ANCHOR_BOTTOM:
                    x = fit(c, hole.left, hole.right, w);
                    y = hole.bottom;
                    break;
                default:
                    x = fit(c, hole.left, hole.right, w);
                    y = fit(c, hole.top, hole.bottom, h);
                    break;
            }
            int left = Math.round(x) + c.getXOffset();
            int top = Math.round(y) + c.getYOffset();
            child.layout(left, top, left + w, top + h);
        }

        private float fit(MaskComponent c, float start, float end, int size) {
            switch (c.getFitPosition()) {
                case MaskComponent.FIT_START:
                    return start;
                case MaskComponent.FIT_END:
                    return end - size;
                default:
                    return (start + end - size) / 2f;
            }
        }
    }
}
