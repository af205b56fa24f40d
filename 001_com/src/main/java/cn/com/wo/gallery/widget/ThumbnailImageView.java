/*
 * An ImageView that reports its measured size to an optional listener and wraps every background
 * drawable in a state-aware layer. When the view is enabled and pressed, the layer is tinted with
 * a light grey lighting filter. When it is disabled, its alpha drops to 100. The wrapper declares
 * itself stateful so that the framework passes it each state change.
 */
package cn.com.wo.gallery.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ThumbnailImageView extends ImageView {

    public interface OnMeasureListener {
        void onMeasured(int width, int height);
    }

    private OnMeasureListener listener;

    // ----------------------------------------------------------------------
    public void setOnMeasureListener(OnMeasureListener listener) {
        this.listener = listener;
    }

    // ----------------------------------------------------------------------
    public ThumbnailImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ThumbnailImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        if (listener != null) {
            listener.onMeasured(getMeasuredWidth(), getMeasuredHeight());
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable d) {
        // Wrapping here gives any background pressed and disabled feedback without the caller
        // having to build a selector drawable.
        super.setBackgroundDrawable(new StateLayerDrawable(d));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    protected class StateLayerDrawable extends LayerDrawable {

        /**
         * LightingColorFilter multiplies each colour channel by LTGRAY, 0xCC of 0xFF, which is
         * about 80 percent, and then adds 1, so the pressed image looks slightly darker.
         */
        protected ColorFilter pressedFilter = new LightingColorFilter(
                Color.LTGRAY, 1);
        protected int disabledAlpha = 100;

        public StateLayerDrawable(Drawable d) {
            super(new Drawable[]{d});
        }

        @Override
        protected boolean onStateChange(int[] states) {
            boolean enabled = false, pressed = false;
            // Only the enabled and pressed states are read; every other state in the array is
            // ignored.
            for (int state : states) {
                if (state == android.R.attr.state_enabled) {
                    enabled = true;
                } else if (state == android.R.attr.state_pressed) {
                    pressed = true;
                }
            }

            // mutate keeps the filter and alpha changes from reaching other drawables that share
            // the same constant state.
            mutate();
            if (enabled && pressed) {
                setColorFilter(pressedFilter);
            } else if (!enabled) {
                setColorFilter(null);
                setAlpha(disabledAlpha);
            } else {
                setColorFilter(null);
            }

            invalidateSelf();

            // The super call passes the new state on to the wrapped layer, and its result tells
            // the caller whether anything changed.
            return super.onStateChange(states);
        }

        @Override
        public boolean isStateful() {
            return true;
        }

    }

}
