/*
 * Circular progress view with fixed colours: a track ring, a white progress arc from the top, and
 * a centred "N%" label. While progress is strictly between 0 and the maximum, a short thick arc
 * marks the leading end of the progress arc. The setters store progress and trigger a redraw, and
 * onDraw recomputes geometry from the current size on every pass.
 */
package com.soldabex.safe.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.soldabex.safe.sdk.internal.DensityUtil;

/**
 * 进度条
 */
public class CircleProgressBarForVirus extends View {
    private static final int DOT_DIAMETER = 9;
    private static final int STROKE_WIDTH = 4;

    private int mMaxProgress = 100;
    private int mProgress = 0;
    private RectF mOval = new RectF();
    private Paint mPaint = new Paint();

    public CircleProgressBarForVirus(Context context) {
        this(context, null);
    }

    public CircleProgressBarForVirus(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0);

        int width = getWidth();
        int height = getHeight();
        int dUpward = 0;
        int dLeft = 0;
        // Fits a centred square into the view, the same way CircleProgressBar does.
        if (width > height) {
            dLeft = (width - height) / 2;
            width = height;
        } else {
            dUpward = (height - width) / 2;
            height = width;
        }

        // The track colour is fixed here rather than taken from the skin.
        mPaint.setColor(0x9f166aab);
        int strokeWidth = DensityUtil.dp2px(STROKE_WIDTH);
        mOval.left = dLeft + strokeWidth / 2;
        mOval.top = dUpward + strokeWidth / 2;
        mOval.right = dLeft + width - strokeWidth / 2;
        mOval.bottom = dUpward + height - strokeWidth / 2;
        mOval.inset(DensityUtil.dp2px(5), DensityUtil.dp2px(5));
        mPaint.setStrokeWidth(strokeWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawArc(mOval, -90, 360, false, mPaint);

        mPaint.setColor(0xffffffff);
        mPaint.setStrokeWidth(strokeWidth);
        if(mProgress > 0) {
            canvas.drawArc(mOval, -90, 360 * ((float) mProgress / (float) mMaxProgress), false, mPaint);
        }

        // The marker is skipped at 0 and at full progress, where there is no leading end to mark.
        if (mProgress > 0 && mProgress < getMaxProgress()) {
            mPaint.setStrokeWidth(DensityUtil.dp2px(DOT_DIAMETER));
            // The marker starts where the progress arc ends. Example: 50 of 100 gives 50*360/100 -
            // 90 = 90 degrees, the 6 o'clock position.
            float startAngle = mProgress * 360.0F / mMaxProgress - 90.0F;
            // The sweep is a constant divided by the radius, so it shrinks as the circle grows.
            // Example: a 100px radius gives about 0.29 degrees, so the visible mark is mostly the
            // round cap of the 9dp stroke.
            float sweepAngle = (float) (28.64788975654116 / (mOval.height() / 2.0F));
            canvas.drawArc(mOval, startAngle, sweepAngle, false, mPaint);
        }

        mPaint.setStrokeWidth(1);
        // Text size is a quarter of the square side. The number and "%" are drawn as one centred
        // string.
        mPaint.setTextSize(height / 4);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setStyle(Paint.Style.FILL);
        float fontTotalHeight = mPaint.getFontMetrics().descent + mPaint.getFontMetrics().ascent;
        // Half of descent+ascent, which is negative, is subtracted from centerY so the text sits
        // vertically centred in the circle.
        canvas.drawText(mProgress + "%", mOval.centerX(), mOval.centerY() - fontTotalHeight / 2, mPaint);
    }

    public int getMaxProgress() {
        return mMaxProgress;
    }

    public void setMaxProgress(int mMaxProgress) {
        this.mMaxProgress = mMaxProgress;
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    public void setProgressNotInUiThread(int progress) {
        mProgress = progress;
        postInvalidate();
    }
}
