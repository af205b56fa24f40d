/*
 * Draws a circular progress indicator: a filled disc with an outline, and a progress arc sweeping
 * clockwise from the top. Inside it, the progress number is drawn with a smaller percent sign.
 * Colours come from the skin once at construction. The setters store progress and request a
 * redraw, and onDraw recomputes all geometry from the current size on every pass.
 */
package com.soldabex.safe.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.soldabex.safe.sdk.internal.DensityUtil;
import com.soldabex.safe.sdk.internal.ThemeManager;

/**
 * 扇形进度条
 */
public class CircleProgressBar extends View {
    private static final int DOT_DIAMETER = 9;

    private int mStokeColor;
    private int mFillColor;
    private int mProgressColor;
    private static final int STROKE_WIDTH = 8;

    private int mMaxProgress = 100;
    private int mProgress = 0;
    private RectF mOval = new RectF();
    private Paint mPaint = new Paint();

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setAntiAlias(true);
        mStokeColor = ThemeManager.getSkin().getColorValue("ns_main_top_circle_stoke_color");
        mFillColor = ThemeManager.getSkin().getColorValue("ns_main_top_circle_fill_color");
        mProgressColor = ThemeManager.getSkin().getColorValue("ns_main_top_circle_progress_color");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0);

        int width = getWidth();
        int height = getHeight();
        int dUpward = 0;
        int dLeft = 0;
        // Fits a centred square into the view. Example: 300x200 gives dLeft 50 and a 200x200
        // square.
        if (width > height) {
            dLeft = (width - height) / 2;
            width = height;
        } else {
            dUpward = (height - width) / 2;
            height = width;
        }
        int strokeWidth = dp2px(STROKE_WIDTH);
        // The oval is pulled in by half the stroke width so the stroke stays inside the square. It
        // is then inset a further 5dp on each side.
        mOval.left = dLeft + strokeWidth / 2;
        mOval.top = dUpward + strokeWidth / 2;
        mOval.right = dLeft + width - strokeWidth / 2;
        mOval.bottom = dUpward + height - strokeWidth / 2;
        mOval.inset(dp2px(5), dp2px(5));

        mPaint.setStrokeWidth(strokeWidth);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(mFillColor);
        mPaint.setStyle(Paint.Style.FILL);
        // The full circle is drawn twice, filled and then stroked, with the same oval and colours
        // from the skin.
        canvas.drawArc(mOval, -90, 360, false, mPaint);
        mPaint.setColor(mStokeColor);
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawArc(mOval, -90, 360, false, mPaint);

        mPaint.setColor(mProgressColor);
        mPaint.setStrokeWidth(strokeWidth);
        if(mProgress > 0) {
            // The arc starts at -90 degrees, the top, and sweeps progress/max of 360 degrees.
            // Example: 25 of 100 sweeps 90 degrees to the 3 o'clock position. A progress of 0
            // draws no arc.
            canvas.drawArc(mOval, -90, 360 * ((float) mProgress / (float) mMaxProgress), false, mPaint);
        }

        //画百分数
        mPaint.setTextSize(height / 6);
        // The sign's width is measured at the smaller size first. The number, drawn at height/3,
        // is shifted left by half that width so the number and sign together sit near the centre.
        float widthPost=mPaint.measureText("%");
        mPaint.setStrokeWidth(1);
        mPaint.setTextSize(height / 3);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
        // Measured at the number's size. Subtracting half of descent+ascent from centerY
        // vertically centres the number, and the percent sign reuses the same baseline.
        float fontTotalHeight = mPaint.getFontMetrics().descent + mPaint.getFontMetrics().ascent;
        String str =""+mProgress;
        canvas.drawText(str, mOval.centerX()-widthPost/2, mOval.centerY() - fontTotalHeight / 2, mPaint);
        // The sign starts 1dp past the number's right edge, which is the shifted centre plus half
        // the number's width.
        float hMidX=mOval.centerX()+mPaint.measureText(str)/2f-widthPost/2f+dp2px(1);
        mPaint.setTextSize(height / 6);
        mPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText("%", hMidX, mOval.centerY() - fontTotalHeight / 2, mPaint);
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
        // postInvalidate queues the redraw for the UI thread, so this setter can be called off it.
        postInvalidate();
    }

    int dp2px(float dp) {
        return DensityUtil.dp2px(dp);
    }
}
