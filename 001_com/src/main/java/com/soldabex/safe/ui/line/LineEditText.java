/*
 * Draws a single horizontal line along the bottom edge of the text field, in the skin's line
 * colour, on top of the normal edit text drawing.
 */
package com.soldabex.safe.ui.line;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.soldabex.safe.sdk.internal.ThemeManager;

/**
 * EditText with bottom line.
 */

public class LineEditText extends AppCompatEditText {

    private Paint mPaint;

    public LineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(ThemeManager.getSkin().getColor("edittext_line_color"));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Runs after the normal drawing so the line lies over it; y is height - 1 so it falls on
        // the last pixel row inside the view.
        canvas.drawLine(0, getHeight() - 1, getWidth() - 1,
                        getHeight() - 1, mPaint);
    }
}
